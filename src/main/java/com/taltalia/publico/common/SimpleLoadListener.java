package com.taltalia.publico.common;

/**
 * Callback of the SDK's asynchronous calls that only report a result code: 0 for success, any
 * other value is an error code.
 */
public interface SimpleLoadListener {

    void onResult(int resultCode);
}
