package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;

/**
 * What the push services (FCM, GeTui) hand to the app once a message has been parsed: an alarm
 * message or a device share message.
 */
public interface QvPushServiceInterface {

    void onQvMessageReceived(QvPushInfo info);

    void onQvShareMessageReceived(QvSharePushInfo info);
}
