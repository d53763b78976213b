/*
 * Describes one alarm output port: its number, mode, name and open/close state, with string
 * constants for the mode and state values. Each string getter replaces a null field with an empty
 * string and keeps it, so after that call the field is no longer null. toString reads the fields
 * directly, so a field that was never set or read prints as null.
 */
package com.taltalia.qvnet.device.entity;

public class QvAlarmOut {
    private int portId;                 /**< 警报输出端口 */
    private String type;             /**< 警报输出类型，manual:手动 stop:关闭 schedule:定时 */
    private String name;          /**< 警报输出端口名字 */
    private String status;        /**< 警报输出状态，close 或 open */

    /**
     * Values for the type field; setType does not check the string against them, and as strings
     * they must be compared with equals.
     */
    public static final String ALARM_OUT_TYPE_MANUAL = "manual"; /**< 手动类型 */
    public static final String ALARM_OUT_TYPE_STOP = "stop";  /**< 关闭类型 */
    public static final String ALARM_OUT_TYPE_SCHEDULE = "schedule";  /**< 定时类型 */
    public static final String ALARM_OUT_STATUS_CLOSE = "close";
    public static final String ALARM_OUT_STATUS_OPEN  =  "open";

    public int getPortId() {
        return portId;
    }

    public void setPortId(int portId) {
        this.portId = portId;
    }




    public String getType() {
        if (type == null){
            type = "";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        if (name == null){
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getStatus() {
        if (status == null){
            status = "";
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "QvAlarmOut{" +
                "portId=" + portId +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
