/*
 * Stand-in for the HS web SDK's device tree node (com.Player.web.response, no registry serves that
 * SDK): a device (parent 0) or one of its channels.
 */
package com.Player.web.response;

public class DevItemInfo {
    public long node_id;
    public long parent_node_id;
    public String node_name;
    /** 0 by address, 2 by uid. */
    public int conn_mode;
    public String ip;
    public int port;
    public String umid;
    public String dev_user;
    public String dev_passaword;
    public int dev_ch_no;
}
