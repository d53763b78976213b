/*
 * Generic response holder with an error flag and a typed results payload.
 */
package com.taltalia.eye.publico.data.httpData;

public class HttpResult<T> {
    public boolean error;
    public T results;
}
