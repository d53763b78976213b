package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

/**
 * Callback of the SDK's asynchronous calls that hand back data: the result carries the code (0 for
 * success) and, on success, the data.
 */
public interface LoadListener<T> {

    void onResult(QvResult<T> result);
}
