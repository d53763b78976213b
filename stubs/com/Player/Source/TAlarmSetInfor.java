/*
 * Stand-in for the HS player SDK's alarm settings structure (com.Player.Source, no registry serves
 * that SDK): six notify slots, each a notify type and its parameter.
 */
package com.Player.Source;

public class TAlarmSetInfor {
    public int iNotifyType_1;
    public String sNotifyParam_1;
    public int iNotifyType_2;
    public String sNotifyParam_2;
    public int iNotifyType_3;
    public String sNotifyParam_3;
    public int iNotifyType_4;
    public String sNotifyParam_4;
    public int iNotifyType_5;
    public String sNotifyParam_5;
    public int iNotifyType_6;
    public String sNotifyParam_6;
}
