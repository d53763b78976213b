package com.taltalia.eye.publico.listener;

@Deprecated
public interface OnWindowNumChangeListener {
    /**
     * 当窗口画面数量改变时回调
     * @param newNum 改变后的画面数量
     * @param row 当前屏幕行数
     * @param column 当前屏幕列数
     * @param isFullScreen 是否是全屏状态(只切换全屏和非全屏，不分切换前后状态)
     */
    void onWindowNumChange(int newNum, int row, int column, boolean pauseAll, boolean isFullScreen, int preFullScreenWindowNum);
}
