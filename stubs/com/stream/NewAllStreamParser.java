/*
 * Stand-in for the HS player SDK's stream parser (com.stream, no registry serves that SDK): the
 * vendor flags it tags streams with and the LAN UDP switch.
 */
package com.stream;

public class NewAllStreamParser {
    /** Whether LAN devices are reached over UDP. */
    public static boolean in_usLocalDevUdp;

    private static volatile String vendorFlag = "";
    private static volatile String vendorName = "";

    public static void SetVendorClientFlag(String flag, String name) {
        vendorFlag = flag;
        vendorName = name;
    }
}
