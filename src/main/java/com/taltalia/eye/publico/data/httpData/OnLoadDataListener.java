/*
 * Callback contract for success, failure and completion, each carrying the caller's int tag.
 */
package com.taltalia.eye.publico.data.httpData;

public interface OnLoadDataListener<T> {
    public void onSuccess(int tag, T value);

    public void onFailure(int tag, Throwable e);
    public void  onCompleted(int tag);
}
