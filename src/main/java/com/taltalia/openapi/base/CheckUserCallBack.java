package com.taltalia.openapi.base;

import com.taltalia.qvweb.publico.entity.QvUser;

/**
 * Called by QvBaseSDK.checkUser once the login mode is allowed and a user is held (or no login is
 * needed); the user is the one QvVariates holds, which may be null when no login was needed.
 */
public interface CheckUserCallBack {

    void onCheck(QvUser user);
}
