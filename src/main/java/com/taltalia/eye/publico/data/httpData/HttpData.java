/*
 * Holds one lazily created shared instance, using double-checked locking on a volatile field, so
 * concurrent first calls build only one object and the private constructor blocks other creation.
 */
package com.taltalia.eye.publico.data.httpData;

import com.taltalia.eye.publico.data.retrofit.RetrofitUtil;

public class HttpData extends RetrofitUtil {

    private static volatile HttpData mhttpData = null;

    public static HttpData getInstance() {
        if (mhttpData == null) {
            synchronized (HttpData.class) {
                if (mhttpData == null) {
                    mhttpData = new HttpData();
                }
            }
        }
        return mhttpData;
    }

    private HttpData() {

    }
}
