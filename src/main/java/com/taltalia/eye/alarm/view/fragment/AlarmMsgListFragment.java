/*
 * Shows alarm messages in a sticky-header list inside a pull-to-refresh view and sends querying,
 * deleting and read-marking to the presenter, which calls back into setAlarmMsgList,
 * showAlarmMsgListView and setListViewLoadMoreEnable. The shared mMsgFilter drives every query. It
 * is reset to the current QV P2P device uid list on pull-to-refresh and whenever the fragment
 * becomes visible, and it is replaced by the filter returned from the filter screen. Selecting a
 * message opens a detail dialog that can switch MainActivity to preview or playback for that
 * alarm's channel. initView must run before setListener, because setListener reads the views,
 * mMode and mMsgFilter that initView creates.
 */
package com.taltalia.eye.alarm.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Player.Source.Date_Time;
import com.taltalia.eye.R;
import com.taltalia.eye.alarm.adapter.AlarmInfoAdapter;
import com.taltalia.eye.alarm.contract.AlarmMsgListContract;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.model.AlarmMsgListModel;
import com.taltalia.eye.alarm.presenter.AlarmMsgListPresenter;
import com.taltalia.eye.alarm.view.SelectAlarmMsgFilterActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.device.manage.view.SelectAlarmSettingChannelActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.playback.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.AlarmPushEvent;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnBottomLoadMoreTime;
import com.taltalia.eye.publico.widget.XRefreshView.listener.OnTopRefreshTime;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.taltalia.eye.sdk.qv.api.QvAlarmCoreApi;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Alarm information list
 */
public class AlarmMsgListFragment extends TitlebarBaseFragment<AlarmMsgListPresenter> implements View.OnClickListener
        , AlarmMsgListContract.View {
    /**
     * Request code that onActivityResult matches to recognise the result coming back from
     * SelectAlarmMsgFilterActivity.
     */
    private static final int REQUEST_CODE_MSG_FILTER = 202;

    private XRefreshView outRefreshView;
    private StickyListHeadersListView lvAlarmInfo;
    /**
     * Created in setListener, so setMode and showAlarmMsgListView need setListener to have run
     * first.
     */
    private AlarmInfoAdapter mAdapter;
    private ImageView ivAlarmSetting;
    private ImageView ivSearch;
    public Date_Time start = new Date_Time();// 开始时间
    public Date_Time startTime;// 开始时间
    public Date_Time endTime;// 结束时间
    private Date startTimeStr;// 开始时间
    private Date endTimeStr;// 结束时间
    public Mode mMode;
    private List<AlarmInfo> mAlarmInfoList = new ArrayList<AlarmInfo>();
    private boolean noStop = false;
    private Dialog alertDialog;
    /**
     * Host activity used by the jump methods to switch fragments; those methods fetch it again if
     * it is null.
     */
    private MainActivity mActivity;
    /**
     * Filter passed to every presenter query; getmMsgFilter creates one lazily if it is null.
     */
    private AlarmMsgFilter mMsgFilter;

    private boolean isAllSelected = false;// Whether all are selected in edit mode
    /**
     * Updated on every scroll callback and compared by isBottom with the last visible position.
     */
    private int mTotalItemCount;// The total number of items in the list, used to determine whether the list slides to the bottom

    @Override
    public AlarmMsgListPresenter createPresenter() {
        return new AlarmMsgListPresenter(new AlarmMsgListModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        outRefreshView = rootView.findViewById(R.id.out_refreshview);
        lvAlarmInfo = rootView.findViewById(R.id.lv_alarm);
        ivAlarmSetting = rootView.findViewById(R.id.iv_alarm_setting);
        ivSearch = rootView.findViewById(R.id.iv_search);
        // The left title button only toggles the drawer when the host really is a MainActivity;
        // otherwise the click does nothing.
        setTitlebar(getString(R.string.alarmmanager_menu), R.drawable.selector_title_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).toggleDrawer();
                }
            }
        });
        // The right title button asks for confirmation and only asks the presenter to delete all
        // messages after OK is pressed.
        setTitlebarRightBtn(R.drawable.selector_delete_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyDialog2 myDialog2 = new MyDialog2(mContext);
                myDialog2.setMessage(R.string.resure_delete_all);
                myDialog2.setPositiveClickListener(R.string.ok, new MyDialog2.onPositiveClickListener() {

                    @Override
                    public void onClick() {
                        myDialog2.dismiss();
                        getP().deleteAllAlarmMsg();
                    }
                });
                myDialog2.setNegativeClickListener(R.string.cancel, new MyDialog2.onNegativeClickListener() {

                    @Override
                    public void onClick() {
                        myDialog2.dismiss();
                    }
                });
                myDialog2.show();
            }
        });
        // Cached for jumpToPreviewView and jumpToPlaybackView; this cast assumes the host is a
        // MainActivity.
        mActivity = (MainActivity) getActivity();

        mMode = Mode.Normal;

        mMsgFilter = new AlarmMsgFilter();
    }

    @Override
    public void setListener() {
        mAdapter = new AlarmInfoAdapter(getActivity(), mAlarmInfoList, mMode);

        // Selecting an item through the adapter first marks that position read, then opens the
        // detail dialog with the adapter's handling status.
        mAdapter.setOnItemSelectorListener(new AlarmInfoAdapter.OnItemSelectClickListener() {
            @Override
            public void onItemSelected(int position, String isDeal, AlarmInfo mAlarmInfo) {
                getP().setReadMessage(position);
                showAlarmMsgDetailDialog(isDeal, mAlarmInfo);
            }
        });

        lvAlarmInfo.setAdapter(mAdapter);

        // A long press asks for confirmation before deleting the message at that position.
        // Returning true consumes the event, so the plain item click listener does not also fire.
        lvAlarmInfo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                final MyDialog2 myDialog2 = new MyDialog2(mContext);
                myDialog2.setMessage(R.string.resure_delete);
                myDialog2.setPositiveClickListener(R.string.ok, new MyDialog2.onPositiveClickListener() {
                    @Override
                    public void onClick() {
                        myDialog2.dismiss();
                        getP().deleteAlarmMsg(position);
                    }
                });
                myDialog2.setNegativeClickListener(R.string.cancel,
                        new MyDialog2.onNegativeClickListener() {
                            @Override
                            public void onClick() {
                                myDialog2.dismiss();
                            }
                        });
                myDialog2.show();
                return true;
            }
        });

        // A plain item click only marks the message read and opens no dialog.
        lvAlarmInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getP().setReadMessage(position);
            }
        });

        lvAlarmInfo.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                mTotalItemCount = totalItemCount;
            }
        });

        outRefreshView.setPullLoadEnable(false);// 不能上拉加载
        // Restores the refresh time that stopRefresh saved in AppVariate, so the header keeps
        // showing it after the view is rebuilt.
        outRefreshView.restoreLastRefreshTime(AppVariate.alarmInfoLastRefreshTime);
        outRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {

                // A pull-down refresh discards any user filter and queries all current QV P2P
                // devices from the first page (true).
                mMsgFilter.reset();
                List<String> qvDeviceUidList = DeviceManager.getQvP2pDeviceUidList();
                mMsgFilter.setQvDevIdList(qvDeviceUidList);

                getP().queryAlarmMsgList(true, mMsgFilter);
            }

            @Override
            public void onLoadMore() {
                // Loading more passes false and keeps the current filter, so paging stays within
                // the same criteria.
                getP().queryAlarmMsgList(false, mMsgFilter);
            }
        });

        outRefreshView.setOnTopRefreshTime(new OnTopRefreshTime() {
            @Override
            public boolean isTop() {
                // The list counts as at the top, and so allowed to pull-refresh, only when its
                // first visible row is position 0.
                int firstVisiblePosition = lvAlarmInfo.getFirstVisiblePosition();
                return firstVisiblePosition == 0;
            }
        });

        outRefreshView.setOnBottomLoadMoreTime(new OnBottomLoadMoreTime() {
            @Override
            public boolean isBottom() {
                // For example, with 20 items and last visible position 19 the list is at the
                // bottom; at 18 it is not.
                int lastVisibleItem = lvAlarmInfo.getLastVisiblePosition();
                return lastVisibleItem == mTotalItemCount - 1;
            }
        });

        outRefreshView.setAutoRefresh(true);

        ivAlarmSetting.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

        // Recreates startTime, which onDestroyView clears, each time the listeners are set up.
        initTime();
    }

    @Override
    public void processLogic() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.alarm_fragment_alarm_msg_list;
    }

    /**
     * Hiding or showing a fragment does not trigger its own onPause or onResume, so these are
     * called here to match visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            // Being shown again always discards any user filter, starts the refresh animation and
            // reloads page one for all current devices.
            mMsgFilter.reset();
            List<String> qvDeviceUidList = DeviceManager.getQvP2pDeviceUidList();
            mMsgFilter.setQvDevIdList(qvDeviceUidList);

            // Refresh the alarm messages when shown
            outRefreshView.startRefresh(false);
            getP().queryAlarmMsgList(true, mMsgFilter);
            onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with non-null data replaces the filter; a cancelled or empty result
        // leaves the current filter and list unchanged.
        if (requestCode == REQUEST_CODE_MSG_FILTER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                noStop = true;
                outRefreshView.startRefresh(false);

                // The filter comes back as a Parcelable under the same key that
                // jumpToSelectAlarmMsgFilterView uses to send it.
                mMsgFilter = data.getParcelableExtra("alarmMsgFilter");

                getP().queryAlarmMsgList(true, mMsgFilter);
            }
        }
    }

    /**
     * Copies each Calendar field of date into date_time, narrowing it to the field's short or byte
     * type. The month gets 1 added because Calendar months are zero-based, so March (2) is stored
     * as 3.
     */
    public void date2Date_Time(Date date, Date_Time date_time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        date_time.year = (short) calendar.get(Calendar.YEAR);
        date_time.month = (short) (calendar.get(Calendar.MONTH) + 1);
        date_time.day = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        date_time.hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        date_time.minute = (byte) calendar.get(Calendar.MINUTE);
        date_time.second = (byte) calendar.get(Calendar.SECOND);
        date_time.minsecond = (byte) calendar.get(Calendar.MILLISECOND);
    }

    /**
     * Sets only the time part to 00:00:00, the start of a day; the date fields keep the defaults
     * from the Date_Time constructor.
     */
    private void initTime() {
        startTime = new Date_Time();
        startTime.hour = 0;
        startTime.minute = 0;
        startTime.second = 0;
    }

    @Override
    public void onClick(View v) {
        if (v == ivAlarmSetting) {
            Intent intent = new Intent(getActivity(), SelectAlarmSettingChannelActivity.class);
            startActivity(intent);
        } else if (v == ivSearch) {
            jumpToSelectAlarmMsgFilterView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        startTime = null;
        endTime = null;
    }

    /**
     * Switching back to Normal clears the adapter and shows the setting and search icons again;
     * any other mode hides them. The adapter is told the new mode last in both cases.
     */
    public void setMode(final Mode mode) {
        mMode = mode;
        if (mode == Mode.Normal) {
            mAdapter.clear();
            showNormalMode();
        } else {
            showEditMode();
        }
        mAdapter.setMode(mode);
    }

    public void showEditMode() {
        ivAlarmSetting.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
    }

    public void showNormalMode() {
        ivAlarmSetting.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.VISIBLE);
    }

    /**
     * This only rebinds the field. What the list displays comes from mAdapter.setData in
     * showAlarmMsgListView.
     */
    @Override
    public void setAlarmMsgList(List<AlarmInfo> data) {
        mAlarmInfoList = data;
    }

    @Override
    public void showAlarmMsgListView(int actionTag, List<AlarmInfo> data) {
        // An empty result still reaches mAdapter.setData, so the list is cleared as well as the
        // no-data message being shown.
        int count = data.size();
        if (count < 1) {
            showMessage(R.string.nodataerro);
        }
        mAdapter.setData(data);

        // Tag 1 stops the refresh, sets load-more and posts AlarmPushEvent(false) on the EventBus.
        // Tag 2 only stops the refresh, and any other tag leaves the refresh state as it is.
        switch (actionTag) {
            case 1:
                stopRefresh();
                // Load-more is enabled only when this result holds at least 15 items; for example,
                // 10 items disables it and 15 enables it.
                outRefreshView.setPullLoadEnable(data.size() >= 15);

                EventBus.getDefault().post(new AlarmPushEvent(false));
                break;

            case 2:
                stopRefresh();
                break;

            default:
                break;
        }
    }

    /**
     * Stops both the header refresh and any running pull-up load, and saves the refresh time to
     * AppVariate so later setups can restore it.
     */
    private void stopRefresh() {
        LogUtil.e("stopRefresh");
        outRefreshView.clearOffset();
        outRefreshView.stopRefresh();
        AppVariate.alarmInfoLastRefreshTime = outRefreshView.getLastRefreshTime();
        // stopLoadMore is called only while a pull-up load is actually in progress.
        if (outRefreshView.mPullLoading) {
            outRefreshView.stopLoadMore();
        }
    }

    @Override
    public void setListViewLoadMoreEnable(boolean enable) {
        outRefreshView.setPullLoadEnable(enable);
        // Disabling load-more also tells the user that no more data exists.
        if (!enable) {
            showMessage(R.string.general_no_more_data);
        }
    }

    /**
     * Builds a new dialog on each call and stores it in alertDialog so that the button handlers in
     * initDialogView can dismiss it.
     */
    @Override
    public void showAlarmMsgDetailDialog(String isDeal, final AlarmInfo mAlarmInfo) {
        LinearLayout root = (LinearLayout) getInflater().inflate(R.layout.alarminfo_select_type_dialog, null);

        initDialogView(root, isDeal, mAlarmInfo);

        alertDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        alertDialog.setContentView(root);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog size is taken from the screen; for example, a 1080x1920 screen gives 810 wide
        // and 640 high.
        lp.width = AppVariate.getScreenWidth() * 3 / 4;
        lp.height = AppVariate.getScreenHeight() / 3;
        window.setAttributes(lp);

        alertDialog.show();
    }

    /**
     * Fills the detail dialog and wires its buttons. Preview and playback are offered only for
     * alarms that are not port alarms.
     */
    private void initDialogView(View root, String isDeal, final AlarmInfo mAlarmInfo) {
        TextView tvTitle = root.findViewById(R.id.tv_dialog_alarm_title);
        TextView tvAlarmInfo = root.findViewById(R.id.tv_dialog_alarmInfo);
        TextView tvGoPreview = root.findViewById(R.id.tv_dialog_alarm_previewFrg);
        TextView tvGoPlayback = root.findViewById(R.id.tv_dialog_alarm_playBackFrg);
        TextView tvCancel = root.findViewById(R.id.tv_dialog_alarm_cancel);

        TextView tvAlarmTime = root.findViewById(R.id.tv_dialog_alarmTime);
        tvAlarmTime.setVisibility(View.VISIBLE);

        tvTitle.setText(getString(R.string.alarmmanager_menu));
        tvAlarmTime.setText(mAlarmInfo.getTime());

        String alarmInfo;
        int alarmEvent = mAlarmInfo.getEvent();
        // Event 40 is an alarm-in port alarm
        boolean isPortAlarm = alarmEvent == 40;
        // For a port alarm the text is the parsed device name, the port label and the port parsed
        // by QvAlarmCoreApi; other alarms show the raw channel name.
        if (isPortAlarm) {
            QvAlarmCoreApi alarmCoreApi = QvAlarmCoreApi.getInstance();
            String parsedAlarmInPort = alarmCoreApi.parseAlarmInPort(mAlarmInfo);

            QvDeviceCoreApi deviceCoreApi = QvDeviceCoreApi.getInstance();
            String chName = deviceCoreApi.parseDeviceName(mAlarmInfo.getChName());

            alarmInfo = chName + " " + getString(R.string.dev_port) + " : " + parsedAlarmInPort;
        } else {
            alarmInfo = mAlarmInfo.getChName();
        }

        // The handling status is appended in brackets, so a channel "Cam1" with status "x" reads
        // "Cam1 [x]".
        alarmInfo += " [" + isDeal + "]";
        tvAlarmInfo.setText(alarmInfo);
        tvGoPreview.setVisibility(isPortAlarm ? View.GONE : View.VISIBLE);
        tvGoPlayback.setVisibility(isPortAlarm ? View.GONE : View.VISIBLE);
        tvGoPreview.setOnClickListener(v -> {
            // When ClickFilter.filter reports that this click on the view id should be dropped,
            // the handler returns and the dialog stays open.
            if (ClickFilter.filter(v.getId())) {
                return;
            }
            alertDialog.dismiss();
            jumpToPreviewView(mAlarmInfo);
        });
        tvGoPlayback.setOnClickListener(v -> {
            if (ClickFilter.filter(v.getId())) {
                return;
            }
            alertDialog.dismiss();
            // The dialog closes first, and the playback jump is handed to
            // QvPermissionUtils.externalStorage as a callback instead of being called directly.
            QvPermissionUtils.externalStorage(getActivity(), () -> jumpToPlaybackView(mAlarmInfo));
        });
        tvCancel.setOnClickListener(v -> {
            if (ClickFilter.filter(v.getId())) {
                return;
            }
            alertDialog.dismiss();
        });
    }

    /**
     * Checks run in order: null alarm, unknown device, unknown channel, then the device's preview
     * permission. Each failure except the null alarm shows a message and switches nothing.
     */
    @Override
    public void jumpToPreviewView(AlarmInfo mAlarmInfo) {
        if (mAlarmInfo == null) {
            return;
        }
        if (mActivity == null) {
            mActivity = (MainActivity) getActivity();
        }
        String devId = mAlarmInfo.getDevId();
        Device device = DeviceManager.getDevice(devId);
        if (device == null) {
            showMessage(R.string.sdk_device_no_exist);
            return;
        }
        int chNum = mAlarmInfo.getChNum();
        Channel channel = DeviceManager.getChannel(devId, chNum);
        if (channel == null) {
            showMessage(R.string.sdk_device_no_exist);
        } else {
            if (!device.getDevicePermissionInfo().allowPreview()) {
                showMessage(R.string.sdk_err_share_no_permission);
                return;
            }

            // The preview fragment receives exactly one ChannelCard, for the alarm's channel,
            // under the "devicelist" key.
            ArrayList<ChannelCard> deviceList = new ArrayList<>(1);
            deviceList.add(new ChannelCard(channel));
            PreviewFragmentQv fragment = new PreviewFragmentQv();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("devicelist", deviceList);
            fragment.setArguments(bundle);
            // Set before switching so that the global flag is already in place when the preview
            // fragment starts.
            AppVariate.isFromAlarmOrDeviceFrg = true;
            mActivity.switchPreviewFragment(fragment);
        }
    }

    /**
     * Same checks as jumpToPreviewView, but against the playback permission; on success the alarm
     * time is also passed so playback can refer to it.
     */
    @Override
    public void jumpToPlaybackView(AlarmInfo mAlarmInfo) {
        if (mAlarmInfo == null) {
            return;
        }
        if (mActivity == null) {
            mActivity = (MainActivity) getActivity();
        }
        String devId = mAlarmInfo.getDevId();
        Device device = DeviceManager.getDevice(devId);
        if (device == null) {
            showMessage(R.string.sdk_device_no_exist);
            return;
        }
        int chNum = mAlarmInfo.getChNum();
        Channel channel = DeviceManager.getChannel(devId, chNum);
        if (channel == null) {
            showMessage(R.string.sdk_device_no_exist);
        } else {
            if (!device.getDevicePermissionInfo().allowPlayback()) {
                showMessage(R.string.sdk_err_share_no_permission);
                return;
            }

            ArrayList<ChannelCard> deviceList = new ArrayList<>(1);
            deviceList.add(new ChannelCard(channel));
            PlaybackFragmentQv fragment = new PlaybackFragmentQv();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("devicelist", deviceList);
            bundle.putString("alarmTime", mAlarmInfo.getTime());
            fragment.setArguments(bundle);
            mActivity.switchPlaybackFragment(fragment);
        }
    }

    /**
     * Opens the filter screen in single-choice mode with the current filter. The filter is sent
     * through the Serializable overload of putExtra, and the result comes back to onActivityResult
     * under REQUEST_CODE_MSG_FILTER.
     */
    @Override
    public void jumpToSelectAlarmMsgFilterView() {
        Intent intent = new Intent(getActivity(), SelectAlarmMsgFilterActivity.class);
        intent.putExtra("choiceMode", ChoiceMode.SINGLE);
        intent.putExtra("isFromAlarm", true);
        intent.putExtra("alarmMsgFilter", (Serializable) mMsgFilter);
        startActivityForResult(intent, REQUEST_CODE_MSG_FILTER);
    }

    /**
     * Never returns null: a missing filter is replaced by a new empty AlarmMsgFilter that is kept
     * for later calls.
     */
    public AlarmMsgFilter getmMsgFilter() {
        if (mMsgFilter == null) {
            mMsgFilter = new AlarmMsgFilter();
        }
        return mMsgFilter;
    }

    /**
     * Replaces the filter that later queries use; it does not start a query itself.
     */
    public void setmMsgFilter(AlarmMsgFilter mMsgFilter) {
        this.mMsgFilter = mMsgFilter;
    }
}
