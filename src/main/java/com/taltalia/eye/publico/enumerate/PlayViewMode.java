package com.taltalia.eye.publico.enumerate;

/**
 * @description: 预览界面播放视图显示模式
 */
public enum PlayViewMode {
    /**
     * Add new modes at the end so existing ordinal values stay unchanged.
     */
    TILE_MODE,				//平铺模式
    EQUAL_PROPORTION_MODE 	//等比模式
}
