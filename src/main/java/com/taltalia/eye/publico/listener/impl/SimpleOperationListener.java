/*
 * No-op adapter for OnOperationListener: every operate and enable callback has an empty body. A
 * subclass or anonymous instance overrides only the callbacks it needs, and calls to the rest are
 * silently ignored. Overrides need not call super, since each method here does nothing.
 */
package com.taltalia.eye.publico.listener.impl;

import com.taltalia.eye.playback.entity.SpeedCtrl;
import com.taltalia.eye.publico.listener.OnOperationListener;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

public class SimpleOperationListener implements OnOperationListener {

    @Override
    public void operateWhichCheck(int which) {

    }

    @Override
    public void operateCorridorMode(boolean corridor) {

    }

    @Override
    public void operateLight(int position) {

    }

    @Override
    public void operateSound(boolean isOpen) {

    }

    @Override
    public void operateMic(boolean isOpen) {

    }

    @Override
    public void operateCloudMode(boolean cloud) {

    }

    /**
     * The alarm-out argument is never read here, so any value, null included, is accepted.
     */
    @Override
    public void operateSetAlarmOutMode(QvAlarmOut alarmOut) {

    }

    @Override
    public void operateRecord(boolean isRecording) {

    }

    @Override
    public void operateStreamType(int type) {

    }

    @Override
    public void operateCloseOrPlay(boolean isOpen) {

    }

    @Override
    public void operatePauseOrResume(boolean isPause) {

    }

    /**
     * The SpeedCtrl arguments of both speed callbacks are never read here.
     */
    @Override
    public void operateRewindSpeed(SpeedCtrl speedCtrl) {

    }

    @Override
    public void operateForwardSpeed(SpeedCtrl speedCtrl) {

    }

    @Override
    public void enableSmartLight(boolean enable) {

    }

    @Override
    public void enableRewindSpeed(boolean enable) {

    }

    @Override
    public void enableForwardSpeed(boolean enable) {

    }

    @Override
    public void enableAlarmOut(boolean enable) {

    }
}
