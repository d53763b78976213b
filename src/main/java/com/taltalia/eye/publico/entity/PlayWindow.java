/*
 * Holds the state of a multi-window playback grid: the layout cached for each index, per-key
 * background states, recording flags, the window count with its previous value, the selected page
 * and index, and the play mode. Position, container, image, surface and cell lookups are delegated
 * to PlayWindowHelper, which is given this object. Containers are cached in playContainerArray on
 * first lookup, and on a miss they are fetched only while isChangeWindow is false. Changing the
 * count through the five-argument setWindowNum notifies the registered OnWindowNumChangeListener
 * with the old and new counts. The grid passed to the constructor or setter must be present before
 * refreshPlayContainerArray runs, because it reads the grid's child count.
 */
package com.taltalia.eye.publico.entity;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.publico.enumerate.PlayViewMode;
import com.taltalia.eye.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedHashMap;

/**
 * Description: 用于保存和管理窗口状态
 */

public class PlayWindow {

	/**
	 * Window counts for the grid. getWindowNum and getLastWindowNum fall back to NUM_FOUR when
	 * their stored value is below 1.
	 */
	public static final int NUM_ONE = 1;
	public static final int NUM_FOUR = 4;
	public static final int NUM_NINE = 9;
	public static final int NUM_SIXTEEN = 16;
	public static final int NUM_SIXTY_FOUR = 64;

	/**
	 * Values of playMode, tested by isDigitalZoomMode, isPtzMode and isNormalMode; a new instance
	 * starts in NORMAL_MODE.
	 */
	public static final int DIGITAL_ZOOM_MODE = 0;
	public static final int PTZ_MODE = 1;
	public static final int NORMAL_MODE = 2;

	/**
	 * Source-only marker for ints that hold one of the three mode constants above; with SOURCE
	 * retention it is not kept in class files.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PlayMode {}

	/**
	 * Values stored per key in windowBgStateArray. WINDOW_BG_STATE_NO_SET is what getWindowBgState
	 * returns for a key that was never stored.
	 */
	public static final int WINDOW_BG_STATE_BLACK = 0;
	public static final int WINDOW_BG_STATE_LOGO = 1;
	public static final int WINDOW_BG_STATE_LOGO_IDLE = 2;
	public static final int WINDOW_BG_STATE_NO_SET = -1;

	@Retention(RetentionPolicy.SOURCE)
	public @interface WindowBgState {}

	/**
	 * Called by each five-argument setWindowNum call. It receives the stored count before the
	 * call, the new count, and the caller's remaining arguments unchanged.
	 */
	public interface OnWindowNumChangeListener {
		void onWindowNumChange(int lastWindowNum, int newWindowNum, int newPosi, boolean needChangeWindow, boolean isChange, int gridClear);
	}

	/**
	 * Layouts cached by index. getPlayContainer fills entries lazily, refreshPlayContainer
	 * overwrites them, and swapLayout exchanges two of them.
	 */
	private SparseArray<RelativeLayout> playContainerArray = new SparseArray<>();
	private SparseBooleanArray isRecordList = new SparseBooleanArray();
	private SparseIntArray windowBgStateArray = new SparseIntArray();
	private PlayViewMode playViewMode = PlayViewMode.TILE_MODE;
	private LinkedHashMap<Integer, String> lastStateDesList = new LinkedHashMap<>();
	private PagedDragDropGrid pagedDragDropGrid;
	private OnWindowNumChangeListener windowNumChangeListener;
	/**
	 * windowNum starts at 0 and lastWindowNum at -1. Both are read through getters that substitute
	 * NUM_FOUR for values below 1.
	 */
	private int currentPage = 0, currentIndex = 0, lastWindowNum = -1, windowNum;
	private ItemPosition lastItemPosition = new ItemPosition();
	private int playViewWidth = -1;
	private int zoomPosition = -1;
	private int playMode = NORMAL_MODE;
	private boolean isAttachPtzView = false, isAllStop = false;
	/**
	 * Declared volatile so that a write on one thread is seen by others. While it is true,
	 * getPlayContainer returns only what is already cached and does not query the helper.
	 */
	private volatile boolean isChangeWindow = false;
	private boolean isDoubleTapPlayWindow = false;
	public int drawableWidth = 0;
	public int drawableHeight = 0;
	public boolean isCompleted = false;

	public PlayWindow() {
	}

	public PlayWindow(PagedDragDropGrid pagedDragDropGrid) {
		this.pagedDragDropGrid = pagedDragDropGrid;
	}

	/**
	 * Recreates the array if a caller set it to null, so this getter does not return null.
	 */
	public SparseArray<RelativeLayout> getPlayContainerArray() {
		if (playContainerArray == null) {
			playContainerArray = new SparseArray<>();
		}
		return playContainerArray;
	}

	public void setPlayContainerArray(SparseArray<RelativeLayout> playContainerArray) {
		this.playContainerArray = playContainerArray;
	}

	public SparseBooleanArray getIsRecordList() {
		if (isRecordList == null){
			isRecordList = new SparseBooleanArray();
		}
		return isRecordList;
	}

	public void setIsRecordList(SparseBooleanArray isRecordList) {
		this.isRecordList = isRecordList;
	}

	public SparseIntArray getWindowBgStateArray() {
		return windowBgStateArray;
	}

	public void setWindowBgStateArray(SparseIntArray windowBgStateArray) {
		this.windowBgStateArray = windowBgStateArray;
	}

	public LinkedHashMap<Integer, String> getLastStateDesList() {
		return lastStateDesList;
	}

	public void setLastStateDesList(LinkedHashMap<Integer, String> lastStateDesList) {
		this.lastStateDesList = lastStateDesList;
	}

	public PlayViewMode getPlayViewMode() {
		return playViewMode;
	}

	public void setPlayViewMode(PlayViewMode playViewMode) {
		this.playViewMode = playViewMode;
	}

	public PagedDragDropGrid getPagedDragDropGrid() {
		return pagedDragDropGrid;
	}

	public void setPagedDragDropGrid(PagedDragDropGrid pagedDragDropGrid) {
		this.pagedDragDropGrid = pagedDragDropGrid;
	}

	/**
	 * A stored count below 1, including the initial 0, is replaced by NUM_FOUR and kept, so the
	 * first call on a new instance returns 4.
	 */
	public int getWindowNum() {
		if (windowNum < 1) {
			windowNum = NUM_FOUR;
		}
		return windowNum;
	}

	/**
	 * Records the old count only when the value changes, and does not notify the listener. For
	 * example, setting 4 and then 9 gives lastWindowNum 4 and windowNum 9; setting 9 again leaves
	 * lastWindowNum at 4.
	 */
	public void setWindowNum(int windowNum) {
		int lastWindowNum = this.windowNum;
		if (lastWindowNum != windowNum) {
			this.lastWindowNum = lastWindowNum;
			this.windowNum = windowNum;
		}
	}

	/**
	 * The initial -1 makes the first read return NUM_FOUR, and that value is stored back.
	 */
	public int getLastWindowNum() {
		if (lastWindowNum < 1) {
			lastWindowNum = NUM_FOUR;
		}
		return lastWindowNum;
	}

	public void setLastWindowNum(int lastWindowNum) {
		this.lastWindowNum = lastWindowNum;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPlayViewWidth() {
		return playViewWidth;
	}

	public void setPlayViewWidth(int playViewWidth) {
		this.playViewWidth = playViewWidth;
	}

	public int getZoomPosition() {
		return zoomPosition;
	}

	public void setZoomPosition(int zoomPosition) {
		this.zoomPosition = zoomPosition;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public boolean isAttachPtzView() {
		return isAttachPtzView;
	}

	public void setAttachPtzView(boolean attachPtzView) {
		isAttachPtzView = attachPtzView;
	}

	public boolean isAllStop() {
		return isAllStop;
	}

	public void setAllStop(boolean allStop) {
		isAllStop = allStop;
	}

	public boolean isChangeWindow() {
		return isChangeWindow;
	}

	public void setChangeWindow(boolean changeWindow) {
		isChangeWindow = changeWindow;
	}

	public boolean isDoubleTapPlayWindow() {
		return isDoubleTapPlayWindow;
	}

	public void setDoubleTapPlayWindow(boolean doubleTapPlayWindow) {
		isDoubleTapPlayWindow = doubleTapPlayWindow;
	}

	/**
	 * Falls back to a new, unstored ItemPosition if the field is null. The field is set at
	 * construction, and no shown method clears it.
	 */
	public ItemPosition getLastItemPosition() {
		return this.lastItemPosition == null? new ItemPosition() : lastItemPosition;
	}

	/**
	 * Unlike the one-argument setter, this writes windowNum even when it is unchanged and always
	 * calls the listener if one is set. The listener receives the raw stored count, which can be 0
	 * on a new instance, not the NUM_FOUR fallback. For example, going from 4 to 1 passes (4, 1,
	 * ...) and leaves lastWindowNum at 4.
	 */
	public void setWindowNum(int newWindowNum, int newPosi, boolean needChangePlayWindow, boolean forceChangePlayWindow, int gridClear) {
		int lastWindowNum = this.windowNum;
		if (lastWindowNum != newWindowNum) {
			this.lastWindowNum = lastWindowNum;
		}
		this.windowNum = newWindowNum;
		if (windowNumChangeListener == null) return;
		windowNumChangeListener.onWindowNumChange(lastWindowNum, newWindowNum, newPosi, needChangePlayWindow, forceChangePlayWindow, gridClear);
	}

	public void setOnWindowNumChangeListener(OnWindowNumChangeListener windowNumChangeListener) {
		this.windowNumChangeListener = windowNumChangeListener;
	}

	// 以下方法都需要对应的全局图层位置，以及分页网格控件对象
	public int getPosition(int index) {
		return PlayWindowHelper.getPosition(index, this);
	}

	public int getCurrentPosition(){
		return PlayWindowHelper.getPosition(currentIndex, this);
	}

	public int getIndex(int position) {
		return PlayWindowHelper.getIndex(position, this);
	}

	public boolean isDigitalZoomMode() {
		return playMode == DIGITAL_ZOOM_MODE;
	}

	public boolean isPtzMode() {
		return playMode == PTZ_MODE;
	}

	public boolean isNormalMode() {
		return playMode == NORMAL_MODE;
	}

	/**
	 * 交换容器布局中的内容
	 *
	 * @param sourceIndex 交换的源索引
	 * @param targetIndex 交换的目标索引
	 */
	public void swapLayout(int sourceIndex, int targetIndex) {
		// Saves the source layout before its slot is overwritten, so the two entries are exchanged
		// without losing either.
		RelativeLayout sourceLayout = playContainerArray.get(sourceIndex);
		playContainerArray.put(sourceIndex, playContainerArray.get(targetIndex));
		playContainerArray.put(targetIndex, sourceLayout);
		// Each layout is passed to the helper together with the index it now occupies after the
		// exchange.
		PlayWindowHelper.updateAddAndRefreshBtnTag(sourceIndex, playContainerArray.get(sourceIndex));
		PlayWindowHelper.updateAddAndRefreshBtnTag(targetIndex, playContainerArray.get(targetIndex));
	}

	public void clearAllLayout() {
		playContainerArray.clear();
	}

	/**
	 * The last page, last position and the three-value setters all work on the one shared
	 * ItemPosition object.
	 */
	public int getLastSlidePage() {
		return getLastItemPosition().pageIndex;
	}

	public void setLastSlidePage(int index) {
		getLastItemPosition().pageIndex = index;
	}

	public int getLastGlobalPos() {
		return getLastItemPosition().position;
	}

	public void setLastGlobalPos(int pos) {
		getLastItemPosition().position = pos;
	}

	public void setLastItemPosition(int index, int pos, int globalPos) {
		getLastItemPosition().set(index, pos, globalPos);
	}

	/**
	 * A null argument leaves the stored position unchanged. Otherwise its three fields are copied
	 * into the stored object, and the argument itself is not kept.
	 */
	public void setLastItemPosition(ItemPosition position) {
		if (position == null) return;
		getLastItemPosition().set(position.pageIndex, position.itemIndex, position.position);
	}

	/**
	 * True when the three values differ from the stored last position, as judged by ItemPosition's
	 * three-argument equals.
	 */
	public boolean isChangeSelectWindow(int select, int index, int globalPos) {
		return !getLastItemPosition().equals(select, index, globalPos);
	}

	/**
	 * 获取分页网格控件中指定位置或索引上保存的黑屏状态
	 *
	 * @param key 是图层索引或者分页网格控件位置
	 * @return 对应的黑屏状态
	 */
	public @WindowBgState int getWindowBgState(int key) {
		// A key that was never stored yields WINDOW_BG_STATE_NO_SET, which is -1.
		return getWindowBgStateArray().get(key, WINDOW_BG_STATE_NO_SET);
	}

	/**
	 * 修改存储窗口黑屏状态列表数据
	 *
	 * @param key   是图层索引或者分页网格控件位置
	 * @param state 对应的黑屏状态
	 */
	public void putWindowBgState(int key, @WindowBgState int state) {
		getWindowBgStateArray().put(key, state);
	}

	/**
	 * 获取动态列表中指定索引的布局
	 *
	 * @param index 图层云索引
	 * @return 窗口中的图层布局
	 */
	public RelativeLayout getPlayContainer(int index) {
		// Serves the cached layout first. On a miss it asks the helper only when no window change
		// is in progress, and caches a non-null result so later calls skip the helper. During a
		// change, a miss returns null.
		RelativeLayout playContainerLayout = getPlayContainerArray().get(index);
		if (playContainerLayout == null && !isChangeWindow()) {
			playContainerLayout = PlayWindowHelper.getPlayContainer(index, this);
			if (playContainerLayout != null) {
				setPlayContainer(index, playContainerLayout);
			}
		}
		return playContainerLayout;
	}

	/**
	 * 设置指定索引在数组中的布局对象
	 *
	 * @param index          图层云索引
	 * @param playContainer 窗口中的图层布局
	 */
	public void setPlayContainer(int index, RelativeLayout playContainer) {
		getPlayContainerArray().put(index, playContainer);
	}

	/**
	 * 获取预览时刷新背景图片
	 *
	 * @param index 图层云索引
	 * @return 设备界面中的图片对象
	 */
	public ImageView getIvPlayView(int index) {
		RelativeLayout playContainer = getPlayContainer(index);
		return PlayWindowHelper.getIvPlayView(playContainer);
	}

	/**
	 * 获取预览时的视频画面播放窗口
	 *
	 * @param index 图层云索引
	 * @return 视频预览画面对象
	 */
	public MyGLSurfaceView getSvPlayView(int index) {
		PlayCellLayout playCellLayout = getPlayCellLayout(index);
		// A null cell gives null instead of a surface view.
		return playCellLayout != null ? playCellLayout.getSurfaceView() : null;
	}

	/**
	 * 移除进度条
	 *
	 * @param index 图层云索引
	 */
	public void removeProgressBar(int index) {
		PlayCellLayout playCellLayout = getPlayCellLayout(index);
		if (playCellLayout != null) {
			playCellLayout.removeProgressBar();
		}
	}

	/**
	 * 获取一个布局中的播放视图对象 PlayCellLayout
	 *
	 * @param index 图层云索引
	 * @return PlayCellLayout 单个网格的播放窗口对象
	 */
	public PlayCellLayout getPlayCellLayout(int index) {
		RelativeLayout playContainer = getPlayContainer(index);
		return PlayWindowHelper.getPlayCell(playContainer);
	}

	/**
	 * 刷新布局数组对象
	 */
	public void refreshPlayContainerArray() {
		// The loop covers indices 0 to childCount - 1 of the grid, so getPagedDragDropGrid must
		// not be null here.
		int configCount = getPagedDragDropGrid().getChildCount();
		for (int i = 0; i < configCount; i++) {
			refreshPlayContainer(i);
		}
	}

	/**
	 * 刷新指定位置的布局对象
	 */
	public void refreshPlayContainer(int index) {
		// Unlike getPlayContainer, this always queries the helper and stores the result, even when
		// it is null or a window change is in progress, replacing the cached layout.
		RelativeLayout playContainer = PlayWindowHelper.getPlayContainer(index, this);
		setPlayContainer(index, playContainer);
	}

	/**
	 * 设置或覆盖预览张预览界面，需要同步修改存储的背景图片对象
	 *
	 * @param index 图层云索引
	 */
	public void refreshAndAdapterIvPlayView(int index) {
		PlayWindowHelper.setIvPlayView(index, this);
	}

	/**
	 * 清空预览背景图片对象，需要同步修改存储的背景图片对象
	 *
	 * @param index 图层云索引
	 */
	public void cleanIvPlayView(int index) {
		PlayWindowHelper.cleanIvPlayView(index, this);
		// Re-fetches the container after cleaning, so the cache holds what the helper now reports
		// for this index.
		refreshPlayContainer(index);
	}

	public void updateDevRecordIcon(Context context, int positon, int index) {
		// During a window change the cached entry is read directly, so no helper lookup happens.
		// positon selects the container, and index is passed separately to the helper.
		PlayWindowHelper.updateDevRecordIcon(context, index, isChangeWindow() ? (RelativeLayout) getPlayContainerArray().get(positon) : getPlayContainer(positon));
	}

}
