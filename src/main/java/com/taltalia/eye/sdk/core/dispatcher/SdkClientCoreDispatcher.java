package com.taltalia.eye.sdk.core.dispatcher;

/**
 * 客户端核心分发器
 */
public class SdkClientCoreDispatcher {
}
