/*
 * Stand-in for the HS player SDK's LAN search result (com.Player.Source, no registry serves that
 * SDK): one device found on the LAN.
 */
package com.Player.Source;

public class TSearchDev {
    public String sDevId;
    public String sIpaddr_1;
    public String sNetmask_1;
    public String sGateway_1;
    public String sDevUserName;
    public String sCustomFlag;
    public String sDevModel;
    public int usChNum;
}
