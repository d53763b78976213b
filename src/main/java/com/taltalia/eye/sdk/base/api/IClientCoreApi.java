package com.taltalia.eye.sdk.base.api;

import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * sdk基础客户端
 */
public interface IClientCoreApi {
    /**
     * 设置sdk日志开关
     *
     * @param isLogSwitch true:开启，false:关闭
     */
    void setSdkLogSwitch(boolean isLogSwitch);

    /***
     * 初始化sdk
     * @param sdkInitParam sdk初始化参数
     * @param listener 加载回调
     */
    void initSdk(SdkInitParam sdkInitParam, SimpleLoadListener listener);
}
