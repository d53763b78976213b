package com.taltalia.qvweb.persistentcookiejar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie jar of every cloud request made through RetrofitUtil. The user-auth server sets a
 * cookie on the first down-channel call that ties the up-channel requests to that channel, so
 * both must share this jar. Cookies live for the process; expired ones are dropped.
 */
public class CookieHelper {

    private final List<Cookie> cookies = new ArrayList<>();
    private final CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            synchronized (cookies) {
                for (Cookie cookie : list) {
                    Iterator<Cookie> it = cookies.iterator();
                    while (it.hasNext()) {
                        Cookie old = it.next();
                        if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                && old.path().equals(cookie.path())) {
                            it.remove();
                        }
                    }
                    if (cookie.expiresAt() > System.currentTimeMillis()) {
                        cookies.add(cookie);
                    }
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            synchronized (cookies) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie cookie = it.next();
                    if (cookie.expiresAt() <= now) {
                        it.remove();
                    } else if (cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    };

    private CookieHelper() {
    }

    private static class SingletonHolder {
        private static final CookieHelper instance = new CookieHelper();
    }

    public static CookieHelper getInstance() {
        return SingletonHolder.instance;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Forgets every stored cookie, so the next down-channel call opens a new channel (done when
     * the login mode changes or the server no longer knows the channel).
     */
    public void clearAlarmCookie() {
        synchronized (cookies) {
            cookies.clear();
        }
    }
}
