/*
 * Static helpers that find views inside the cells of a paged drag-and-drop play grid held by a
 * PlayWindow, and add, remove or update overlays on them. Lookups go from getPlayCell(index) to
 * getPlayContainer and then to a child view found by its id. Each step returns null when the
 * window, grid or view is missing, or while the window is changing, so the mutating helpers then
 * do nothing. Most index-based mutators store the changed container back into the window's
 * container array under the same index. getPosition and getIndex convert between a cell index on
 * the current page and a global position.
 */
package com.taltalia.eye.play.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.enumerate.PlayViewMode;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PlayWindowHelper {

    public static boolean isDigitalZoomMode(PlayWindow playWindow) {
        return playWindow != null && playWindow.isDigitalZoomMode();
    }

    public static boolean isPtzMode(PlayWindow playWindow) {
        return playWindow != null && playWindow.getPlayMode() == 1;
    }

    public static boolean isNormalMode(PlayWindow playWindow) {
        return playWindow != null && playWindow.getPlayMode() == 2;
    }

    /**
     * Page-local index to global position. For example, windowNum 4, currentPage 2 and index 1
     * give 4*2+1 = 9. Returns -1 when there is no window.
     */
    public static int getPosition(int index, PlayWindow playWindow) {
        if (playWindow == null) {
            return -1;
        }
        return playWindow.getWindowNum() * playWindow.getCurrentPage() + index;
    }

    /**
     * Inverse of getPosition: with windowNum 4 and currentPage 2, position 9 gives 9-8 = 1.
     * Returns -1 when there is no window.
     */
    public static int getIndex(int position, PlayWindow playWindow) {
        if (playWindow == null) {
            return -1;
        }
        return position - playWindow.getWindowNum() * playWindow.getCurrentPage();
    }

    /**
     * Works out the size of one cell's video area from the screen size and grid dimensions. As a
     * side effect it stores the width in playWindow, and it returns the smaller of width and
     * usable height.
     */
    public static int getPlayViewSmallSide(Context context, PlayWindow playWindow) {
        if (playWindow == null) {
            return -1;
        }
        // Integer square root gives cells per row, assuming a square grid: 4 windows give 2, 9
        // give 3, and 2 give 1.
        int windowSqrt = (int) Math.sqrt(playWindow.getWindowNum());
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        int gap = context.getResources().getDimensionPixelSize(R.dimen.play_paged_grid_edge_margin);
        int windowPadding = context.getResources().getDimensionPixelSize(R.dimen.play_play_cell_windows_padding);
        int infoBarHeight = context.getResources().getDimensionPixelSize(R.dimen.play_play_cell_state_bar_height);
        int playViewSide;
        int playViewBottomSide;
        if (ScreenUtils.isPortrait(context)) {
            // In portrait the cells are square, so height is derived from width. For example,
            // width 1080, gap 10, two columns and padding 4 give (1080-20)/2-4 = 526; with an info
            // bar of 40 the height is 486, so 486 is returned.
            playViewSide = (screenWidth - gap * 2) / windowSqrt - windowPadding;
            playViewBottomSide = (playViewSide - infoBarHeight);
        } else {
            // In landscape the width and height each divide the whole screen by the cells per row,
            // and no edge gap is taken off.
            playViewSide = screenWidth / windowSqrt - windowPadding;
            playViewBottomSide = screenHeight / windowSqrt - windowPadding - infoBarHeight;
        }
        playWindow.setPlayViewWidth(playViewSide);
        return Math.min(playViewSide, playViewBottomSide);
    }

    /**
     * Adds the record icon only if the container doesn't already have one, so repeated calls don't
     * stack icons.
     */
    public static void addRecordIcon(Context context, int showIndex, PlayWindow playWindow) {
        RelativeLayout playContainer = getPlayContainer(showIndex, playWindow);
        if (playContainer == null) {
            return;
        }
        ImageView ivRecord = playContainer.findViewById(R.id.record_icon);
        if (ivRecord == null) {
            ivRecord = new ImageView(context);
            ivRecord.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((RelativeLayout.LayoutParams) ivRecord.getLayoutParams()).topMargin = ConvertUtils.dp2px(context, 4.0F);
            ((RelativeLayout.LayoutParams) ivRecord.getLayoutParams()).setMarginStart(ConvertUtils.dp2px(context, 4.0F));
            ivRecord.setId(R.id.record_icon);
            ivRecord.setImageResource(R.drawable.live_icon_record);
            playContainer.addView(ivRecord);
            // Stores the changed container in the window's array under showIndex.
            playWindow.getPlayContainerArray().put(showIndex, playContainer);
        }
    }

    public static void removeRecordIcon(int showIndex, PlayWindow playWindow) {
        RelativeLayout playContainer = getPlayContainer(showIndex, playWindow);
        if (playContainer == null) {
            return;
        }
        ImageView imageView = playContainer.findViewById(R.id.record_icon);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            playContainer.removeView(imageView);
            playWindow.getPlayContainerArray().put(showIndex, playContainer);
        }
    }

    /**
     * 更新设备录像图标
     */
    public static void updateDevRecordIcon(Context context, int recordType, RelativeLayout playContainer){
        if (playContainer == null)
            return;
        int deviceRecordRes = 0;
        switch (recordType) {
            case -1:
                // 没有录像
                break;
            case 0:
                // 定时录像
                deviceRecordRes = R.drawable.icon_dev_record_timer;
                break;
            case 1:
                // 报警录像
                deviceRecordRes = R.drawable.icon_dev_record_alarm;
                break;
            case 4:
                // 手动录像
                deviceRecordRes = R.drawable.icon_dev_record_manual;
                break;
            default:
                break;
        }

        if (deviceRecordRes == 0){
            removeDevRecordIcon(playContainer);
        } else {
            ImageView imageView = (ImageView) playContainer.findViewById(R.id.iv_dev_record);
            if (imageView == null){
                addDevRecordIcon(context, recordType, playContainer, deviceRecordRes);
            } else if ((Integer)imageView.getTag() != recordType){
                imageView.setTag(recordType);
                imageView.setImageResource(deviceRecordRes);
            }
        }
    }

    /**
     * Unlike the index-based helpers, this does not write the container back into a PlayWindow
     * array. The tag stores recordType for later comparison in updateDevRecordIcon.
     */
    private static void addDevRecordIcon(Context context, int recordType, RelativeLayout playContainer, int iconRes){
        if (playContainer == null)
            return;
        ImageView ivRecord = new ImageView(context);
        ivRecord.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) ivRecord.getLayoutParams()).topMargin = ConvertUtils.dp2px(context, 5.0F);
        ((RelativeLayout.LayoutParams) ivRecord.getLayoutParams()).setMarginStart(ConvertUtils.dp2px(context, 28.0F));
        ivRecord.setImageResource(iconRes);
        ivRecord.setTag(recordType);
        ivRecord.setId(R.id.iv_dev_record);
        playContainer.addView(ivRecord);
    }

    private static void removeDevRecordIcon(RelativeLayout playContainer){
        if (playContainer == null)
            return;
        ImageView imageView = playContainer.findViewById(R.id.iv_dev_record);
        if (imageView != null) {
            playContainer.removeView(imageView);
        }
    }

    /**
     * 该方法被上面的方法替代
     */
    @Deprecated
    public static void addDevRecordIcon(Context context, int showIndex, PlayWindow playWindow, int type) {
        RelativeLayout playContainer = getPlayContainer(showIndex, playWindow);
        if (playContainer == null) {
            return;
        }
        int deviceRecordRes = 0;
        switch (type) {
            case 0:
                // 定时录像
                deviceRecordRes = R.drawable.icon_dev_record_timer;
                break;
            case 1:
                // 报警录像
                deviceRecordRes = R.drawable.icon_dev_record_alarm;
                break;
            case 4:
                // 手动录像
                deviceRecordRes = R.drawable.icon_dev_record_manual;
                break;
            default:
                break;
        }

        // An unknown type returns early here, leaving any existing icon in place rather than
        // removing it.
        if (deviceRecordRes == 0)
            return;

        ImageView ivRecord = playContainer.findViewById(R.id.iv_dev_record);
        if (ivRecord == null) {
            ivRecord = new ImageView(context);
            ivRecord.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((RelativeLayout.LayoutParams) ivRecord.getLayoutParams()).topMargin = ConvertUtils.dp2px(context, 5.0F);
            ((RelativeLayout.LayoutParams) ivRecord.getLayoutParams()).setMarginStart(ConvertUtils.dp2px(context, 28.0F));
            ivRecord.setImageResource(deviceRecordRes);
            ivRecord.setId(R.id.iv_dev_record);
            playContainer.addView(ivRecord);
            playWindow.getPlayContainerArray().put(showIndex, playContainer);
        } else {
            // This path sets no tag, so updateDevRecordIcon cannot read a type from icons created
            // here.
            ivRecord.setImageResource(deviceRecordRes);
        }
    }

    /**
     * 该方法被上面的方法替代
     */
    @Deprecated
    public static void removeDevRecordIcon(int showIndex, PlayWindow playWindow) {
        RelativeLayout playContainer = getPlayContainer(showIndex, playWindow);
        if (playContainer == null) {
            return;
        }
        ImageView imageView = playContainer.findViewById(R.id.iv_dev_record);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            playContainer.removeView(imageView);
            playWindow.getPlayContainerArray().put(showIndex, playContainer);
        }
    }

    /**
     * Returns null for a negative index, a missing grid, a window that is changing, or a child
     * that is not a ViewGroup. The grid child is looked up twice: once for the check and once for
     * the cast.
     */
    public static PlayCellLayout getPlayCell(int index, PlayWindow playWindow) {
        return (index >= 0 && playWindow != null && playWindow.getPagedDragDropGrid() != null && !playWindow.isChangeWindow() && (playWindow.getPagedDragDropGrid().getChildAtPos(index) instanceof ViewGroup))
                ? (PlayCellLayout) playWindow.getPagedDragDropGrid().getChildAtPos(index) : null;
    }

    /**
     * Goes up from a container to its cell, and returns null when the parent is not a
     * PlayCellLayout.
     */
    public static PlayCellLayout getPlayCell(RelativeLayout playContainer){
        return playContainer == null ? null : playContainer.getParent() instanceof PlayCellLayout ? (PlayCellLayout)playContainer.getParent() : null;
    }

    public static RelativeLayout getPlayContainer(int index, PlayWindow playWindow) {
        PlayCellLayout playCell = getPlayCell(index, playWindow);
        return playCell != null ? (RelativeLayout) playCell.findViewById(R.id.rl) : null;
    }

    public static ImageView getIvPlayView(int index, PlayWindow playWindow) {
        RelativeLayout playContainer = getPlayContainer(index, playWindow);
        return getIvPlayView(playContainer);
    }

    public static ImageView getIvPlayView(RelativeLayout playContainer){
        if (playContainer == null)
            return null;
        return (ImageView) playContainer.findViewById(R.id.preview_image_id);
    }

    /**
     * Sets the preview image to fill its container. EQUAL_PROPORTION_MODE keeps the aspect ratio
     * with FIT_CENTER, and any other mode stretches with FIT_XY; then the window refreshes that
     * container.
     */
    public static ImageView setIvPlayView(int index, PlayWindow playWindow) {
        ImageView imageView = getIvPlayView(index, playWindow);
        if (imageView == null) {
            return null;
        }
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (playWindow.getPlayViewMode() == PlayViewMode.EQUAL_PROPORTION_MODE) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        playWindow.refreshPlayContainer(index);
        return imageView;
    }

    public static void cleanIvPlayView(int index, PlayWindow playWindow) {
        ImageView imageView = getIvPlayView(index, playWindow);
        if (imageView == null) {
            return;
        }
        // Clearing the bitmap only blanks the preview; the ImageView stays in the layout.
        imageView.setImageBitmap(null);
    }

    public static MyGLSurfaceView getSvPlayView(int index, PlayWindow playWindow) {
        RelativeLayout playContainer = getPlayContainer(index, playWindow);
        if (playContainer == null) {
            return null;
        }
        return playContainer.findViewById(R.id.play_surface_view);
    }

    public static void removeSvPlayView(int index, PlayWindow playWindow) {
        MyGLSurfaceView myGLSurfaceView = getSvPlayView(index, playWindow);
        if (myGLSurfaceView != null) {
            // Removes the surface view through its actual parent, then stores that parent in the
            // array under the same index.
            RelativeLayout playContainer = (RelativeLayout) myGLSurfaceView.getParent();
            if (playContainer != null) {
                playContainer.removeView(myGLSurfaceView);
                playWindow.getPlayContainerArray().put(index, playContainer);
            }
        }
    }

    /**
     * Stores the cell index as the tag of the add and refresh buttons that exist, so code reading
     * the tags can tell which cell was tapped.
     */
    public static void updateAddAndRefreshBtnTag(int index, RelativeLayout playContainer){
        if (playContainer == null) return;
        ImageView addButton = playContainer.findViewById(R.id.adddeviceid);
        if (addButton != null) {
            addButton.setTag(index);
        }
        ImageView refreshButton = playContainer.findViewById(R.id.refreshid);
        if (refreshButton != null){
            refreshButton.setTag(index);
        }
    }

    public static void refreshPlayContainerList(PlayWindow playWindow) {
        if (playWindow != null && playWindow.getPagedDragDropGrid() != null && playWindow.isChangeWindow())
            return;
    }
}
