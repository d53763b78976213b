/*
 * Stand-in for the HS player SDK's date-time structure (com.Player.Source, no registry serves
 * that SDK); months are 1-based.
 */
package com.Player.Source;

public class Date_Time {
    public short year;
    public short month;
    public byte day;
    public byte hour;
    public byte minute;
    public byte second;
    public byte minsecond;
}
