/*
 * Unchecked exception whose only constructor takes an HttpResult response wrapper.
 */
package com.taltalia.eye.publico.data.retrofit;

import com.taltalia.eye.publico.data.httpData.HttpResult;

/**
 * 自定义异常
 */

public class ApiException extends RuntimeException {

    public ApiException(HttpResult res){
    }

}
