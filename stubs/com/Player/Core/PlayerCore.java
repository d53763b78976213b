/*
 * Stand-in for the HS player SDK's player (com.Player.Core, no registry serves that SDK): the
 * display flags DisplayHandler reads and Stop. The simulated HS player decodes nothing itself;
 * Stop ends its display thread.
 */
package com.Player.Core;

public class PlayerCore {
    /** Whether the image view is cleared when playing stops. */
    public boolean bCleanLastView;
    /** 1: frames are shown as bitmaps. */
    public int DisplayMode = 1;
    /** 1: frames come as RGB. */
    public int FMT_RGB = 1;
    /** True while the display thread runs. */
    public volatile boolean ThreadisTrue = true;

    public void Stop() {
        ThreadisTrue = false;
    }
}
