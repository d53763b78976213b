/*
 * Sizes and fills one cell of a paged grid of video play windows. A host hands the cell its inner
 * play container through setPlayContainer. That call resizes the container and its sibling state
 * bar at once, using the window count in mPlayWindow. The surface view, preview image, add button
 * and progress bar are then added to that container, or found in it, by their resource ids.
 * setPlayWindow must run before setPlayContainer and attachAddButton, because their sizing reads
 * the window count, and setPosition must run before attachAddButton, whose tag is the cell's
 * position.
 */
package com.taltalia.eye.publico.widget.playwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taltalia.eye.R;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.view.fragment.PlayWindowBaseFragmentQv;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.ItemPosition;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PlayCellLayout extends RelativeLayout {

    /**
     * Copied from the ItemPosition given to setPosition.
     */
    private int pageIndex, itemIndex;
    private PlayWindowBaseFragmentQv mFragContext;
    private ItemPosition mPosition;

    private RelativeLayout rlPlayContainer; //播放容器, play_surface_view 和添加按钮等都叠加在这里
    private ImageView mPreViewImage;  // 黑屏时的预览图片
    private MyGLSurfaceView mSurfaceView;
    private OnPagedGridLayoutLoadListener mListener;
    private ImageView mBtAdd; //加号
    /**
     * Holds the window count that every size calculation in this class reads; it must be set
     * before any sizing call.
     */
    private PlayWindow mPlayWindow;

    public PlayCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {

    }

    /**
     * Adds a plus button centred in the play container; its tag carries the cell's flat position,
     * which the click handler passes to the fragment's selectSingleDevice. setPosition and
     * setPlayContainer must have run first, since mPosition and rlPlayContainer are read here.
     */
    public void attachAddButton() {
        mBtAdd = new ImageView(getContext());
        setAddButtonLayoutParams(mBtAdd);
        mBtAdd.setTag(mPosition.position);
        mBtAdd.setOnClickListener(v -> {
            // Returns early when ClickFilter.filter reports that this click on the view id should
            // be dropped.
            if (ClickFilter.filter(v.getId())) return;
            if (mFragContext != null) {
                int pos = (int) v.getTag();
                mFragContext.selectSingleDevice(pos);
            }
        });
        rlPlayContainer.addView(mBtAdd);
    }

    public void setFragmentContext(PlayWindowBaseFragmentQv fragmentContext) {
        mFragContext = fragmentContext;
    }

    public ItemPosition getPosition() {
        return mPosition;
    }

    /**
     * position_ is the selected flat index, so with position_ 3 only the cell whose position is 3
     * gets the selected frame on its first child and every other cell gets the unselected one;
     * when the first child is not a RelativeLayout, no background changes.
     */
    public void setPosition(ItemPosition position, int position_) {
        this.mPosition = position;
        this.pageIndex = position.pageIndex;
        this.itemIndex = position.itemIndex;
        // 选中时设置背景
        if (mPosition.position == position_) {
            if (getChildAt(0) instanceof RelativeLayout) {
                RelativeLayout viewGroup = (RelativeLayout)getChildAt(0);
                viewGroup.setBackgroundResource(R.drawable.play_sharp_round_rect_selected_window);
            }
        } else {// 未选中背景
            if (getChildAt(0) instanceof RelativeLayout) {
                RelativeLayout viewGroup = (RelativeLayout) getChildAt(0);
                viewGroup.setBackgroundResource(R.drawable.play_sharp_round_rect_unselected_window);
            }
        }
    }

    public RelativeLayout getPlayContainer() {
        return rlPlayContainer;
    }

    /**
     * The fixed id play_surface_view is what getSurfaceView and removeSurfaceView search for;
     * without a container the view only gets its id and size and is not attached.
     */
    public void addSurfaceView(MyGLSurfaceView glView) {
        glView.setId(R.id.play_surface_view);
        if (rlPlayContainer != null)
            rlPlayContainer.addView(glView);
        glView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public MyGLSurfaceView getSurfaceView() {
        if (rlPlayContainer != null)
            return rlPlayContainer.findViewById(R.id.play_surface_view);
        return null;
    }

    /**
     * Returns true only when a surface view was found in the container and removed.
     */
    public boolean removeSurfaceView() {
        if (rlPlayContainer != null) {
            MyGLSurfaceView surfaceView = getSurfaceView();
            if (surfaceView != null) {
                rlPlayContainer.removeView(surfaceView);
                return true;
            }
        }
        return false;
    }

    /**
     * Works like addSurfaceView but tags the image with preview_image_id.
     */
    public void addIvPlayView(ImageView glView) {
        glView.setId(R.id.preview_image_id);
        if (rlPlayContainer != null)
            rlPlayContainer.addView(glView);
        glView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The container is sized immediately, so setPlayWindow must have been called before this.
     */
    public void setPlayContainer(RelativeLayout llstateContainer, RelativeLayout rlPlayContainer) {
        this.rlPlayContainer = rlPlayContainer;
        refreshPlayCellLayoutParams(rlPlayContainer);
    }

    public void setPlayWindow(PlayWindow playWindow) {
        this.mPlayWindow = playWindow;
    }

    public void refreshPlayCellLayoutParams(RelativeLayout rlPlayContainer) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlPlayContainer.getLayoutParams();
        // Cells per row, taking the window count as a square: 4 windows give 2 and 9 give 3, and
        // the int cast truncates, so 6 gives 2.
        int playCount = (int) Math.sqrt(mPlayWindow.getWindowNum());
        // Screen sides come from saved preferences; a zero or negative saved value is measured
        // from the screen instead (short side as width, long side as height) and saved for later
        // calls.
        int red_screen_width = SpUtil.getInstance().getAppIsScreenSizeWidth();
        int red_screen_height = SpUtil.getInstance().getAppIsScreenSizeHigh();
        if (red_screen_width <= 0) {
            red_screen_width = ScreenUtils.getScreenShortSideLength(App.getInstance());
            SpUtil.getInstance().setAppIsScreenSizeWidth(red_screen_width);
        }
        if (red_screen_height <= 0) {
            red_screen_height = ScreenUtils.getScreenLongSideLength(App.getInstance());
            SpUtil.getInstance().setAppIsScreenSizeHigh(red_screen_height);
        }

        int edgeMargin = getResources().getDimensionPixelSize(R.dimen.play_paged_grid_edge_margin);
        int playCellStateBarHeight = getResources().getDimensionPixelSize(R.dimen.play_play_cell_state_bar_height);

        int playWindowWidth = 0;
        // Portrait uses square cells: the screen width minus both edge margins, split per row,
        // with the state bar height then taken off the height; for width 1080, margin 8 and 2 per
        // row that gives 532 wide and 532 minus the bar high.
        if (ScreenUtils.isPortrait(getContext())) {
            playWindowWidth = (red_screen_width - 2 * edgeMargin) / playCount;
            params.width = params.height = playWindowWidth;
            params.height -= playCellStateBarHeight;
        } else {
            // Landscape takes the width from the long side per row, and the height from the short
            // side, or from AppVariate's play window width when that is positive, per row minus
            // the state bar.
            playWindowWidth = red_screen_width;
            int localPlayWindowWidth = AppVariate.getPlayWindowWidth();
            if (localPlayWindowWidth > 0) {
                playWindowWidth = localPlayWindowWidth;
            }
            params.width = red_screen_height / playCount;
            params.height = playWindowWidth / playCount - playCellStateBarHeight;
        }

        rlPlayContainer.setLayoutParams(params);

        // An already attached surface view gets setParentParams called after the container takes
        // its new params.
        MyGLSurfaceView surfaceView = rlPlayContainer.findViewById(R.id.play_surface_view);
        if (surfaceView != null) {
            surfaceView.setParentParams();
        }
        //调整添加按钮布局
        ImageView addButton = rlPlayContainer.findViewById(R.id.adddeviceid);
        if (addButton != null) {
            setAddButtonLayoutParams(addButton);
        }
        // The container's parent must hold a view with id rl_state_bar; the bar takes the cell
        // width and the fixed bar height, so bar plus container fill the cell.
        RelativeLayout rl_container = (RelativeLayout) rlPlayContainer.getParent(); //找到标题状态栏容器
        ViewGroup rl_state_bar = rl_container.findViewById(R.id.rl_state_bar);     //找到状态栏
        RelativeLayout.LayoutParams params_state_bar = (RelativeLayout.LayoutParams) rl_state_bar.getLayoutParams();
        params_state_bar.width = params.width;
        params_state_bar.height = playCellStateBarHeight;
        rl_state_bar.setLayoutParams(params_state_bar);

    }

    /**
     * The button side is a third of the smaller side from PlayWindowHelper, halved when there is
     * one window; it is centred and gets the id adddeviceid, which refreshPlayCellLayoutParams
     * uses to find and resize it.
     */
    public void setAddButtonLayoutParams(ImageView btAdd) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = params.height = PlayWindowHelper.getPlayViewSmallSide(getContext(), mPlayWindow) / 3;
        if (mPlayWindow.getWindowNum() == 1) { //1分屏时，缩小加号尺寸
            params.width /= 2;
            params.height /= 2;
        }
        params.addRule(CENTER_IN_PARENT);
        btAdd.setImageResource(R.drawable.selector_btn_addcam2);
        btAdd.setId(R.id.adddeviceid);
        btAdd.setLayoutParams(params);
    }

    /**
     * Removes the progressbarid view when present, and does nothing when there is no container
     * yet.
     */
    public void removeProgressBar(){
        if (rlPlayContainer != null) {
            ProgressBar progressBar = rlPlayContainer.findViewById(R.id.progressbarid);
            if (progressBar != null)
               rlPlayContainer.removeView(progressBar);
        }
    }
}
