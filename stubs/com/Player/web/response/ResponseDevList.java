/*
 * Stand-in for the HS web SDK's device list response (com.Player.web.response, no registry serves
 * that SDK): the header and the account's device tree nodes.
 */
package com.Player.web.response;

import java.util.ArrayList;
import java.util.List;

public class ResponseDevList {
    public ResponseCommon.Header h;
    public Body b;

    public static class Body {
        public List<DevItemInfo> nodes = new ArrayList<>();
    }
}
