/*
 * Turns an error carried by a response into a message string for the user, and passes a response
 * header's result to an RxJava emitter. getShowMsg chooses one of two private builders by the
 * result code, and both look up string resources through ErrorCode. respSuccess sends a zero
 * result and completes, and otherwise raises an EmitterUtils.ExtError built from the header, the
 * same error type getShowMsg takes.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;

import com.andview.refreshview.utils.LogUtils;
import com.taltalia.eye.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.ObservableEmitter;

public class BasePresenterUtil {

    public static String getShowMsg(Context context, EmitterUtils.ExtError err) {
        int result = err.getResult();
        // this result code carries a device error in extCode
        return result == 100108000 ?
                showTransparentRespMsg(context, err) :
                showCommonRespMsg(context, err, result);
    }

    private static String showTransparentRespMsg(Context context, EmitterUtils.ExtError err) {
        String extMsg;
        String extCode = err.getExtCode();
        LogUtils.i("extCode:" + extCode);
        // extCode must be a decimal integer string here, because a null or any other text makes
        // parseInt throw.
        int intExtCode = Integer.parseInt(extCode);
        // Code 115 is looked up together with the command that failed, and every other code by the
        // code alone.
        if (intExtCode == 115) {
            String extCmd = err.getCmd();
            extMsg = intExtCode > 0 ? context.getString(ErrorCode.getStrDeLiId(extCmd, intExtCode)) : extCode;
        } else {
            // A code of zero or below skips the lookup and returns the raw extCode text.
            extMsg = intExtCode > 0 ? context.getString(ErrorCode.getStrDeLiId(intExtCode)) : extCode;
        }
        return extMsg;
    }

    private static String showCommonRespMsg(Context context, EmitterUtils.ExtError err, int result) {
        String extCode = err.getExtCode();
        LogUtils.i("extCode:" + extCode);
        int str_id = ErrorCode.getStrId(result);
        String extMsg = err.getExtMsg();
        String errMsg;
        // A str_id of 0 means ErrorCode maps no string to this result, so the generic
        // connect-failure text is used with the number, e.g. result 5 with no extras gives that
        // text plus "(5)".
        if (str_id != 0) {
            // The extra detail in brackets is added only when both the ext code and the ext
            // message are present.
            errMsg = (extCode == null || extMsg == null) ?
                    context.getString(str_id) :
                    context.getString(str_id) + "(" + extMsg + "," + extCode + ")";
        } else {
            errMsg = (extCode == null || extMsg == null) ?
                    context.getString(R.string.key_ret_connect_service_fail) + "(" + result + ")" :
                    context.getString(R.string.key_ret_connect_service_fail) + "(" + result + "," + extMsg + "," + extCode + ")";
        }
        return errMsg;
    }

    public static void respSuccess(QvRespHeader resp, ObservableEmitter<Integer> emitter) {
        int result = resp.getResult();
        // Zero is the only success value: the emitter gets a single onNext(0) and then completes,
        // and any other value ends it with an error.
        if (result == 0) {
            emitter.onNext(result);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, new EmitterUtils.ExtError(
                    resp.getCommand(), resp.getExtcode(), resp.getExtmsg(), result));
        }
    }

}
