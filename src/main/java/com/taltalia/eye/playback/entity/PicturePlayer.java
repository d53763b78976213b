/*
 * Holds picture-playback state for several windows, each keyed by an int window index, in parallel
 * sparse arrays. The state covers search parameters, the current Picture, the start and shown
 * picture positions, counts, per-picture download states, flags, and download executors with their
 * pending tasks. Each array is reached through a getter that rebuilds it if the field is null, so
 * callers never get a null container. Per-index getters return 0 or false for keys never set.
 * initParamValue resets one window and clearAllParamValue resets all of them; both keep search
 * parameters and executors.
 */
package com.taltalia.eye.playback.entity;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.taltalia.eye.publico.entity.Picture;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.task.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class PicturePlayer {
    /**
     * Keyed by window index like every array below. Neither initParamValue nor clearAllParamValue
     * removes entries here, so a window's search parameters survive both resets.
     */
    private SparseArray<SearchParam> searchParamArray = new SparseArray<>();
    private SparseArray<Picture> picturesArray = new SparseArray<>();
    private SparseIntArray startPicIndexArray = new SparseIntArray();
    private SparseBooleanArray picIsPlaybackingArray = new SparseBooleanArray();
    private SparseIntArray picCountArray = new SparseIntArray();

    /**
     * Two-level map from window index to an inner map of picture index to download state.
     * getDownloadStateArray creates the inner map on demand.
     */
    private SparseArray<SparseIntArray> downloadStatesArray = new SparseArray<>();
    /**
     * volatile publishes only the field reference across threads; the SparseArray inside gets no
     * locking here. Entries are kept through both reset methods, so a window reuses the same
     * executor.
     */
    private volatile SparseArray<ExecutorService> downloadExecutorArray = new SparseArray<>();
    /**
     * Per-window lists of download tasks. Both resets drop these lists, and the next
     * getDownloadRunnableList call creates an empty one.
     */
    private volatile SparseArray<List<Runnable>> downloadRunnablesArray = new SparseArray<>();

    private volatile SparseIntArray currShowPicIndexArray = new SparseIntArray();

    private SparseBooleanArray picIsPauseArray = new SparseBooleanArray();

    private SparseBooleanArray isManualSinglePlayArray = new SparseBooleanArray();

    private SparseBooleanArray isDraggingTimeShaftArray = new SparseBooleanArray();

    public SparseArray<SearchParam> getSearchParamArray() {
        if (searchParamArray == null) {
            searchParamArray = new SparseArray<>();
        }
        return searchParamArray;
    }

    public SparseArray<Picture> getPicturesArray() {
        if (picturesArray == null) {
            picturesArray = new SparseArray<>();
        }
        return picturesArray;
    }

    public SparseIntArray getStartPicIndexArray() {
        if (startPicIndexArray == null) {
            startPicIndexArray = new SparseIntArray();
        }
        return startPicIndexArray;
    }

    /**
     * This setter accepts null; the getter then puts a fresh empty array in its place on the next
     * access.
     */
    public void setStartPicIndexArray(SparseIntArray startPicIndexArray) {
        this.startPicIndexArray = startPicIndexArray;
    }

    public SparseBooleanArray getPicIsPlaybackingArray() {
        if (picIsPlaybackingArray == null) {
            picIsPlaybackingArray = new SparseBooleanArray();
        }
        return picIsPlaybackingArray;
    }

    private SparseIntArray getPicCountArray() {
        if (picCountArray == null) {
            picCountArray = new SparseIntArray();
        }
        return picCountArray;
    }

    private SparseArray<SparseIntArray> getDownloadStatesArray() {
        if (downloadStatesArray == null) {
            downloadStatesArray = new SparseArray<>();
        }
        return downloadStatesArray;
    }

    private SparseArray<ExecutorService> getDownloadExecutorArray() {
        if (downloadExecutorArray == null) {
            downloadExecutorArray = new SparseArray<>();
        }
        return downloadExecutorArray;
    }

    private SparseArray<List<Runnable>> getDownloadRunnablesArray() {
        if (downloadRunnablesArray == null) {
            downloadRunnablesArray = new SparseArray<>();
        }
        return downloadRunnablesArray;
    }

    private SparseIntArray getCurrShowPicIndexArray() {
        if (currShowPicIndexArray == null) {
            currShowPicIndexArray = new SparseIntArray();
        }
        return currShowPicIndexArray;
    }

    private SparseBooleanArray getPicIsPauseArray() {
        if (picIsPauseArray == null) {
            picIsPauseArray = new SparseBooleanArray();
        }
        return picIsPauseArray;
    }

    public SparseBooleanArray getIsManualSinglePlayArray() {
        if (isManualSinglePlayArray == null) {
            isManualSinglePlayArray = new SparseBooleanArray();
        }
        return isManualSinglePlayArray;
    }

    public SparseBooleanArray getIsDraggingTimeShaftArray() {
        if (isDraggingTimeShaftArray == null) {
            isDraggingTimeShaftArray = new SparseBooleanArray();
        }
        return isDraggingTimeShaftArray;
    }

    public SearchParam getSearchParam(int index) {
        return getSearchParamArray().get(index);
    }

    public void setSearchParam(int index, SearchParam searchParam) {
        getSearchParamArray().put(index, searchParam);
    }

    public Picture getPictures(int index) {
        return getPicturesArray().get(index);
    }

    public void setPictures(int index, Picture currPictures) {
        getPicturesArray().put(index, currPictures);
    }

    /**
     * SparseIntArray.get returns 0 for a key never put, so an unset window reads as start index 0.
     */
    public int getStartPicIndex(int index) {
        return getStartPicIndexArray().get(index);
    }

    public void setStartPicIndex(int index, int startPicIndex) {
        getStartPicIndexArray().put(index, startPicIndex);
    }

    public boolean getPicIsPlaybacking(int index) {
        return getPicIsPlaybackingArray().get(index, false);
    }

    public void setPicIsPlaybacking(int index, boolean isPlaybacking) {
        getPicIsPlaybackingArray().put(index, isPlaybacking);
    }

    public int getPicCount(int index) {
        return getPicCountArray().get(index, 0);
    }

    public void setPicCount(int index, int picCount) {
        getPicCountArray().put(index, picCount);
    }

    /**
     * Reading goes through getDownloadStateArray, so even a lookup leaves an empty inner map for
     * the window. An unknown picture index reads as state 0.
     */
    public int getDownloadState(int index, int picIndex) {
        return getDownloadStateArray(index).get(picIndex, 0);
    }

    public void setDownloadState(int index, int picIndex, int downloadState) {
        getDownloadStateArray(index).put(picIndex, downloadState);
    }

    /**
     * Looks up the window's inner map and stores a new empty one when none exists. Both
     * getDownloadState and setDownloadState rely on this.
     */
    private SparseIntArray getDownloadStateArray(int index) {
        SparseIntArray downloadStates = getDownloadStatesArray().get(index);
        if (downloadStates == null) {
            downloadStates = new SparseIntArray();
            getDownloadStatesArray().put(index, downloadStates);
        }
        return downloadStates;
    }

    public void removeDownloadStateArray(int index) {
        getDownloadStatesArray().remove(index);
    }

    /**
     * The first call for a window builds an executor with ThreadPool.createDownloadExecutor(2) and
     * caches it. Later calls return that same executor, including after either reset.
     */
    public ExecutorService getDownloadExecutor(int index) {
        ExecutorService service = getDownloadExecutorArray().get(index);
        if (service == null) {
            service = ThreadPool.createDownloadExecutor(2);
            getDownloadExecutorArray().put(index, service);
        }
        return service;
    }

    /**
     * Not tied to a window: every call returns the single executor held by the ThreadPool
     * singleton.
     */
    public ExecutorService getManualSingleDownloadExecutor() {
        return ThreadPool.getInstance().getDownloadSingleExecutor();
    }

    /**
     * Returns the stored list itself, creating and storing an empty one when absent. Tasks the
     * caller adds stay with this window until a reset drops the list.
     */
    public List<Runnable> getDownloadRunnableList(int index) {
        List<Runnable> runnables = getDownloadRunnablesArray().get(index);
        if (runnables == null) {
            runnables = new ArrayList<>();
            getDownloadRunnablesArray().put(index, runnables);
        }
        return runnables;
    }

    /**
     * A window never set reads 0.
     */
    public int getCurrShowPicIndex(int index) {
        return getCurrShowPicIndexArray().get(index);
    }

    public void setCurrShowPicIndex(int index, int currShowPicIndex) {
        getCurrShowPicIndexArray().put(index, currShowPicIndex);
    }

    /**
     * A window never set reads false.
     */
    public boolean getPicIsPause(int index) {
        return getPicIsPauseArray().get(index);
    }

    public void setPicIsPause(int index, boolean isPause) {
        getPicIsPauseArray().put(index, isPause);
    }

    public boolean getIsManualSinglePlay(int index) {
        return getIsManualSinglePlayArray().get(index);
    }

    public void setIsManualSinglePlay(int index, boolean isManualSinglePlay) {
        getIsManualSinglePlayArray().put(index, isManualSinglePlay);
    }

    public boolean getIsDraggingTimeShaft(int index) {
        return getIsDraggingTimeShaftArray().get(index);
    }

    public void setIsDraggingTimeShaft(int index, boolean isDraggingTimeShaft) {
        getIsDraggingTimeShaftArray().put(index, isDraggingTimeShaft);
    }

    /**
     * Empties all per-window state except search parameters and download executors, whose entries
     * remain.
     */
    public void clearAllParamValue() {
        getPicturesArray().clear();
        getStartPicIndexArray().clear();
        getPicIsPlaybackingArray().clear();
        getPicCountArray().clear();
        getDownloadStatesArray().clear();
        getDownloadRunnablesArray().clear();
        getCurrShowPicIndexArray().clear();
        getPicIsPauseArray().clear();
        getIsManualSinglePlayArray().clear();
        getIsDraggingTimeShaftArray().clear();
    }

    /**
     * Deletes winIndex from the same arrays that clearAllParamValue empties and leaves other
     * windows untouched. The next access to this window's download states or task list builds new
     * empty containers.
     */
    public void initParamValue(int winIndex) {
        getPicturesArray().delete(winIndex);
        getStartPicIndexArray().delete(winIndex);
        getPicIsPlaybackingArray().delete(winIndex);
        getPicCountArray().delete(winIndex);
        getDownloadStatesArray().delete(winIndex);
        getDownloadRunnablesArray().delete(winIndex);
        getCurrShowPicIndexArray().delete(winIndex);
        getPicIsPauseArray().delete(winIndex);
        getIsManualSinglePlayArray().delete(winIndex);
        getIsDraggingTimeShaftArray().delete(winIndex);
    }
}
