package com.taltalia.eye.preview.contract;

public interface BottomMenuContract {

    /**
     * Redeclares two SecondMenuContract methods with their own docs. refreshSecondMenuLight is
     * still inherited unchanged.
     */
    interface View extends SecondMenuContract.View {

        /**
         * 显示二级菜单View
         * @param type 类型
         */
        @Override
        void showSecondMenuView(int type);

        /**
         * 刷新二级菜单流量
         * @param streamType 流类型
         */
        @Override
        void refreshSecondMenuStream(int streamType);

    }

}
