/*
 * Callback contract for user operations on a view. The operate methods carry the requested action
 * with its value: a choice index, an on or off flag, a SpeedCtrl or a QvAlarmOut. The enable
 * methods carry a boolean flag. SimpleOperationListener implements every method as a no-op.
 */
package com.taltalia.eye.publico.listener;

import com.taltalia.eye.playback.entity.SpeedCtrl;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

public interface OnOperationListener {
    void operateWhichCheck(int which);
    void operateCorridorMode(boolean corridor);
    void operateLight(int position);
    void operateSound(boolean isOpen);
    void operateMic(boolean isOpen);
    void operateCloudMode(boolean cloud);
    void operateSetAlarmOutMode(QvAlarmOut alarmOut);
    void operateRecord(boolean isRecording);
    void operateStreamType(int type);
    void operateCloseOrPlay(boolean isOpen);
    void operatePauseOrResume(boolean isPause);
    void operateRewindSpeed(SpeedCtrl speedCtrl);
    void operateForwardSpeed(SpeedCtrl speedCtrl);

    void enableSmartLight(boolean enable);
    void enableRewindSpeed(boolean enable);
    void enableForwardSpeed(boolean enable);
    void enableAlarmOut(boolean enable);

}
