package com.taltalia.eye.preview.contract;

/**
 * Refresh callbacks for the second-level menu. BottomMenuContract.View extends this View.
 */
public interface SecondMenuContract {

    interface View {

        /**
         * 显示二级菜单View
         * @param menuType 菜单类型
         */
        void showSecondMenuView(int menuType);

        /**
         * 刷新二级菜单图标
         * @param streamType 流类型
         */
        void refreshSecondMenuStream(int streamType);

        /**
         * 刷新二级菜单灯光状态
         * @param mode 模式
         */
        void refreshSecondMenuLight(int mode);
    }

}
