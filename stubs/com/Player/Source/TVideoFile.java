/*
 * Stand-in for the HS player SDK's recording file entry (com.Player.Source, no registry serves
 * that SDK): file name, how it was recorded, start and end time (months 1-based).
 */
package com.Player.Source;

public class TVideoFile {
    public String FileName;
    public int iCreateMode;
    public int syear;
    public int smonth;
    public int sday;
    public int shour;
    public int sminute;
    public int ssecond;
    public int eyear;
    public int emonth;
    public int eday;
    public int ehour;
    public int eminute;
    public int esecond;
}
