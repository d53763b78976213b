package com.taltalia.qvlib.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows phone calls while started: the callback hears true when a call rings or is taken and
 * false when the phone is idle again, so playback and talk can give way to the call.
 */
public class QvTelephoneManager {

    private CallBack callBack;
    private TelephonyManager telephonyManager;
    private PhoneStateListener listener;
    private Boolean lastStatus;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Starts following calls; calling it again while started does nothing.
     */
    public void start(Context context) {
        if (context == null || listener != null) return;
        telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return;
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                boolean inCall = state != TelephonyManager.CALL_STATE_IDLE;
                if (lastStatus == null || lastStatus != inCall) {
                    lastStatus = inCall;
                    if (callBack != null) callBack.onChange(inCall);
                }
            }
        };
        try {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            LogUtil.e("telephone state not readable: " + e.getMessage());
            listener = null;
        }
    }

    /**
     * Stops following calls until start is called again.
     */
    public void end(Context context) {
        if (telephonyManager != null && listener != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        listener = null;
        lastStatus = null;
    }

    public void release() {
        end(null);
        callBack = null;
        telephonyManager = null;
    }

    public interface CallBack {
        /**
         * @param isInTelephone true while a call rings or is taken
         */
        void onChange(boolean isInTelephone);
    }
}
