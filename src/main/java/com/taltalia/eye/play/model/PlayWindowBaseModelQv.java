/*
 * Implements the play-window model: it hands a device callback to a player core and translates
 * hang-up state codes into play-state error codes.
 */
package com.taltalia.eye.play.model;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.sdk.qv.model.QvPlayerCoreBaseModel;

public class PlayWindowBaseModelQv extends QvPlayerCoreBaseModel implements PlayWindowBaseContractQv.Model{

    @Override
    public void setDeviceCallback(QvPlayerCore qvPlayerCore, QvPlayerCore.DeviceCallBackImp deviceCallBack) {
        if (qvPlayerCore != null) {
            qvPlayerCore.setDeviceCallBack(deviceCallBack);
        }
    }

    @Override
    public int convertHangUpTypeToPlayStateError(int hangUpState) {
        // Codes 1 and 3 both map to -27; every code not listed, including 0 and negative values,
        // falls to the default and returns positive 3.
        switch (hangUpState) {
            case 1:
            case 3:
                return -27;

            case 4:
                return -40;

            case 5:
                return -43;

            case 6:
                return -2;

            case 7:
                return -45;

            case 8:
                return -46;

            case 9:
                return -44;

            default:
                return 3;

        }
    }
}
