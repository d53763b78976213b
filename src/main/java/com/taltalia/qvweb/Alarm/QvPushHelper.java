package com.taltalia.qvweb.Alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the push token of each push channel (0 GeTui, 1 FCM) and tells the alarm server which one
 * to push to. The push services hand in their tokens with PushModeInit; the app picks the channel
 * with PushModeSwitch. The token of the channel in use becomes SDKVariates.CID, and while an
 * account is logged in the phone registers again with the alarm server (client-login) whenever
 * that token or the channel changes.
 */
public class QvPushHelper {

    private static final String SP_NAME = "qv_push_token";
    private static final String KEY_TOKEN = "token_";

    private QvPushHelper() {
    }

    /**
     * A push service got a token. It is kept for its channel and, when that channel is the one in
     * use, becomes the token the alarm server pushes to. An empty token is ignored.
     */
    public static void PushModeInit(Context context, int pushMode, String token) {
        LogUtil.i("push token, mode " + pushMode + ": " + token);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (context != null && SDKVariates.applicationContext == null) {
            SDKVariates.applicationContext = context.getApplicationContext();
        }
        saveToken(context, pushMode, token);
        if (pushMode != SDKVariates.PUSH_TOKEN_TYPE) {
            return;
        }
        if (!token.equals(SDKVariates.CID)) {
            SDKVariates.CID = token;
            reLoginAlarm();
        }
    }

    /**
     * Switches the push channel; the token kept for it (empty when none came yet) is registered
     * with the alarm server while an account is logged in.
     */
    public static void PushModeSwitch(int pushMode) {
        if (pushMode == SDKVariates.PUSH_TOKEN_TYPE) {
            return;
        }
        SDKVariates.PUSH_TOKEN_TYPE = pushMode;
        String token = readToken(SDKVariates.applicationContext, pushMode);
        SDKVariates.CID = token;
        reLoginAlarm();
    }

    /**
     * The token last handed in for the push channel, or "" when none came yet (or no context is
     * known).
     */
    public static String getSavedToken(int pushMode) {
        return readToken(SDKVariates.applicationContext, pushMode);
    }

    /** Registers again only while an account session exists; the result is only logged. */
    private static void reLoginAlarm() {
        if (TextUtils.isEmpty(SDKVariates.SESSION_ID) || TextUtils.isEmpty(SDKVariates.ACCOUNT_ID)) {
            return;
        }
        QvAlarmCore.getInstance().loginAlarm().subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer ret) {
                LogUtil.i("alarm push token registered: " + ret);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("alarm push token register failed: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private static void saveToken(Context context, int pushMode, String token) {
        SharedPreferences sp = getSp(context);
        if (sp != null) {
            sp.edit().putString(KEY_TOKEN + pushMode, token).apply();
        }
    }

    private static String readToken(Context context, int pushMode) {
        SharedPreferences sp = getSp(context);
        return sp != null ? sp.getString(KEY_TOKEN + pushMode, "") : "";
    }

    private static SharedPreferences getSp(Context context) {
        Context ctx = context != null ? context : SDKVariates.applicationContext;
        return ctx != null ? ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) : null;
    }
}
