/*
 * Stand-in for the HS player SDK's date-time structure with int fields (com.Player.Source, no
 * registry serves that SDK); months are 1-based.
 */
package com.Player.Source;

public class TDateTime {
    public int iYear;
    public int iMonth;
    public int iDay;
    public int iHour;
    public int iMinute;
    public int iSecond;
    public int iMinsecond;
}
