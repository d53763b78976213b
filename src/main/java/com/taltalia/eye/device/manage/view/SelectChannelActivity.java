/*
 * Shows the user's devices and favorite folders as an expandable list of channels, lets the user
 * pick one channel or several, and hands the picks back to the caller as an activity result.
 * getIntentData reads the launch flags, initView sets the buttons, setListener builds the adapter
 * and wires the list and tab callbacks, and processLogic asks the presenter to load devices. A
 * successful load, or a device-load broadcast once registerBoradcastReceiver has run, calls
 * applyDataChange, which rebuilds the group tree from DeviceManager and AppDatabase. Child items
 * report checks back through onChannelSelected and onChannelUnselected into selectedChannelList,
 * which toPreview packs into the result before finishing.
 */
package com.taltalia.eye.device.manage.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.adapter.DeviceExpandListAdapter;
import com.taltalia.eye.device.manage.common.DeviceManagerHelper;
import com.taltalia.eye.device.manage.contract.SelectChannelContract;
import com.taltalia.eye.device.manage.model.SelectChannelModel;
import com.taltalia.eye.device.manage.presenter.SelectChannelPresenter;
import com.taltalia.eye.main.event.SwitchFragmentEvent;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.FavoritesHelper;
import com.taltalia.eye.publico.listener.OnChannelSelectListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SelectChannelActivity extends BaseActivity<SelectChannelPresenter> implements SelectChannelContract.View, ExpandableListView.OnChildClickListener
        , ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener, OnChannelSelectListener {
    /**
     * Result codes passed to setResult: 200 when a multi-choice selection is confirmed, 201 when a
     * single tap picks one channel, so the caller can tell the two apart.
     */
    public static final int RESULT_CODE_MULTIPLE_CHOICE = 200;
    public static final int RESULT_CODE_SINGLE_CHOICE = 201;
    @BindView(R.id.device_iv_back)
    ImageView ivBack;
    @BindView(R.id.device_iv_add)
    ImageView ivAdd;
    @BindView(R.id.device_iv_confirm)
    ImageView ivConfirm;
    @BindView(R.id.device_rg_option)
    RadioGroup rgOption;
    @BindView(R.id.device_rb_option_channel_list)
    RadioButton rbOptionDevice;
    @BindView(R.id.device_rb_option_collect_channel)
    RadioButton rbOptionCollectChannel;
    @BindView(R.id.device_iv_show_mode)
    ImageView ivShowMode;
    @BindView(R.id.device_elv_channel_list)
    ExpandableListView elvChannelList;
    @BindView(R.id.device_bt_to_preview)
    Button btToPreview;
    @BindView(R.id.device_ll_select_channel_parent)
    LinearLayout llParent;
    /**
     * Lets onDestroy unregister only a receiver that was really registered, since
     * unregisterReceiver throws IllegalArgumentException for an unknown receiver.
     */
    private boolean isRegistered = false;
    /**
     * Channels currently checked. changeData marks a Child as checked when contains finds an equal
     * Channel here, so matching depends on Channel equality.
     */
    private List<Channel> selectedChannelList = new ArrayList<>();
    /**
     * Groups the adapter currently shows: device groups in the all-channel tab, favorite folders
     * in the collect tab. The long-click handler indexes it by group position, so it must stay in
     * the order passed to updateGroups.
     */
    private final List<Group> groupList = new ArrayList<>();
    /**
     * One group per favorite folder, rebuilt on every changeData whatever tab is shown, and always
     * handed to the adapter.
     */
    private final List<Group> favoritesGroupList = new ArrayList<>();

    public final static int CATEGORY_ALL_CHANNEL = 0;
    public final static int CATEGORY_COLLECT_CHANNEL = 1;
    private List<Favorites> favoritesList;
    private ChoiceMode choiceMode;
    private boolean isForPlayback;
    private boolean isForAlarm;
    private DeviceExpandListAdapter mAdapter;
    private int mSelectedCategory = CATEGORY_ALL_CHANNEL;
    /**
     * 0 for list mode, 1 for thumbnail mode; the show-mode click flips between them.
     */
    private int mShowMode = 0;
    /**
     * Preselection from the caller's "selectDevs" extra; initSelectedChannelList restores it each
     * time the tab changes.
     */
    private List<Channel> mIntentChannelList;
    private HashMap<Integer, Channel> mChannelListHashMap;
    private boolean checkZeroChannelAbility = false;
    /**
     * Time of the last limit toast, used to show that toast at most once per second.
     */
    private long mLastExceedLimitTipTime;
    private LoadDeviceReceiver receiver;
    /**
     * Index of the group the user is expanding, or -1 when none is.
     */
    private int mExpandPos = -1;
    private boolean mIsPicMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_select_channel;
    }

    @Override
    public SelectChannelPresenter createPresenter() {
        return new SelectChannelPresenter(new SelectChannelModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run first: choiceMode and isForPlayback are read right below.
        getIntentData();
        // Both branches hide the confirm icon and show back only for playback callers; the only
        // difference is that multi-choice shows the preview button.
        if (choiceMode == ChoiceMode.SINGLE) {
            ivBack.setVisibility(isForPlayback ? View.VISIBLE : View.INVISIBLE);
            ivConfirm.setVisibility(View.INVISIBLE);
            btToPreview.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(isForPlayback ? View.VISIBLE : View.INVISIBLE);
            ivConfirm.setVisibility(View.INVISIBLE);
            btToPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without any extras the screen falls back to single choice with no preselection. Alarm
     * callers skip the preselected list entirely.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            choiceMode = (ChoiceMode) intent.getExtras().getSerializable("choiceMode");
            isForPlayback = intent.getBooleanExtra("isFromPlayback", false);
            isForAlarm = intent.getBooleanExtra("isFromAlarm", false);
            checkZeroChannelAbility = intent.getBooleanExtra("checkZeroChannelAbility", false);
            mIsPicMode = intent.getBooleanExtra("isPicMode", false);
            if (!isForAlarm) {
                ArrayList sCards = intent.getParcelableArrayListExtra("selectDevs");
                if (sCards != null) {
                    mIntentChannelList = DeviceManager.getChannelListFromChannelCardList(sCards);
                }
                initSelectedChannelList();
            }
            // Single choice always starts empty, because a tap returns at once with just that
            // channel.
            if (choiceMode == ChoiceMode.SINGLE){
                selectedChannelList.clear();
            }
        } else {
            choiceMode = ChoiceMode.SINGLE;
        }
    }

    /**
     * Resets the selection to the caller's preselection in multi-choice mode, or empties it in
     * single mode. Because tab switches call this, picks made in one tab are dropped when the user
     * switches to the other.
     */
    private void initSelectedChannelList() {
        selectedChannelList.clear();
        if (choiceMode != ChoiceMode.SINGLE && mIntentChannelList != null) {
            selectedChannelList.addAll(mIntentChannelList);
        }
    }


    @Override
    public void setListener() {
        // The adapter receives the choice mode and the tab as they stand now; later tab changes
        // are pushed through setListCategory.
        mAdapter = new DeviceExpandListAdapter(this, 20, choiceMode, mSelectedCategory);
        mAdapter.setPicMode(mIsPicMode);
        elvChannelList.setAdapter(mAdapter);
        elvChannelList.setOnChildClickListener(this);
        elvChannelList.setOnGroupClickListener(this);
        elvChannelList.setOnGroupCollapseListener(this);
        elvChannelList.setOnGroupExpandListener(this);
        elvChannelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int grpPos;
                // Group and child rows are handled; the flat position is turned into a packed
                // group/child pair, and childPos is negative for a group header.
                int type = ExpandableListView.getPackedPositionType(id);
                if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP || type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    ExpandableListView elv = (ExpandableListView) parent;
                    long pos = elv.getExpandableListPosition(position);
                    grpPos = ExpandableListView.getPackedPositionGroup(pos);
                    int childPos = ExpandableListView.getPackedPositionChild(pos);
                    if (mAdapter.hasCollectChild() && grpPos >= 0 && mSelectedCategory != CATEGORY_ALL_CHANNEL) {  //仅仅在收藏模式下长按可以删除
                        Group group = groupList.get(grpPos);
                        if (childPos < 0) { //组目录的长按
                            // Renaming or deleting the folder rebuilds the tree so the list shows
                            // the new folder state.
                            FavoritesHelper.getInstance().modifyFavorites(mContext, group.getFavorites(), new FavoritesHelper.OnModifyFavorite() {
                                @Override
                                public void onModifyName() {
                                    changeData();
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onDeleteFavorites() {
                                    changeData();
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        } else { //通道的长按
                            Child child = mAdapter.getChild(grpPos, childPos);
                            Channel channel = child.getChannel();
                            // Removes this channel from this folder only, after a confirm dialog;
                            // the channel stays selectable in the device list.
                            deleteFavoriteChannel(group.getFavorites().getId(), channel.getCid(), channel.getChannelNo());
                        }
                        // Returning true consumes the long press so no click follows it.
                        return true;
                    }
                }
                return false;
            }
        });
        // 列表展示方式选择
        rgOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Acts only when the tab really changes: it updates the adapter's category, resets
                // the selection and rebuilds the groups for the new tab.
                switch (checkedId) {
                    case R.id.device_rb_option_channel_list:
                        if (mSelectedCategory != CATEGORY_ALL_CHANNEL) {
                            mSelectedCategory = CATEGORY_ALL_CHANNEL;
                            mAdapter.setListCategory(mSelectedCategory);
                            initSelectedChannelList();
                            applyDataChange();
                        }
                        break;
                    case R.id.device_rb_option_collect_channel:
                        if (mSelectedCategory != CATEGORY_COLLECT_CHANNEL) {
                            mSelectedCategory = CATEGORY_COLLECT_CHANNEL;
                            mAdapter.setListCategory(mSelectedCategory);
                            initSelectedChannelList();
                            applyDataChange();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void processLogic() {
        // The result comes back through showQueryDeviceListSucceedView.
        getP().queryDeviceList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        llParent.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
    }

    @Override
    public void showQueryDeviceListSucceedView(List<Device> deviceList) {
        // A late load result may arrive after finish; the tree is not rebuilt then.
        if (!this.isFinishing()) {
            applyDataChange();
        }
    }

    @Override
    public void showExceedNumLimitTip(int maxNum) {
        // Debounces repeated refusals: with taps at 0 ms and 800 ms only one toast shows, and a
        // tap at 1200 ms shows a second. The field starts at 0, so the first refusal always shows.
        long now = System.currentTimeMillis();
        if (now - mLastExceedLimitTipTime <= 1000) {
            return;
        }
        mLastExceedLimitTipTime = now;
        ToastUtils.showS(String.format(getString(R.string.max_32), Integer.toString(maxNum)));
    }

    @Override
    public void showSelectChannelNumView(int selectedChannelSize) {
        // The ok label followed by the count, so three selected channels add "(3)".
        String btText = getString(R.string.ok) + "(" + selectedChannelSize + ")";
        btToPreview.setText(btText);
    }

    @OnClick({R.id.device_iv_back, R.id.device_iv_add, R.id.device_ll_show_mode, R.id.device_iv_confirm, R.id.device_bt_to_preview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.device_iv_back:
                finish();
                break;
            case R.id.device_iv_add:
                // Asks the main screen to switch to device management; playback callers also get
                // RESULT_OK so they know the screen closed for this.
                EventBus.getDefault().post(new SwitchFragmentEvent("DeviceManageFragment"));
                if (isForPlayback) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.device_iv_confirm:
            case R.id.device_bt_to_preview:
                // The confirm icon and the preview button both return the multi-choice result.
                toPreview(RESULT_CODE_MULTIPLE_CHOICE);
                break;

            case R.id.device_ll_show_mode:
                if (mShowMode == 0) {
                    mShowMode = 1;
                    ivShowMode.setImageResource(R.drawable.device_btn_show_mode_thumbnail);
                } else {
                    mShowMode = 0;
                    ivShowMode.setImageResource(R.drawable.device_btn_show_mode_list);
                }
                mAdapter.updateShowMode(mShowMode);
                break;

        }
    }

    /**
     * The int is used as the result code, not a request code. The selection is converted to
     * channel cards under "selectedDevices".
     */
    private void toPreview(int requestCode) {
        LogUtil.i("selectedChannelList.size=" + selectedChannelList.size());
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectedDevices", (ArrayList) DeviceManagerHelper.convertToChanelCardList(selectedChannelList));
        setResult(requestCode, data);
        finish();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window's layout params are adjusted here because the decor view has them once it is
        // attached; onConfigurationChanged repeats this so the panel follows rotation.
        adjustDialogLayout();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustDialogLayout();
    }

    private void adjustDialogLayout() {
        // 重新设置宽高
        View root = getWindow().getDecorView();
        WindowManager.LayoutParams rootParams = (WindowManager.LayoutParams) root.getLayoutParams();

        // Portrait docks a full-width panel at the bottom with three fifths of the height, e.g.
        // 1920 px tall gives 1152 px; landscape docks it at the top left with three fifths of the
        // width and full height. Multiplying before dividing keeps integer precision.
        if (ScreenUtils.isPortrait(this)) {
            rootParams.gravity = Gravity.START | Gravity.BOTTOM;
            rootParams.x = 1;
            rootParams.y = 1;
            rootParams.width = ScreenUtils.getScreenWidth(this);
            rootParams.height = ScreenUtils.getScreenHeight(this) * 3 / 5;
        } else {
            rootParams.x = 1;
            rootParams.y = 1;
            rootParams.gravity = Gravity.START | Gravity.TOP;
            rootParams.width = ScreenUtils.getScreenWidth(this) * 3 / 5;
            rootParams.height = ScreenUtils.getScreenHeight(this);
        }

        getWindowManager().updateViewLayout(root, rootParams);
    }

    /**
     * Runs in two passes. The first builds a Group per non-null device with a Child per channel,
     * checks children found in selectedChannelList and counts them per group; children are built
     * in every tab because the second pass reuses them. The second pass attaches those same Child
     * objects to favorite folders, so a channel checked in one place shows as checked in the
     * other.
     */
    public void changeData() {
        List<Device> deviceList = DeviceManager.getDeviceList();
        List<Child> childList = new ArrayList<>();
        groupList.clear();
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            if (device == null) {
                continue;
            }
            Group group = new Group(device);
            List<Channel> channelList = DeviceManager.getChannelList(device.getCid(), checkZeroChannelAbility);
            for (int j = 0; j < channelList.size(); j++) {
                Channel channel = channelList.get(j);
                Child child = new Child(channel);
                child.setChannelSelectListener(this);
                if (selectedChannelList.contains(channel)) {
                    child.setChecked(true, false);
                    group.addSelectedChildCount();
                }
                child.addParent(group);
                group.addChildItem(child);
                childList.add(child);
            }
            // Device groups are shown only in the all-channel tab.
            if(mSelectedCategory == CATEGORY_ALL_CHANNEL) {
                groupList.add(group);
            }
        }


        favoritesList = AppDatabase.getAllFavorites();
        List<FavoritesChannel> channelList = AppDatabase.getAllFavoritesChannelByUserId();
        favoritesGroupList.clear();
        Set<Child> hasCollectChildList = new HashSet<>();
        for (Favorites favorites : favoritesList) {
            Group group = new Group(favorites);
            for (FavoritesChannel favoritesChannel : channelList) {
                // 匹配收藏夹组
                if (!favoritesChannel.getFavoritesId().equals(favorites.getId())) {
                    continue;
                }

                // 将组和孩子挂起来
                for (Child child : childList) {
                    Channel channel = child.getChannel();
                    // A favorite record matches the channel with the same device id and channel
                    // number; break stops at the first match, so each record attaches at most one
                    // child.
                    if (channel.getCid().equals(favoritesChannel.getUid()) &&
                            channel.getChannelNo() == favoritesChannel.getChannelNo()) {
                        child.addParent(group);
                        group.addChildItem(child);
                        if (child.isChecked()) {
                            group.addSelectedChildCount();
                        }
                        // The set counts a channel once even when it sits in several folders.
                        hasCollectChildList.add(child);
                        break;
                    }
                }
            }
            // Folders are added even when none of their channels is found, so empty folders still
            // show.
            favoritesGroupList.add(group);
        }

        if (mSelectedCategory == CATEGORY_COLLECT_CHANNEL) {
            groupList.addAll(favoritesGroupList);
        }

        // The adapter gets the distinct favorite children and every folder, then the groups for
        // the current tab.
        mAdapter.setCollectDevicesAndGroup(new ArrayList<>(hasCollectChildList), favoritesGroupList);
        mAdapter.updateGroups(groupList);
    }

    public void applyDataChange() {
        changeData();
        // Refreshes the button count after the rebuild, since the selection may have been reset by
        // the caller.
        showSelectChannelNumView(selectedChannelList.size());
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constants.Device_Load_ACTION);
        //注册广播
        receiver = new LoadDeviceReceiver();
        // Sets isRegistered so onDestroy knows to unregister.
        registerReceiver(receiver, myIntentFilter);
        LogUtil.i("registerBoradcastReceiver");
        isRegistered = true;
    }

    private void deleteFavoriteChannel(Long favoritesId, String cid, int chlNO) {
        // The lambda runs only when the user confirms; it deletes the row and rebuilds the tree.
        MyDialog2.Builder.ShowCommonDialog(this, R.string.is_cancel_collect, () -> {
            AppDatabase.deleteFavoritesChannel(favoritesId, cid, chlNO);
            changeData();
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public boolean onChannelSelected(Channel channel) {
        // Playback allows 4 channels, other callers 64. With 4 already picked for playback, a
        // fifth returns false and shows the tip with 4.
        int count = isForPlayback ? 4 : 64;
        if (selectedChannelList.size() < count) {
            selectedChannelList.add(channel);
            showSelectChannelNumView(selectedChannelList.size());
            return true;
        } else {
            showExceedNumLimitTip(count);
            return false;
        }
    }

    @Override
    public void onChannelUnselected(Channel channel) {
        // List.remove drops the first equal channel and does nothing when none is present.
        selectedChannelList.remove(channel);
        showSelectChannelNumView(selectedChannelList.size());
    }

    /**
     * Acts only for the to_preview view id and ignores any other view.
     */
    public void toPreview(View view) {
        switch (view.getId()) {
            case R.id.to_preview:
                toPreview(RESULT_CODE_MULTIPLE_CHOICE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegistered) {
            unregisterReceiver(receiver);
            isRegistered = false;
        }
    }

    public @interface ListCategory {
    }

    @Override
    public void onGroupExpand(int i) {
        // Collapses every other group, so at most one group is open at a time.
        for (int j = 0; j < mAdapter.getGroupCount(); j++) {
            if (i != j) {
                elvChannelList.collapseGroup(j);
            }
        }
    }

    @Override
    public void onGroupCollapse(int i) {

    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        // Playback callers may only pick channels whose device grants playback permission; a
        // missing child or device is logged and ignored.
        if (isForPlayback) {
            Child childItem = mAdapter.getChild(groupPosition, childPosition);
            if (childItem != null) {
                Device device = childItem.getParentDevice();
                if (device != null) {
                    if (!device.getDevicePermissionInfo().allowPlayback()) {
                        showMessage(R.string.sdk_err_share_no_permission);
                        return false;
                    }
                } else {
                    LogUtil.e("device is null!");
                    return false;
                }
            } else {
                LogUtil.e("child is null!");
                return false;
            }
        }
        // In single mode the child is toggled first so its change can reach selectedChannelList
        // through the listener set in changeData before toPreview packs the result.
        if (choiceMode == ChoiceMode.SINGLE) {
            mAdapter.getChild(groupPosition, childPosition).toggle();
            toPreview(RESULT_CODE_SINGLE_CHOICE);
        } else {
            // Multi-choice checking is left to the adapter; note the argument order is child, then
            // group.
            mAdapter.handleClick(childPosition, groupPosition);
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // In picture mode an IoT device group shows a toast and returns true, which consumes the
        // click so the group does not expand.
        if (isForPlayback) {
            Device checkDevice = mAdapter.getGroup(i).getDevice();
            if (mIsPicMode) {
                if (checkDevice.isIotDevice()) {
                    QvToastUtil.showS(R.string.key_can_no_pic_play);
                    mExpandPos = -1;
                    return true;
                }
            }
        }
        // The list has not toggled yet, so a collapsed group is about to open and its index is
        // kept; an open one is about to close and -1 is stored.
        if (!elvChannelList.isGroupExpanded(i)) {
            mExpandPos = i;
        } else {
            mExpandPos = -1;
        }
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }

    /**
     * Inner, non-static receiver so it can call applyDataChange on this activity; a receiver
     * registered without a handler runs on the main thread.
     */
    public class LoadDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("BroadcastReceiver onReceive");
            applyDataChange();
        }
    }
}
