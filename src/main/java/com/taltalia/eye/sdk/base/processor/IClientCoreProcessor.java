/*
 * Declares the one hook that supplies the parameters used to start the SDK.
 */
package com.taltalia.eye.sdk.base.processor;

import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;

/**
 * 客户端核心处理器
 */
public interface IClientCoreProcessor {

    SdkInitParam getSdkInitParam();
}
