/*
 * Stand-in for the HS player SDK's log switch (com.Player.Source, no registry serves that SDK).
 */
package com.Player.Source;

public class LogOut {
    /** Whether the SDK writes its log. */
    public static boolean isShow;
}
