// Stand-in for com.igexin.sdk.message.SetTagCmdMessage of the GeTui push SDK, which no registry
// here serves. A test hands one in with GTIntentService.deliverCommandResult.
package com.igexin.sdk.message;

/**
 * The result of setting tags: the serial number the request carried and the result code as text
 * ("0" for success).
 */
public class SetTagCmdMessage extends GTCmdMessage {
    private String sn;
    private String code;

    public SetTagCmdMessage(String sn, String code) {
        super(ACTION_SET_TAG);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
