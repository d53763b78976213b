/*
 * Maps numeric error codes from server responses to Android string resource ids. Of the two
 * getStrDeLiId overloads, the one taking a command gives code 115 a separate message when the
 * command is edit-password, and the other covers 100, 109 and 116 to 118; both fall back to a
 * generic server error string. getStrId covers a separate set of codes and returns 0 for unknown
 * ones.
 */
package com.taltalia.eye.publico.util;

import com.taltalia.eye.R;

/**
 * @desc 异常代码
 */
public class ErrorCode {
    //=================================================Auth Server 错误码 start==========================================================
    //内部请求数据错误
    private static final int DeliErrAuthServerDataReqError = 100;
    //api token过期或无效
    private static final int DeliErrAuthServerTokenInvalidError = 109;

    //第三方客户，用户名错误
    public static final int DeliErrAuthServerUserAccountError = 115;
    //手机号已经注册
    private static final int DeliErrAuthServerPhoneNumAlreadyRegError = 116;
    //手机号没有注册
    public static final int DeliErrAuthServerPhoneNumNeverRegError = 117;
    //手机号和消息认证码错误
    private static final int DeliErrAuthServerPhoneNumMsgAuthCodeError = 118;

    /**
     * The comparison is made on the constant's side, so a null cmd simply takes the other branch.
     */
    private static final String COMMAND_EDIT_PASSWORD = "edit-password";

    /**
     * Only code 115 is special-cased here. With cmd "edit-password" it yields key_old_pwd_err, and
     * with any other cmd it yields key_login_user_account_error. Code 116 passed here yields
     * key_server_common_error, even though the other overload maps it.
     */
    public static int getStrDeLiId(String cmd, int ret) {
        int retStrId;
        switch (ret) {
            case DeliErrAuthServerUserAccountError://115
                retStrId = COMMAND_EDIT_PASSWORD.equals(cmd) ? R.string.key_old_pwd_err : R.string.key_login_user_account_error;
                break;
            default:
                retStrId = R.string.key_server_common_error;
                break;
        }
        return retStrId;
    }

    /**
     * This overload has no case for 115, so 115 yields the generic server error here. For example,
     * 117 yields key_phone_num_never_register.
     */
    public static int getStrDeLiId(int ret) {
        int retStrId;
        switch (ret) {
            case DeliErrAuthServerPhoneNumAlreadyRegError://116
                retStrId = R.string.key_phone_num_already_register;
                break;
            case DeliErrAuthServerPhoneNumNeverRegError://117
                retStrId = R.string.key_phone_num_never_register;
                break;
            case DeliErrAuthServerPhoneNumMsgAuthCodeError://118
                retStrId = R.string.key_phone_msg_auth_code_error;
                break;
            case DeliErrAuthServerDataReqError://100
                retStrId = R.string.sdk_invalid_phone;
                break;
            case DeliErrAuthServerTokenInvalidError://109
                retStrId = R.string.key_user_token_invalid;
                break;
            default:
                retStrId = R.string.key_server_common_error;
                break;
        }
        return retStrId;
    }
    //=================================================Auth Server 错误码 end============================================================

    public static int getStrId(int errorCode) {
        switch (errorCode) {
            case -999:
                return R.string.key_ret_connect_service_fail;
            case 100000000:
            case 100000001:
                return R.string.key_ret_auth_invalid_email;
            case 100000002:
                return R.string.sdk_invalid_phone;
            case 100000003:
                return R.string.key_ret_auth_invalid_password;
            case 100100002:
                return R.string.sdk_account_no_exist;
            case 100100003:
                return R.string.PASS_ERROR;
            case 100101001:
                return R.string.NPC_D_MPI_MON_ERROR_ACCOUNT_NO_ACTIVE;
            case 100101002:
                return R.string.sdk_account_locking;
            case 100101100:
                return R.string.key_ret_auth_conflict_username;
            case 100101101:
                return R.string.sdk_email_conflict;
            case 100101102:
                return R.string.sdk_mobile_conflict;
            case 100101112:
                return R.string.sdk_auth_code_error;
            case 100101113:
                return R.string.sdk_auth_code_unlikeness_phone_number_error;
            // Shares its string with 100101112, so both codes show the same message.
            case 100101116:
                return R.string.sdk_auth_code_error;
            case 100101119:
                return R.string.sdk_auth_mismatch_oem_error;
            case 100101120:
                return R.string.sdk_auth_send_sms_frequently;
            case 100108000:
                return R.string.sdk_third_error;
            default:
                return 0;
        }
    }
}
