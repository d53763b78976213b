/*
 * Drives the alarm push settings screen for one device channel. Two queries run side by side:
 * queryAlarmPushState fetches the device's QvAlarmStatus (push on/off plus per-event subscription
 * bits), and queryAlarmEventList fetches the event types the device supports. Each query sets its
 * own completion flag, and the callback that finishes second hides the loading view, copies the
 * subscription bits into the event list and shows it. Clicks, select-all and the push switch only
 * edit the in-memory list and mark mIsAlarmStateChange. updateAlarmSetting then writes the push
 * state and every event's subscription into the shared QvAlarmStatus and sends it in one call.
 */
package com.taltalia.eye.alarm.presenter;

import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.alarm.contract.AlarmSettingDetailContract;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlarmSettingDetailPresenter extends QvBasePresenter<AlarmSettingDetailContract.Model, AlarmSettingDetailContract.View> implements AlarmSettingDetailContract.Presenter {

    /**
     * Shared by both query callbacks and the setter; it stays null until a push-state query
     * succeeds or getQvAlarmStatus creates a default.
     */
    private volatile QvAlarmStatus mQvAlarmStatus;//记录设备的布防状态

    /**
     * Besides 0 and 1, -1 means not yet queried and -2 means the query failed; setAlarmPushState
     * refuses to send while the value is negative.
     */
    private int mAlarmPushState = -1;//0关闭1开启

    /**
     * Also set by item clicks and select-all, so one save sends subscription edits even when the
     * switch was not touched; it is cleared only after a successful save.
     */
    private boolean mIsAlarmStateChange = false;//告警推送状态是否改变

    /**
     * Filled in place by dealQueryAlarmEventListSuccess and edited in place by the click handlers,
     * so the view always receives this same list object.
     */
    private volatile List<AlarmEvent> mAlarmEventList = new ArrayList<>();//获取的报警事件列表

    /**
     * Baseline of copy() results taken after each successful load or event save;
     * getChangeAlarmEventList compares it with mAlarmEventList.
     */
    private List<AlarmEvent> mLastAlarmEventList = new ArrayList<>();//记录上一次获取的报警事件列表

    /**
     * Completion flags for the two parallel queries; each callback checks the other's flag to
     * decide whether it finished last and must merge and hide loading.
     */
    private volatile boolean bQueryPushStateComplete = false;

    private volatile boolean bQueryAlarmEventComplete = false;

    /**
     * Completion flags for the two save paths; event-save messages appear only when
     * bSetPushStateComplete is already true.
     */
    private volatile boolean bSetPushStateComplete = false;

    private volatile boolean bSetAlarmEventComplete = false;

    public AlarmSettingDetailPresenter(AlarmSettingDetailContract.Model m, AlarmSettingDetailContract.View v) {
        super(m, v);
    }

    /**
     * 根据设备和通道号查询消息推送的当前状态和订阅状态
     */
    @Override
    public void queryAlarmPushState(String cid, Integer channelNo) {
        // Reset before the request so that an event query finishing meanwhile does not merge with
        // a stale result.
        bQueryPushStateComplete = false;
        getM().queryAlarmPushState(cid, channelNo, new LoadListener<QvAlarmStatus>() {
            @Override
            public void onResult(QvResult<QvAlarmStatus> qvResult) {
                // A detached view returns before the flag is set, so the flag stays false and the
                // event callback will not merge either.
                if (!isViewAttached()) {
                    return;
                }
                bQueryPushStateComplete = true;
                if (qvResult.retSuccess()) {
                    mQvAlarmStatus = qvResult.getResult();
                    // This local shadows the field; the next line copies it into the field, and
                    // the view update below uses the local.
                    int mAlarmPushState = mQvAlarmStatus.isEnable() ? 1 : 0;
                    AlarmSettingDetailPresenter.this.mAlarmPushState = mAlarmPushState;
                    // Merge here only if the event list arrived first; otherwise
                    // queryAlarmEventList does the merge when it finishes.
                    if (bQueryAlarmEventComplete) {
                        getV().hideLoading();
                        for (AlarmEvent alarmEvent : mAlarmEventList) {//将获取到的订阅状态设置到列表中
                            int eventType = alarmEvent.getEventType();
                            // Example: an item whose type makes getStatus return true gets
                            // subscribe state 1, otherwise 0.
                            alarmEvent.setSubscribeState(mQvAlarmStatus.getStatus(eventType) ? 1 : 0);
                        }
                        getV().showAlarmEventListView(mAlarmEventList);
                        getV().showAllSelectAlarmTypeView(isAllAlarmTypeSelect());
                    }
                    getV().showAlarmPushStateView(mAlarmPushState != 0);
                    return;
                }
                // Outside the success block this name refers to the field again; -2 makes
                // setAlarmPushState refuse to send until the user toggles the switch.
                mAlarmPushState = -2;
                if (bQueryAlarmEventComplete) {
                        getV().hideLoading();
                }
                getV().showError(qvResult.getCode(), R.string.fail_defense);
            }
        });
    }

    /**
     * 开关消息推送
     */
    @Override
    public void switchPushState(boolean isOpen) {
        // Only records the choice; nothing is sent until updateAlarmSetting. Toggling also
        // overwrites a negative state, so after a failed query a toggle makes sending possible
        // again.
        mIsAlarmStateChange = true;
        mAlarmPushState = isOpen ? 1 : 0;
    }

    /**
     * 更新报警推送设置
     */
    @Override
    public void updateAlarmSetting(Channel channel, Integer channelNo) {
        // Only the push-state path runs here; the subscription bits travel inside the same
        // QvAlarmStatus.
        setAlarmPushState(channel.getCid(), channelNo);
    }

    /**
     * 开关或设置报警消息推送
     * 每次设置的时候都刷新订阅状态
     */
    private void setAlarmPushState(String cid, Integer channelNo) {
        //如果告警推送状态改变了，则更新告警推送状态
        if (mIsAlarmStateChange) {
            // The device's push state is unknown here, so nothing is sent that could overwrite it.
            if (mAlarmPushState < 0) {
                // Marked complete so the save is not left waiting on a request that was never
                // made.
                bSetPushStateComplete = true;
                getV().showMessage(R.string.fail_defense);
                return;
            }
            bSetPushStateComplete = false;
            getV().showLoading();
            // getQvAlarmStatus yields the queried status, or a default one if no query succeeded,
            // and that object is modified in place before it is sent.
            getQvAlarmStatus().setEnable(mAlarmPushState == 1);//当前推送状态
            // Every listed event is written, not only the changed ones, so the sent status mirrors
            // the whole list.
            for (AlarmEvent alarmEvent: mAlarmEventList) {//每次更新的时候刷新订阅状态
                getQvAlarmStatus().setStatus(alarmEvent.getEventType(), alarmEvent.isSubscribe());
            }
            getM().setAlarmPushState(cid, channelNo, getQvAlarmStatus(), resultCode -> {
                if (!isViewAttached()) {
                    return;
                }
                bSetPushStateComplete = true;
                if (resultCode == 0) {
                    // Clearing the flag means a second save with no edits sends nothing; after a
                    // failure the flag stays set, so a retry resends.
                    mIsAlarmStateChange = false;
                    getV().hideLoading();
                    getV().showMessage(R.string.operation_success);
                } else {
                    getV().hideLoading();
                    getV().showResult(resultCode);
                }
            });
        } else {
            // Nothing changed: no request is made, and this path is just marked done.
            bSetPushStateComplete = true;
        }
    }

    /**
     * 更新订阅事件列表
     */
    private void updateAlarmEventList(Channel channel) {
        // Only events whose enable state differs from the baseline are sent; an empty result skips
        // the whole chain.
        List<AlarmEvent> changeAlarmEventList = getChangeAlarmEventList(mLastAlarmEventList, mAlarmEventList);
        if (changeAlarmEventList.size() > 0) {
            bSetAlarmEventComplete = false;
            getM().checkDeviceDynamicPassword(channel.parseQvDevice())
                    .observeOn(AndroidSchedulers.mainThread())//主线程
                    .map(new Function<QvResult<String>, QvResult<Channel>>() {
                        @Override
                        public QvResult<Channel> apply(QvResult<String> stringQvResult) throws Exception {
                            // The dynamic-password check picks the channel. Code 0 with an empty
                            // result keeps the given channel. A non-empty result reloads the
                            // stored channel from DeviceManager and refreshes the view with it. A
                            // missing stored channel yields -4, and any other code passes through
                            // unchanged.
                            if (stringQvResult.getCode() == 0) {//网络验证成功
                                if (TextUtils.isEmpty(stringQvResult.getResult())) {//无设备动态密码，直接使用之前使用的密码
                                    return new QvResult<>(0, channel);
                                } else {
                                    Channel lastChannel = DeviceManager.getChannel(channel.getCid(), channel.getChannelNo());
                                    if (lastChannel != null) {
                                        if (isViewAttached()) {
                                            getV().refreshLocalData(lastChannel);
                                        }
                                        LogUtil.i("updateAlarmEventList checkDeviceDynamicPassword ret = " + stringQvResult.getCode());
                                        return new QvResult<>(0, lastChannel);
                                    } else {
                                        return new QvResult<>(-4);
                                    }
                                }
                            } else {
                                return new QvResult<>(stringQvResult.getCode());
                            }
                        }
                    })
                    .observeOn(Schedulers.io())//子线程
                    .flatMap(new Function<QvResult<Channel>, ObservableSource<Integer>>() {
                        @Override
                        public ObservableSource<Integer> apply(QvResult<Channel> channelQvResult) throws Exception {
                            // Only code 0 reaches the device; any other code is emitted as the
                            // final result so the subscriber reports it.
                            if (channelQvResult.getCode() == 0) {
                                return getM().setAlarmEventState(channel, changeAlarmEventList);//设置各个报警事件的订阅对象
                            } else {
                                return Observable.just(channelQvResult.getCode());
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())//主线程
                    .subscribe(new CustomObserver<Integer>(this) {
                        @Override
                        public void onCustomNext(Integer resultCode) {
                            super.onCustomNext(resultCode);
                            LogUtil.i("updateAlarmEventList result = " + resultCode);
                            bSetAlarmEventComplete = true;
                            if (resultCode == 0) {
                                // The saved list becomes the new baseline, so the same edits are
                                // not sent again.
                                setLastAlarmEventList(mAlarmEventList);
                                if (isViewAttached() && bSetPushStateComplete) {
                                    getV().hideLoading();
                                    getV().showMessage(R.string.operation_success);
                                }
                            } else {
                                if (isViewAttached() && bSetPushStateComplete) {
                                    getV().hideLoading();
                                    // Example: code -4 gives the operation_fail text followed by "
                                    // (-4)".
                                    String errorStr = getV().getActivity().getString(R.string.operation_fail) + " (" + resultCode + ")";
                                    getV().showMessage(errorStr);
                                }
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            // Errors also count as completion, so the flag does not stay false
                            // after a failed request.
                            bSetAlarmEventComplete = true;
                            if (isViewAttached() && bSetPushStateComplete) {
                                getV().hideLoading();
                                getV().showMessage(R.string.operation_fail);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // There is nothing to send, so this path counts as complete at once.
            bSetAlarmEventComplete = true;
        }
    }

    /**
     * 比较两次的报警事件列表，返回启用状态改变的事件
     */
    private List<AlarmEvent> getChangeAlarmEventList(List<AlarmEvent> lastList, List<AlarmEvent> nowList) {
        // For each current event, scans the baseline for the same event type and adds the current
        // event when the enable state differs. Example: baseline A=0, B=1 and current A=1, B=1,
        // C=1 give [A]; C is absent from the baseline, so it is never reported. Cost grows with
        // the product of both list sizes.
        List<AlarmEvent> changeList = new ArrayList<>();
        for (int i = 0; i < nowList.size(); i++) {
            AlarmEvent nowEvent = nowList.get(i);
            for (int j = 0; j < lastList.size(); j++) {
                AlarmEvent lastEvent = lastList.get(j);
                if (nowEvent.getEventType() == lastEvent.getEventType()) {
                    if (nowEvent.getEnableState() != lastEvent.getEnableState()) {
                        changeList.add(nowEvent);
                        break;
                    }
                }
            }
        }
        return changeList;
    }

    /**
     * 查询设备支持的报警事件列表
     */
    @Override
    public void queryAlarmEventList(Channel channel) {
        // Cleared first so that a push-state result arriving meanwhile does not treat the old list
        // as ready.
        bQueryAlarmEventComplete = false;
        getM().querySupportAlarmEventList(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<QvResult<List<AlarmEvent>>>(this) {
                    @Override
                    public void onCustomNext(QvResult<List<AlarmEvent>> qvResult) {
                        super.onCustomNext(qvResult);
                        LogUtil.i("queryAlarmEventList result = " + qvResult.getCode());
                        if (!isViewAttached()) {
                            return;
                        }

                        // Set only after the attach check, as in queryAlarmPushState.
                        bQueryAlarmEventComplete = true;
                        int resultCode = qvResult.getCode();
                        if (resultCode == 0) {
                            // On success the list is shown once here without subscription bits;
                            // the merge below updates it if the push query already finished.
                            dealQueryAlarmEventListSuccess(qvResult.getResult());
                        } else {
                            dealQueryAlarmEventListFail(resultCode);
                        }

                        if (bQueryPushStateComplete) {
                            getV().hideLoading();
                            // A null status here means the push query failed: a message is shown,
                            // and the merge below falls back to the default status from
                            // getQvAlarmStatus.
                            if (mQvAlarmStatus == null) {
                                getV().showMessage(R.string.fail_defense);
                            }
                            for (AlarmEvent alarmEvent : mAlarmEventList) {//将获取到的订阅状态设置到列表中
                                int eventType = alarmEvent.getEventType();
                                alarmEvent.setSubscribeState(getQvAlarmStatus().getStatus(eventType) ? 1 : 0);
                            }

                            getV().showAlarmEventListView(mAlarmEventList);
                            getV().showAllSelectAlarmTypeView(isAllAlarmTypeSelect());
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Marked complete even on error, so a later push-state result still hides
                        // loading.
                        bQueryAlarmEventComplete = true;
                        if (isViewAttached()) {
                            if (bQueryPushStateComplete) {
                                getV().hideLoading();
                            }
                            getV().showMessage(R.string.connect_fail);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 处理获取报警事件列表错误
     */
    private void dealQueryAlarmEventListFail(int resultCode) {
        // Builds "<fail_defense text>: <detail>". Known codes get a translated detail and any
        // other code is shown in parentheses; for example, -7 gives "...: (-7)".
        String errorStr;
        switch (resultCode) {
            case -10007://连接设备失败
                errorStr = getV().getActivity().getString(R.string.key_ret_connect_device_fail);
                break;
            case -45://无分享权限
                errorStr = getV().getActivity().getString(R.string.sdk_err_share_no_permission);
                break;
            case -46://不在分享时间段内
                errorStr = getV().getActivity().getString(R.string.sdk_err_share_no_period);
                break;
            case -4:
                errorStr = getV().getActivity().getString(R.string.general_param_error);
                break;
            default:
                errorStr = "(" + resultCode + ")";
                break;
        }
        errorStr = getV().getActivity().getString(R.string.fail_defense) + ": " + errorStr;
        getV().showMessage(errorStr);
    }

    /**
     * 处理获取报警事件列表成功
     */
    private void dealQueryAlarmEventListSuccess(List<AlarmEvent> result) {
        // Cleared and refilled rather than replaced, so the same list object stays shared with the
        // view.
        mAlarmEventList.clear();
        mAlarmEventList.addAll(result);
        // The baseline takes copies of the loaded events, so later in-place edits to
        // mAlarmEventList show up as differences.
        setLastAlarmEventList(result);
        if (isViewAttached()) {
            // An empty list is reported as a failure, and the list view is not refreshed.
            if (mAlarmEventList.size() == 0) {
                getV().showMessage(R.string.fail_defense);
                return;
            }
            getV().showAlarmEventListView(mAlarmEventList);
            getV().showAllSelectAlarmTypeView(isAllAlarmTypeSelect());
        }
    }

    /**
     * 判断是否为全选状态
     */
    private boolean isAllAlarmTypeSelect() {
        // An empty or null list never counts as all selected. Null entries are skipped, and every
        // other entry must have subscribe state 1. Example: states [1, 1, 0] give false, and [1,
        // null, 1] give true.
        if (mAlarmEventList == null || mAlarmEventList.size() == 0) {
            return false;
        }
        for (AlarmEvent alarmEvent : mAlarmEventList) {
            if (alarmEvent != null) {
                if (alarmEvent.getSubscribeState() != 1) {//未全选
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 设置从网络查询下来的上一次报警事件列表
     */
    private void setLastAlarmEventList(List<AlarmEvent> lastAlarmEventList) {
        // Each element's copy() result is stored instead of the element itself, so editing the
        // live list does not change the baseline.
        mLastAlarmEventList.clear();
        for (AlarmEvent alarmEvent: lastAlarmEventList) {
            AlarmEvent event = alarmEvent.copy();
            mLastAlarmEventList.add(event);
        }
    }

    /**
     * 报警事件列表项点击
     */
    @Override
    public void clickAlarmEventListItem(int position) {
        // An index past the end is ignored.
        if (position >= mAlarmEventList.size()) {
            return;
        }
        AlarmEvent alarmEvent = mAlarmEventList.get(position);
        // Any state other than 1, including unset values, becomes 1, and 1 becomes 0.
        if (alarmEvent.getSubscribeState() == 1) {
            alarmEvent.setSubscribeState(0);
        } else {
            alarmEvent.setSubscribeState(1);
        }
        mIsAlarmStateChange = true;
        if (isViewAttached()) {
            getV().showAlarmEventListView(mAlarmEventList);
            getV().showAllSelectAlarmTypeView(isAllAlarmTypeSelect());
        }
    }

    /**
     * 开关全部报警事件状态
     */
    @Override
    public void switchAllSelectAlarmTypeState(boolean isAllSelect) {
        if (mAlarmEventList == null || mAlarmEventList.size() == 0) {
            return;
        }
        // Sets every item to 1 or 0 whatever its previous state; only the list view is refreshed
        // here.
        for (AlarmEvent alarmEvent : mAlarmEventList) {
            alarmEvent.setSubscribeState(isAllSelect ? 1 : 0);
        }
        mIsAlarmStateChange = true;
        if (isViewAttached()) {
            getV().showAlarmEventListView(mAlarmEventList);
        }
    }

    public QvAlarmStatus getQvAlarmStatus() {
        // Lazily creates a default status so callers never get null; later writes in
        // setAlarmPushState go into this created object.
        if (mQvAlarmStatus == null) {
            mQvAlarmStatus = new QvAlarmStatus(0L, false, false);
        }
        return mQvAlarmStatus;
    }

    /**
     * Passing null makes the next getQvAlarmStatus call create a fresh default.
     */
    public void setQvAlarmStatus(QvAlarmStatus qvAlarmStatus) {
        this.mQvAlarmStatus = qvAlarmStatus;
    }
}
