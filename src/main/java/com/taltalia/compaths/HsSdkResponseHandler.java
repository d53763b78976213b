/*
 * Android Handler that turns SDK response messages into calls on a two-method Callback.
 * handleMessage inspects msg.obj, and for the five recognised response classes it reads the header
 * status h.e. A status of 200 calls onSuccess with the whole response object; any other status
 * calls onFail with that status. A missing message, object or header yields onFail(NO_RESPONSE),
 * and an object of any other class yields onFail(NO_DEAL_RESPONSE_CLASS). Callbacks run on the
 * thread of the Looper this handler is bound to.
 */
package com.taltalia.compaths;

import android.os.Handler;
import android.os.Message;

import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer;

public class HsSdkResponseHandler extends Handler {
    private Callback mCallback;
    /**
     * onFail therefore receives either a header status or one of these two local codes, -10001 or
     * Integer.MIN_VALUE.
     */
    public static final int NO_DEAL_RESPONSE_CLASS = -10001;//未处理的响应类
    public static final int NO_RESPONSE = Integer.MIN_VALUE;//无响应
    public static final int RESPONSE_OK = 200;

    /**
     * The implicit super() uses Handler's no-argument constructor, which binds to the calling
     * thread's Looper, so construction needs a thread that has one. A null callback is accepted,
     * and results are then dropped.
     */
    public HsSdkResponseHandler(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null && msg.obj != null) {
            // Each branch casts to its concrete class to reach h, e.g. a ResponseDevList whose h.e
            // is 406 ends in onFail(406).
            if (msg.obj instanceof ResponseCommon) {
                ResponseCommon data = (ResponseCommon) msg.obj;
                if (data.h != null) {
                    int status = data.h.e;
                    if (status == RESPONSE_OK) {
                        dealCallbackSuccess(data);
                    } else {
                        dealCallbackFail(status);
                    }
                } else {
                    dealCallbackFail();
                }
            } else if (msg.obj instanceof ResponseServer) {
                ResponseServer data = (ResponseServer) msg.obj;
                if (data.h != null) {
                    int status = data.h.e;
                    if (status == RESPONSE_OK) {
                        dealCallbackSuccess(data);
                    } else {
                        dealCallbackFail(status);
                    }
                } else {
                    dealCallbackFail();
                }
            } else if (msg.obj instanceof ResponseQueryUserInfo) {
                ResponseQueryUserInfo data = (ResponseQueryUserInfo) msg.obj;
                if (data.h != null) {
                    int status = data.h.e;
                    if (status == RESPONSE_OK) {
                        dealCallbackSuccess(data);
                    } else {
                        dealCallbackFail(status);
                    }
                } else {
                    dealCallbackFail();
                }
            } else if (msg.obj instanceof ResponseDevList) {
                ResponseDevList data = (ResponseDevList) msg.obj;
                if (data.h != null) {
                    int status = data.h.e;
                    if (status == RESPONSE_OK) {
                        dealCallbackSuccess(data);
                    } else {
                        dealCallbackFail(status);
                    }
                } else {
                    dealCallbackFail();
                }
            } else if (msg.obj instanceof ResponseQueryAlarmSettings) {
                ResponseQueryAlarmSettings data = (ResponseQueryAlarmSettings) msg.obj;
                if (data.h != null) {
                    int status = data.h.e;
                    if (status == RESPONSE_OK) {
                        dealCallbackSuccess(data);
                    } else {
                        dealCallbackFail(status);
                    }
                } else {
                    dealCallbackFail();
                }
            } else {
                dealCallbackFail(NO_DEAL_RESPONSE_CLASS);//未处理的响应类
            }
        } else {
            dealCallbackFail();
        }
    }

    /**
     * onSuccess receives the response typed as Object, so the callback must cast it back to the
     * class it expects.
     */
    private void dealCallbackSuccess(Object data){
        if (mCallback != null) {
            mCallback.onSuccess(data);
        }
    }

    private void dealCallbackFail(int status){
        if (mCallback != null) {
            mCallback.onFail(status);
        }
    }

    private void dealCallbackFail(){
        dealCallbackFail(NO_RESPONSE);
    }

    public interface Callback {
        void onSuccess(Object data);

        void onFail(int status);
    }

}
