/*
 * Keeps the alarm message list shown on screen, loads it page by page through the model, and
 * applies read and delete actions to it. queryAlarmMsgList picks the sources to query from the
 * filter and the account's devices. It merges each page into mAlarmInfoList, sorts the list newest
 * first and advances the paging cursors. mListQueryState, the cursors and mQueryGeneration are
 * shared between a request and its callback, which runs on the main thread. The view gets the same
 * list object in the constructor, and the list is only ever changed in place, so the view is told
 * to redraw after each change.
 */
package com.taltalia.eye.alarm.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.alarm.contract.AlarmMsgListContract;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgData;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.helper.LocalReadAlarmHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmMsgListPresenter extends BasePresenter<AlarmMsgListContract.Model, AlarmMsgListContract.View> implements AlarmMsgListContract.Presenter {
    public static final int ALARM_MSG_QUERY_ALL = 0;
    public static final int ALARM_MSG_QUERY_QV = 1;
    public static final int ALARM_MSG_QUERY_HS = 2;

    /**
     * Strategy of the last query; its callback reads this field to decide which cursors to
     * advance.
     */
    private int mQueryStrategy;
    /**
     * 0 when idle, 1 while refreshing, 2 while loading more.
     */
    private int mListQueryState = 0;
    /**
     * Paging cursors: the QV max id and page start at "0" and 0, the other source's page starts at
     * 1, and each refresh resets them to these values.
     */
    private String mQvMaxId = "0";
    private int mQvPage = 0;
    private int mHsPage = 1;
    /**
     * Advanced by each refresh, so a load-more started before it can tell its result is stale.
     */
    private int mQueryGeneration = 0;
    private List<AlarmInfo> mAlarmInfoList = new ArrayList<>();

    public AlarmMsgListPresenter(AlarmMsgListContract.Model model, AlarmMsgListContract.View rootView) {
        super(model, rootView);

        // The view is given the list reference once here and later redraws from it.
        if (isViewAttached()) {
            getV().setAlarmMsgList(mAlarmInfoList);
        }
    }

    @Override
    public void queryAlarmMsgList(boolean isRefresh, AlarmMsgFilter filter) {
        LogUtil.i("queryAlarmMsgList: bRefresh = " + isRefresh);
        // 1: 刷新中, 2: 加载更多中
        int requestState = isRefresh ? 1 : 2;
        // Only a repeat of the same kind is dropped. A refresh during a load-more goes ahead, and
        // the earlier load-more result is then discarded.
        if (mListQueryState == requestState) {
            LogUtil.i("already querying alarm msg list.... " + mListQueryState);
            return;
        }
        mListQueryState = requestState;

        if (isRefresh) {//刷新时重置所有记录
            mQueryGeneration++;
            mQvMaxId = "0";
            mQvPage = 0;
            mHsPage = 1;
        }

        int filterCloudType = filter.getFilterCloudType();
        // With no cloud type or no single device chosen, the devices on the account decide the
        // strategy. Otherwise cloud type 2 selects the compat source and any other value selects
        // QV; for example, type 1 with a device id queries QV only.
        if (filterCloudType == 0 || TextUtils.isEmpty(filter.getDeviceId())) {
            //查询全部则根据登录账号设备类型确定查询策略
            boolean qvP2pDeviceExist = DeviceManager.haveQvP2pDevice();
            boolean hsP2pDeviceExist = DeviceManager.haveHsP2pDevice();
            if (qvP2pDeviceExist && hsP2pDeviceExist) {
                mQueryStrategy = ALARM_MSG_QUERY_ALL;
            } else if (qvP2pDeviceExist) {
                mQueryStrategy = ALARM_MSG_QUERY_QV;
            } else if (hsP2pDeviceExist) {
                mQueryStrategy = ALARM_MSG_QUERY_HS;
            } else {
                //没有设备时延迟清空列表并刷新视图
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListQueryState = 0;
                        mAlarmInfoList.clear();
                        getV().showAlarmMsgListView(1, mAlarmInfoList);
                    }
                }, 500);

                return;
            }
        } else if (filterCloudType != 2) {
            mQueryStrategy = ALARM_MSG_QUERY_QV;
        } else {
            mQueryStrategy = ALARM_MSG_QUERY_HS;
        }

        // The generation at send time lets the callback recognise a load-more that a later refresh
        // has overtaken.
        final int generation = mQueryGeneration;
        getM().queryAlarmMsgData(mQueryStrategy, mQvMaxId, mQvPage, mHsPage,  filter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CustomObserver<AlarmMsgData>(this, !isRefresh) {
                @Override
                public void onCustomNext(AlarmMsgData alarmMsgData) {
                    super.onCustomNext(alarmMsgData);
                    LogUtil.i("queryAlarmMsgList successful");
                    if (!isRefresh && generation != mQueryGeneration) {
                        // A stale load-more leaves mListQueryState alone, since the refresh now
                        // running owns that state.
                        return;
                    }
                    mListQueryState = 0;

                    if (isRefresh) {
                        // A refresh replaces the list; a load-more appends, and the sort then
                        // places the new items by time.
                        mAlarmInfoList.clear();
                    }
                    mAlarmInfoList.addAll(alarmMsgData.getAlarmInfoList());
                    sortAlarmInfoList(mAlarmInfoList);

                    // Only the cursors of the sources actually queried advance, and for a QV page
                    // the returned max id replaces the old one.
                    switch (mQueryStrategy) {
                        case ALARM_MSG_QUERY_ALL:
                            mQvMaxId = alarmMsgData.getMaxId();
                            mQvPage++;
                            mHsPage++;
                            break;
                        case ALARM_MSG_QUERY_QV:
                            mQvMaxId = alarmMsgData.getMaxId();
                            mQvPage++;
                            break;
                        case ALARM_MSG_QUERY_HS:
                            mHsPage++;
                            break;
                    }

                    if (isViewAttached()) {
                        int viewState = isRefresh ? 1 : 2;
                        getV().showAlarmMsgListView(viewState, mAlarmInfoList);
                        if (!isRefresh) {
                            // Load-more stays available only while the last page had at least 15
                            // items; for example, a page of 12 turns it off. A refresh does not
                            // change this setting.
                            getV().setListViewLoadMoreEnable(alarmMsgData.getAlarmInfoList().size() >= 15);
                        }
                    }
                }

                @Override
                public void onCustomError(Throwable e) {
                    super.onCustomError(e);
                    LogUtil.e("queryAlarmMsgList failed");
                    if (!isRefresh && generation != mQueryGeneration) {
                        return;
                    }
                    // Both success and failure return the state to idle, so a new request of the
                    // same kind can start.
                    mListQueryState = 0;
                    if (isViewAttached()) {
                        if (isRefresh) {
                            //下拉刷新失败，清空列表
                            mAlarmInfoList.clear();
                        }
                        // A failed load-more keeps the rows already shown.
                        int viewState = isRefresh ? 1 : 2;
                        getV().showAlarmMsgListView(viewState, mAlarmInfoList);
                    }
                }
            });
    }

    private void sortAlarmInfoList(List<AlarmInfo> alarmInfoList) {
        // Null entries sort last. Other entries are ordered by their time strings parsed as
        // yyyy-MM-dd HH:mm:ss, and Long.compare(ts2, ts1) puts the later time first.
        Collections.sort(alarmInfoList, (a1, a2) -> {
            if (a1 == null && a2 == null) {
                return 0;
            }

            if (a1 == null) {
                return 1;
            }

            if (a2 == null) {
                return -1;
            }

            String t1 = a1.getTime();
            String t2 = a2.getTime();
            SimpleDateFormat format = QvTimeUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long ts1 = QvTimeUtils.string2Milliseconds(t1, format);
            long ts2 = QvTimeUtils.string2Milliseconds(t2, format);

            return Long.compare(ts2, ts1);
        });
    }

    @Override
    public void setReadMessage(int itemPosition) {
        // Positions past the end of the list are ignored.
        if (itemPosition >= mAlarmInfoList.size()) {
            return;
        }

        AlarmInfo alarmInfo = mAlarmInfoList.get(itemPosition);
        if (alarmInfo == null) {
            return;
        }

        // Messages already marked read send no request.
        if (alarmInfo.getMsgState() == 1) {
            return;
        }

        //先修改列表UI再设置已读
        alarmInfo.setMsgState(1);
        if (isViewAttached()) {
            getV().showAlarmMsgListView(3, mAlarmInfoList);
        }
        getM().setReadMessage(alarmInfo).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CustomObserver<Integer>(this, false) {
                @Override
                public void onCustomNext(Integer errorCode) {
                }

                @Override
                public void onCustomError(Throwable e) {
                }
            });

    }

    @Override
    public void deleteAlarmMsg(int itemPosition) {
        if (itemPosition >= mAlarmInfoList.size()) {
            return;
        }

        AlarmInfo alarmInfo = mAlarmInfoList.get(itemPosition);
        if (alarmInfo == null) {
            return;
        }

        // On success the captured object is removed, not the position, so a list reordered in the
        // meantime still loses the right row.
        getM().deleteAlarmMsg(alarmInfo).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CustomObserver<Integer>(this) {
                @Override
                public void onCustomNext(Integer errorCode) {
                    super.onCustomNext(errorCode);
                    if (errorCode == 0) {
                        mAlarmInfoList.remove(alarmInfo);
                        if (isViewAttached()) {
                            getV().showAlarmMsgListView(3, mAlarmInfoList);
                            getV().showMessage(R.string.delete_succeed);
                        }
                    } else {
                        // A non-zero code is shown in parentheses after the failure text; for
                        // example, code 5 adds "(5)".
                        String info = getContext().getString(R.string.delete_failed) + "(" + errorCode + ")";
                        getV().showMessage(info);
                    }
                }

                @Override
                public void onCustomError(Throwable e) {
                    super.onCustomError(e);
                    getV().showMessage(R.string.delete_failed);
                }
            });
    }

    @Override
    public void deleteAllAlarmMsg() {
        getM().deleteAllAlarmMsg().observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CustomObserver<Integer>(this) {
                @Override
                public void onCustomNext(Integer errorCode) {
                    super.onCustomNext(errorCode);
                    if (errorCode == 0) {
                        mAlarmInfoList.clear();
                        getV().showAlarmMsgListView(3, mAlarmInfoList);
                        // Local read records are cleared along with the list.
                        LocalReadAlarmHelper.getInstance().clearAllReadInfo();
                        getV().showMessage(R.string.delete_succeed);
                    } else {
                        String info = getContext().getString(R.string.delete_failed) + "(" + errorCode + ")";
                        getV().showMessage(info);
                    }
                }

                @Override
                public void onCustomError(Throwable e) {
                    super.onCustomError(e);
                    getV().showMessage(R.string.delete_failed);
                }
            });
    }
}
