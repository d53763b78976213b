/*
 * Supplies cells to a paged drag-and-drop grid of video play windows. It sets the page count from
 * the player's highest channel number and the window count, and makes the grid square, using the
 * whole square root of the window count. As the grid asks for cells through view or
 * updateItemPosition, it groups each cell's play container into Page objects in call order and
 * stores it in the play window's container map. It also marks the cell matching the selected
 * position. A listener is told when loading starts and, through onViewLoadCompleted, when it ends;
 * resetPageList must run before a reload so the pages are rebuilt from an empty list.
 */
package com.taltalia.eye.play.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.play.view.fragment.PlayWindowBaseFragmentQv;
import com.taltalia.eye.playback.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.entity.Item;
import com.taltalia.eye.publico.entity.ItemPosition;
import com.taltalia.eye.publico.entity.Page;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.entity.VideoPlayer;
import com.taltalia.eye.publico.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.publico.widget.playwindow.PagedDragDropGridAdapter;
import com.taltalia.eye.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.qvlib.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PlayAdapter implements PagedDragDropGridAdapter {

    /**
     * Held softly, so this adapter does not keep the Context strongly reachable; get() may return
     * null once it is collected.
     */
    private SoftReference<Context> context;
    /**
     * Filled in the order cells are supplied, so list index matches page number only when pages
     * arrive 0, 1, 2 and so on, with each page's cells together.
     */
    private List<Page> mPageList = new ArrayList<>();
    private int pageSize;
    private int rowAndColumnCount;
    private LayoutInflater mInflater;
    private PlayWindowBaseFragmentQv mPlayWindowFragment;
    private PlayWindow mPlayWindow;
    private VideoPlayer mPlayer;
    private Page mPage;
    /**
     * Starts at -1 so the first cell after construction or resetPageList always opens a new Page.
     */
    private int mPageNo = -1;
    private boolean isPlay = false;
    private OnPagedGridLayoutLoadListener mListener;
    /**
     * One ItemPosition object is reused and overwritten by every view and updateItemPosition call.
     */
    private ItemPosition mItemPos;

    public PlayAdapter(Context context, PlayWindowBaseFragmentQv fragment, PlayWindow playWindow, VideoPlayer player,
                       OnPagedGridLayoutLoadListener listener, boolean isPlay, int lastPageSize) {
        this.context = new SoftReference<>(context);
        mPage = null;
        mItemPos = null;
        rowAndColumnCount = -1;
        this.mPlayWindow = playWindow;
        // Truncated square root, for example 4 windows give a 2 by 2 grid and 9 give 3 by 3.
        this.rowAndColumnCount = (int) Math.sqrt(playWindow.getWindowNum());//窗口数量的根号值，是一行或一列的窗口的数量
        this.mPlayWindowFragment = fragment;
        this.mPlayer = player;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = listener;
        this.isPlay = isPlay;
        // The page count is computed from the channel map before the listener is told to start
        // loading.
        calculatePageSize(lastPageSize);
        listenerStart();//设备分页添加界面的监听
    }

    public PlayWindow getPlayWindow() {
        return mPlayWindow;
    }

    /**
     * 重新计算页数和行列数，并通知开始加载
     */
    public void notifyDataSetChange(boolean isPlay,int lastPageSize) {
        this.isPlay = isPlay;
        calculatePageSize(lastPageSize);
        rowAndColumnCount = (int) Math.sqrt(mPlayWindow.getWindowNum());
        listenerStart();
    }

    private void calculatePageSize(int lastPageSize) {
        ConcurrentHashMap<Integer, ?> devicelist = mPlayer.getChannelMap();
        int maxChannelNo = 0;
        for (Integer channelNo : devicelist.keySet()) {
            if (channelNo > maxChannelNo) {
                maxChannelNo = channelNo;
            }
        }
        // Turns the highest channel key into a slot count, assuming numbering from 0; an empty map
        // still gives 1.
        maxChannelNo ++;

        int windowSize = mPlayWindow.getWindowNum();//窗口数量

        // A positive lastPageSize overrides the computed count entirely.
        if (lastPageSize > 0){
            pageSize = lastPageSize;
        } else {
            // Rounds up: with a highest channel of 9 there are 10 slots, and 4 windows give 10/4 =
            // 2 plus 1, so 3 pages. A window count of 0 would throw ArithmeticException here.
            pageSize = (maxChannelNo == 0 || (maxChannelNo % windowSize == 0)) ? (maxChannelNo / windowSize) : (maxChannelNo / windowSize + 1);
        }

        LogUtil.i("PlayAdapter pageSize = " + pageSize + ";lastPageSize=" + lastPageSize + "devicelist.size(): " + devicelist.size());
    }

    @Override
    public int pageCount() {
        return pageSize;
    }

    private List<Item> itemsInPage(int index) {
        // An index past the end yields an empty list rather than an exception; a negative index
        // still throws.
        if (mPageList.size() > index) {
            return mPageList.get(index).getItems();
        }
        return Collections.emptyList();
    }

    public void listenerStart() {
        if (mListener != null) {
            mListener.onStartLoadPagedGrid(mPlayWindow.getWindowNum());
        } else {
            LogUtil.e("Listener is null");
        }
    }

    public void listenerCompleted() {
        if (mListener != null) {
            mListener.onCompleteLoadPagedGrid(isPlay);
        } else {
            LogUtil.e("Listener is null");
        }
    }

    public void setWindowAndImageView(PlayWindow playWindow,VideoPlayer player) {
        this.mPlayWindow = playWindow;
        this.mPlayer = player;
        listenerStart();
    }

    /**
     * 创建一个播放窗口视图
     *
     * @param pageNo     页码
     * @param itemIndex  当前页中控件索引，从0开始
     * @param onWindowNo 当前窗口的索引值
     * @return view
     */
    @Override
    public View view(int pageNo, int itemIndex, int onWindowNo) {
        // Inflated with no parent, so the grid attaches the cell itself.
        PlayCellLayout layout = (PlayCellLayout) mInflater.inflate(R.layout.item_play, null);
        RelativeLayout playContainer = (RelativeLayout) layout.findViewById(R.id.rl);
        if (mItemPos == null) {
            mItemPos = new ItemPosition(pageNo, itemIndex, onWindowNo);
        } else {
            mItemPos.set(pageNo, itemIndex, onWindowNo);
        }

        //获取当前选中的播放窗口位置
        int selectPos;
        selectPos = mPlayWindow.getCurrentPosition();

        // Only the cell at the currently selected position is recorded as the play window's last
        // item position.
        if (mItemPos.position == selectPos) {
            mPlayWindow.setLastItemPosition(mItemPos);
        }

        layout.setFragmentContext(mPlayWindowFragment);
        layout.setPlayWindow(mPlayWindow);
        //设置当前窗口位置的PlayView的位置
        layout.setPosition(mItemPos, selectPos);
        //设置当前窗口的播放容器
        layout.setPlayContainer((RelativeLayout) mPlayWindow.getPlayContainerArray().get(onWindowNo), playContainer);
        // A null core means no stream is bound to this window, which is what triggers the add
        // button below.
        QvPlayerCore qvPlayerCore = mPlayer.getQvPcMap().get(onWindowNo);
        //窗口没有可播放内容时显示添加按钮
        if (mPlayWindowFragment instanceof PreviewFragmentQv) {
            if (qvPlayerCore == null)
                layout.attachAddButton();
        } else if (mPlayWindowFragment instanceof PlaybackFragmentQv) {
            PlaybackFragmentQv playbackFragment = (PlaybackFragmentQv) mPlayWindowFragment;
            if (playbackFragment.getP().isPictureMode()) {
                // In picture mode only windows 0 to 3 can show the add button, and only when no
                // picture playback runs on that window.
                if (onWindowNo < 4 && !playbackFragment.getPicturePlayer().getPicIsPlaybacking(onWindowNo)) {
                    layout.attachAddButton();
                }
            } else {
                if (qvPlayerCore == null)
                    layout.attachAddButton();
            }
        }

        // A change of page number opens and appends a new Page; returning to an earlier number
        // later appends a second Page rather than reusing the first.
        if (mPageNo != pageNo) {
            mPage = new Page();
            mPageNo = pageNo;
            mPageList.add(mPage);
        }
        mPage.addItem(new Item(playContainer, null));
        mPlayWindow.getPlayContainerArray().put(onWindowNo, playContainer);

        return layout;
    }

    private void setViewBackground(RelativeLayout playContainer) {
        if (Build.VERSION.SDK_INT >= 16) {
            playContainer.setBackground(context.get().getResources().getDrawable(R.drawable.list_selector_holo_light));
        }
    }

    private Item getItem(int pageNo, int itemIndex) {
        return itemsInPage(pageNo).get(itemIndex);
    }

    @Override
    public int rowCount() {
        return rowAndColumnCount;
    }

    @Override
    public int columnCount() {
        return rowAndColumnCount;
    }

    /**
     *
     * @param pageNo 页数
     * @return 一页显示的窗口数量
     */
    @Override
    public int itemCountInPage(int pageNo) {
        return mPlayWindow.getWindowNum();
    }

    @Override
    public void printLayout() {
    }

    @Override
    public void resetPageList() {
        // Together these make the next supplied cell start page 0 afresh.
        mPageNo = -1;
        mPageList.clear();
    }

    private Page getPage(int pageNo) {
        // No bounds check; an unknown page number throws IndexOutOfBoundsException.
        return mPageList.get(pageNo);
    }

    @Override
    public boolean showRemoveDropZone() {
        return true;
    }

    @Override
    public int deleteDropZoneLocation() {
        return 1;
    }

    @Override
    public void swapItems(int pageNo, int itemAIndex, int itemBIndex) {
        Page p = getPage(pageNo);
        p.swapItems(itemAIndex, itemBIndex);
    }

    @Override
    public void moveItemToPreviousPage(int pageNo, int itemIndex) {
        // On page 0 nothing moves; otherwise the item leaves page pageNo and is appended to the
        // end of the previous page.
        int prevPageNo = pageNo - 1;
        if (prevPageNo >= 0) {
            Page prevPage = getPage(pageNo);
            Item borrowedItem = prevPage.removeItem(itemIndex);
            getPage(prevPageNo).addItem(borrowedItem);
        }
    }

    @Override
    public void moveItemToNextPage(int pageNo, int itemIndex) {
        int nextPageNo = pageNo + 1;
        // On the last page nothing moves; otherwise the item leaves page pageNo and is appended to
        // the next page.
        if (nextPageNo < pageCount()) {
            Page nextPage = getPage(pageNo);
            Item borrowedItem = nextPage.removeItem(itemIndex);
            getPage(nextPageNo).addItem(borrowedItem);
        }
    }

    @Override
    public void deleteItem(int pageNo, int itemIndex) {
        LogUtil.i("deleteItem page=" + pageNo + ";itemIndex=" + itemIndex);
        Page p = getPage(pageNo);
        p.deleteItem(itemIndex);
    }

    @Override
    public void onViewLoadCompleted() {
        listenerCompleted();
    }

    @Override
    public void updateItemPosition(PlayCellLayout wrapItemView, int pageNo, int itemIndex, int onWindowNo) {

        // Reuses an existing cell view instead of inflating one, passes null as the old container,
        // then does the same page and map bookkeeping as view.
        RelativeLayout playContainer = (RelativeLayout) wrapItemView.findViewById(R.id.rl);
        wrapItemView.setPlayContainer(null, playContainer);
        if (mItemPos == null) {
            mItemPos = new ItemPosition(pageNo, itemIndex, onWindowNo);
        } else {
            mItemPos.set(pageNo, itemIndex, onWindowNo);
        }

        int selectPos = mPlayWindow.getCurrentPosition();

        if (mItemPos.position == selectPos) {
            mPlayWindow.setLastItemPosition(mItemPos);
        }

        wrapItemView.setPosition(mItemPos, selectPos);

        //加入页面
        if (mPageNo != pageNo) {
            mPage = new Page();
            mPageNo = pageNo;
            mPageList.add(mPage);
        }


        mPage.addItem(new Item(playContainer, null));
        mPlayWindow.getPlayContainerArray().put(onWindowNo, playContainer);
    }
}
