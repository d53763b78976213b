/*
 * Lets the user pick an alarm-capable device, or one of its channels, as the alarm message filter,
 * and hands the choice back to the caller as an AlarmMsgFilter with result code 201. Intent extras
 * fix the choice mode and flags first. setListener builds the expandable adapter, and processLogic
 * asks the presenter for devices. The success callback then rebuilds one Group per device, with a
 * Child per channel, checking the channels already in selectedChannelList. Children report checks
 * back through onChannelSelected and onChannelUnselected, which keep that list in step under a
 * cap. In single mode a channel click, or a click on a device that is not an HsCloud device, ends
 * the screen with the result.
 */
package com.taltalia.eye.device.manage.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.device.manage.adapter.DeviceExpandListAdapter;
import com.taltalia.eye.device.manage.contract.SelectChannelContract;
import com.taltalia.eye.device.manage.model.SelectChannelModel;
import com.taltalia.eye.device.manage.presenter.SelectChannelPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.listener.OnChannelSelectListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the MVP view for the presenter and as the listener for the list's group and child events
 * and for each Child's select callbacks.
 */
public class SelectAlarmMsgChannelActivity extends TitlebarBaseActivity<SelectChannelPresenter> implements SelectChannelContract.View, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener, OnChannelSelectListener {

    @BindView(R.id.device_elv_channel_list)
    ExpandableListView elvChannelList;

    private boolean isRegistered = false;

    private List<Favorites> folderList = new ArrayList<>();
    /**
     * Channels currently checked, in the order they were added. It is seeded from the "selectDevs"
     * extra, changed by the child callbacks, and its first entry becomes the filter in single
     * mode.
     */
    private List<Channel> selectedChannelList = new ArrayList<>();
    private List<Channel> collectChannelList = new ArrayList<>();
    private List<Group> groupList = new ArrayList<>();
    private List<Group> collectGroupList = new ArrayList<>();
    private Dialog alertDialog;
    private DeviceExpandListAdapter mAdapter;
    private HashMap<Integer, Channel> mChannelListHashMap;
    private List<Channel> mIntentChannelList;  //上一个界面已选择设备
    /**
     * Time in milliseconds when the limit toast was last shown, used to throttle repeats.
     */
    private long mLastExceedLimitTipTime;
    private boolean isForPlayback;
    private boolean isForAlarm;
    private ChoiceMode choiceMode;
    /**
     * Position of the only expanded group, or -1 when none is expanded.
     */
    private int mExpandPos = -1;
    private boolean checkZeroChannelAbility = false; // 是否对首通道拥有的能力进行过滤

    @Override
    public SelectChannelPresenter createPresenter() {
        return new SelectChannelPresenter(new SelectChannelModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The choice mode read here is later handed to the adapter in setListener.
        setTitlebar(getString(R.string.str_devlist));
        getIntentData();
    }

    private void getIntentData(){

        Intent intent = getIntent();
        // Without extras the screen runs in single mode with no preselection, and every flag stays
        // false.
        if (intent==null || intent.getExtras() == null){
            choiceMode = ChoiceMode.SINGLE;
            return;
        }
        Bundle bundle = intent.getExtras();
        // If the extra is absent this is null, which is not SINGLE, so the click handlers take the
        // multi-select branches.
        choiceMode = (ChoiceMode) bundle.getSerializable("choiceMode");
        isForPlayback = intent.getBooleanExtra("isFromPlayback",false);
        isForAlarm = intent.getBooleanExtra("isFromAlarm",false);
        checkZeroChannelAbility = intent.getBooleanExtra("checkZeroChannelAbility", false);
        // A preselection from the previous screen is taken only when the screen is not opened for
        // alarms.
        if (!isForAlarm) {
            mIntentChannelList = (List<Channel>) intent.getSerializableExtra("selectDevs");
            initSelectedChannelList();
        }

        // Single mode starts empty, so the channel toggled on the first click becomes the first
        // entry that dealSelectChannel reads.
        if (choiceMode == ChoiceMode.SINGLE){
            selectedChannelList.clear();
        }

    }

    /**
     * Replaces the current selection with the passed-in list, or leaves it empty when that list is
     * null.
     */
    private void initSelectedChannelList(){
        selectedChannelList.clear();
        if (mIntentChannelList != null) {
            selectedChannelList.addAll(mIntentChannelList);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_select_alarm_channel;
    }

    @Override
    public void setListener() {

        mAdapter = new DeviceExpandListAdapter(this,20,choiceMode,0,true);
        elvChannelList.setAdapter(mAdapter);
        elvChannelList.setOnChildClickListener(this);
        elvChannelList.setOnGroupClickListener(this);
        elvChannelList.setOnGroupCollapseListener(this);
        elvChannelList.setOnGroupExpandListener(this);
    }

    @Override
    public void processLogic() {
        // The result comes back through showQueryDeviceListSucceedView.
        getP().queryDeviceList(true);
    }


    @Override
    public void showQueryDeviceListSucceedView(List<Device> deviceList) {
        // Skips the rebuild once the activity is closing, for example after a selection has
        // already set the result.
        if (isFinishing())return;
        applyDataChange();
    }

    @Override
    public void showExceedNumLimitTip(int limitNum) {
        long now = System.currentTimeMillis();
        // Shows at most one toast per second: with tips at 1000, 1800 and 2100 ms, the second is
        // dropped (gap 800) and the third is shown (gap 1100, measured from the last shown toast).
        if ((now - mLastExceedLimitTipTime)<=1000){
            return;
        }
        this.mLastExceedLimitTipTime = now;
        ToastUtils.showS(String.format(getString(R.string.max_32), Integer.toString(limitNum)));
    }


    @Override
    public void showSelectChannelNumView(int selectCount) {
    }

    /**
     * update data
     */
    public void changeData() {
        // The groups are built from DeviceManager's alarm-capable devices, not from the list the
        // presenter passed in.
        List<Device> mAllDeviceList = DeviceManager.getSupportAlarmDeviceList();
        List<Channel> mChannelList = new ArrayList<Channel>();
        // Rebuilt from scratch on every call, so group indexes match the adapter's positions that
        // onGroupClick uses.
        groupList.clear();
        for (int i = 0; i < mAllDeviceList.size(); i++) {
            Device device = mAllDeviceList.get(i);
            if (device == null) {
                continue;
            }
            Group group = new Group(device);
            List<Channel> channelList = DeviceManager.getChannelList(device.getCid());
            for (int j = 0; j < channelList.size(); j++) {
                Channel channel = channelList.get(j);

                Child child = new Child(channel);
                // Each child reports check changes to this activity, which keeps
                // selectedChannelList current.
                child.setChannelSelectListener(this);

                // Matching relies on Channel equality. A preselected channel is checked and
                // counted on its group, so the group header can show how many of its children are
                // chosen.
                if (selectedChannelList.contains(channel)){
                    child.setChecked(true,false);
                    group.addSelectedChildCount();
                }
                child.addParent(group);
                group.addChildItem(child);

            }
            groupList.add(group);
        }
        // The adapter receives the whole new group list in one call.
        mAdapter.updateGroups(groupList);
    }

    public void applyDataChange() {
        changeData();
        showSelectChannelNumView(selectedChannelList.size());
    }

    /**
     * collect device
     */
    private void collectDevice() {
        // Collecting needs at least one selected channel; otherwise a prompt asks the user to
        // select a device first.
        if (!selectedChannelList.isEmpty()) {
            showCollectDialog();
        } else {
            ToastUtils.showS(R.string.selector_dev_first);
        }
    }

    private void showCollectDialog() {
        // Folder names keep the same order as folderList, so a list position maps back to its
        // folder.
        String[] items = new String[folderList.size()];
        for (int i = 0; i < folderList.size(); i++) {
            items[i] = folderList.get(i).getFavoritesName();
        }

        LinearLayout layout = (LinearLayout) getInflater().inflate(R.layout.collect_dialog, null);
        ImageView iv_collect_title_addfolder = (ImageView) layout
                .findViewById(R.id.iv_collect_title_addfolder);
        TextView cancel_collect = (TextView) layout.findViewById(R.id.cancel_collect);

        cancel_collect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        iv_collect_title_addfolder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInputDialog();
            }
        });

        ListView item_list = (ListView) layout.findViewById(R.id.collect_folder_list);
        setFolderList( item_list,items);
        // The dialog is kept in a field so the cancel handler can dismiss it. It is anchored to
        // the bottom at full width with its height fitted to content.
        alertDialog = new Dialog(SelectAlarmMsgChannelActivity.this, R.style.CustomDialogTheme);
        alertDialog.setContentView(layout);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        alertDialog.show();
    }

    public void setFolderList(ListView list,String[] items) {
    }

    private AlertDialog alertDialog2 = null;
    //show input dialog
    private void showInputDialog() {
        LinearLayout layout = (LinearLayout) getInflater()
                .inflate(R.layout.input, null);
        final EditText et = (EditText) layout.getChildAt(0);
        // With an empty name the positive button keeps the dialog open and shows a toast. The
        // negative button closes it normally.
        alertDialog2 = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.input_name))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (TextUtils.isEmpty(et.getText().toString())) {
                            // Setting the flag to false makes the automatic dismissal after the
                            // button click leave the window up.
                            noClose(alertDialog2, false);
                            ToastUtils.showS(R.string.favorite_empty);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        noClose(alertDialog2, true);
                    }
                })
                .setView(layout).create();
        alertDialog2.getWindow().setGravity(Gravity.CENTER);
        alertDialog2.show();

    }


    protected void deleteFolder(final String name, Context context) {
        // Asks for confirmation. On OK it reopens the collect dialog and rebuilds the channel list
        // before refreshing the adapter.
        final MyDialog2 myDialog2 = new MyDialog2(mContext);
        myDialog2.setMessage(R.string.resure_delete);
        myDialog2.setPositiveClickListener(R.string.ok, new MyDialog2.onPositiveClickListener() {
            @Override
            public void onClick() {
                myDialog2.dismiss();
                showCollectDialog();
                changeData();
                mAdapter.notifyDataSetChanged();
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

    //set the input box not close
    public void noClose(Dialog dialog, boolean close) {
        // Writes the private mShowing flag declared on the dialog's superclass (Dialog for an
        // AlertDialog). A false value stops the dismissal that follows a button click, and true
        // lets it close. Reflection errors are only printed, so the dialog then closes as usual.
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, close);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onChannelSelected(Channel channel) {
        // 为回放设置的最大通道数目:
        int playBackMaxChannelCnt = 4;
        // 为设备列表的最大通道数目:
        int deviceListMaxChannelCnt = 64;
        // The cap is 4 channels for playback and 64 otherwise. In playback with 4 already chosen,
        // a fifth is refused, the tip is shown and false is returned.
        int maxChannelCnt = isForPlayback ? playBackMaxChannelCnt : deviceListMaxChannelCnt;
        if (selectedChannelList.size()<maxChannelCnt){
            selectedChannelList.add(channel);
            showSelectChannelNumView(selectedChannelList.size());
            return true;
        } else {
            showExceedNumLimitTip(maxChannelCnt);
            return false;
        }

    }

    @Override
    public void onChannelUnselected(Channel channel) {
        // Removes the first equal entry; a channel that is not in the list leaves it unchanged.
        selectedChannelList.remove(channel);
        showSelectChannelNumView(selectedChannelList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Flips the flag back to false when it was set.
        if (isRegistered) {
            isRegistered = !isRegistered;
        }
    }

    /**
     * Receiver
     */
    public class LoadDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the group list on every broadcast it receives.
            LogUtil.i("BroadcastReceiver onReceive");
            applyDataChange();
        }
    }

    /***********************implements for ChannelListView***********************************************************************************************/
    @Override
    public void onGroupCollapse(int groupPosition) {
        mExpandPos = -1;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every other group, so at most one group is expanded at a time.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                elvChannelList.collapseGroup(i);// 展开被选的group，收缩其他的group
            }
        }
        mExpandPos = groupPosition;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // In single mode the toggle adds the channel to selectedChannelList through the child's
        // listener, and the result is returned at once. Other modes let the adapter handle the
        // click.
        if (choiceMode == ChoiceMode.SINGLE){
            Child child = mAdapter.getChild(groupPosition,childPosition);
            child.toggle();
            dealSelectChannel();
        } else {
            mAdapter.handleClick(childPosition,groupPosition);
        }
        // Returning false leaves the list's default click handling in place.
        return false;
    }

    private void dealSelectChannel(){
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        // The first selected channel becomes the filter: its device's cloud type, device id,
        // channel name and channel number.
        Channel topChannel = selectedChannelList.get(0);
        AlarmMsgFilter alarmMsgFilter = new AlarmMsgFilter();
        alarmMsgFilter.setFilterCloudType(topChannel.getDevice().getCloudType());
        alarmMsgFilter.setDeviceId(topChannel.getCid());
        alarmMsgFilter.setNodeName(topChannel.getChanName());
        alarmMsgFilter.setChannelNo(topChannel.getChannelNo());
        mBundle.putParcelable("alarmMsgFilter",alarmMsgFilter);
        mIntent.putExtras(mBundle);
        // 201 is the result code the caller receives together with the "alarmMsgFilter"
        // parcelable.
        setResult(201,mIntent);
        finish();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (choiceMode == ChoiceMode.SINGLE){
            Group group = groupList.get(groupPosition);
            Device device = group.getDevice();
            // A device that is not an HsCloud device is chosen as a whole, and returning true
            // consumes the click so the group does not expand. HsCloud devices expand so a channel
            // can be picked.
            if (!device.isHsCloudDevice()){
                dealSelectDevice(device);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a device-level filter with no channel number, using the device name as the node name.
     */
    private void dealSelectDevice(Device device){
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        AlarmMsgFilter alarmMsgFilter = new AlarmMsgFilter();
        alarmMsgFilter.setFilterCloudType(device.getCloudType());
        alarmMsgFilter.setDeviceId(device.getCid());
        alarmMsgFilter.setNodeName(device.getDeviceName());
        mBundle.putParcelable("alarmMsgFilter",alarmMsgFilter);
        mIntent.putExtras(mBundle);
        setResult(201,mIntent);
        finish();
    }

    /**********************implement end*********************************************************************************************/
}
