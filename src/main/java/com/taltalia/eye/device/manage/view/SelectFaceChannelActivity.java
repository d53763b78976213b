/*
 * Presents one device's channels as a single expandable group with multi-select checkboxes and
 * returns the chosen channels to the caller. The incoming intent supplies the device and any
 * channels chosen earlier. These seed selectedChannelList, which then decides which children start
 * checked when the list is built. Each Child reports check changes back through onChannelSelected
 * and onChannelUnselected, so selectedChannelList stays the running record of the selection.
 * Confirm packs that list into the result under the same "selectChannels" key it was read from and
 * finishes, while back finishes without setting a result. The window is resized as a bottom or
 * side panel whenever it attaches or the configuration changes.
 */
package com.taltalia.eye.device.manage.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.adapter.DeviceExpandListAdapter;
import com.taltalia.eye.device.manage.contract.SelectFaceChannelContract;
import com.taltalia.eye.device.manage.model.SelectFaceChannelModel;
import com.taltalia.eye.device.manage.presenter.SelectFaceChannelPresenter;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.listener.OnChannelSelectListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectFaceChannelActivity extends BaseActivity<SelectFaceChannelPresenter>
        implements SelectFaceChannelContract.View, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener, OnChannelSelectListener {

    /**
     * Result code that setResult sends together with the selected channels when the user confirms.
     */
    public static final int RESULT_CODE_SELETCT_CHANNEL = 1;

    @BindView(R.id.device_elv_channel_list)
    ExpandableListView elvChannelList;
    @BindView(R.id.device_btn_confirm)
    Button btnConfirm;

    private DeviceExpandListAdapter mAdapter;
    private Device mDevice;
    private List<Group> groupList;
    /**
     * Holds the live selection and is created when the field is initialised, so getIntentData can
     * clear and fill it. contains and remove rely on Channel's equals to match entries.
     */
    private List<Channel> selectedChannelList = new ArrayList<>();


    @Override
    public SelectFaceChannelPresenter createPresenter() {
        return new SelectFaceChannelPresenter(new SelectFaceChannelModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        groupList = new ArrayList<>();
        // A missing intent or device shows a parameter error and closes the screen.
        if (!getIntentData()) {
            showMessage(R.string.general_param_error);
            finish();
        }
    }

    /**
     * Returns false only when there is no intent or no "device" extra. A missing "selectChannels"
     * extra just leaves the selection empty.
     */
    private boolean getIntentData() {
        if (getIntent() == null) return false;
        mDevice = (Device) getIntent().getSerializableExtra("device");
        List<Channel> list = (List<Channel>) getIntent().getSerializableExtra("selectChannels");
        // Clearing first keeps a repeated read from adding the same channels twice.
        selectedChannelList.clear();
        if (list != null) selectedChannelList.addAll(list);
        return mDevice != null;
    }

    @Override
    public void setListener() {
        // Multiple choice mode lets more than one channel be checked at the same time.
        mAdapter = new DeviceExpandListAdapter(this,
                20, ChoiceMode.MULTIPLE, 0);
        elvChannelList.setAdapter(mAdapter);
        elvChannelList.setOnChildClickListener(this);
        elvChannelList.setOnGroupClickListener(this);
        elvChannelList.setOnGroupCollapseListener(this);
        elvChannelList.setOnGroupExpandListener(this);
    }

    @Override
    public void processLogic() {
        showFaceDevChannelListView(mDevice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_select_face_channel;
    }

    @Override
    public void showFaceDevChannelListView(Device device) {
        // Clearing first makes each call rebuild the one device group instead of appending
        // another.
        groupList.clear();
        Group group = new Group(device);
        List<Channel> channels = DeviceManager.getChannelList(device.getCid());
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            Child child = new Child(channel);
            child.setChannelSelectListener(this);
            // Pre-checks children the caller had already chosen. For example, if two passed-in
            // channels belong to this device, both start checked and the group's selected count
            // reaches 2.
            if (selectedChannelList.contains(channel)) {
                child.setChecked(true, false);
                group.addSelectedChildCount();
            }
            child.addParent(group);
            group.addChildItem(child);
        }
        groupList.add(group);
        mAdapter.updateGroups(groupList);
        // Group 0 is the only group, so expanding it shows the channels immediately.
        elvChannelList.expandGroup(0);
    }

    @Override
    public void showSelectChannelCompletedView() {
        LogUtil.i("showSelectChannelCompletedView.size=" + selectedChannelList.size());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The cast works because the field always holds an ArrayList, which is Serializable.
        bundle.putSerializable("selectChannels", (Serializable) selectedChannelList);
        intent.putExtras(bundle);
        setResult(RESULT_CODE_SELETCT_CHANNEL, intent);
        finish();
    }

    @OnClick({R.id.device_iv_back, R.id.device_btn_confirm})
    public void onViewClicked(View v) {
        // Returns early when ClickFilter.filter reports true for this view id.
        if (ClickFilter.filter(v.getId())) return;
        switch (v.getId()) {
            case R.id.device_iv_back:
                finish();
                break;
            case R.id.device_btn_confirm:
                showSelectChannelCompletedView();
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter toggles the child. Returning true marks the click as handled.
        mAdapter.handleClick(childPosition, groupPosition);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false keeps the list's default expand and collapse behaviour on group taps.
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public boolean onChannelSelected(Channel channel) {
        // ArrayList.add returns true, so every selection is reported as accepted.
        return selectedChannelList.add(channel);
    }

    @Override
    public void onChannelUnselected(Channel channel) {
        // Removes the first equal channel. Nothing happens if it is not in the list.
        selectedChannelList.remove(channel);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        adjustDialogLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustDialogLayout();
    }

    /**
     * Portrait gives a full-width panel at 3/5 height anchored bottom-start, so 1080x1920 becomes
     * 1080x1152. Landscape gives a full-height panel at 3/5 width anchored top-start, so 1920x1080
     * becomes 1152x1080. Integer division truncates the result.
     */
    private void adjustDialogLayout() {
        View view = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
        if (ScreenUtils.isPortrait(this)) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            layoutParams.x = 1;
            layoutParams.y = 1;
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            layoutParams.height = ScreenUtils.getScreenHeight(this) * 3 / 5;
        } else {
            layoutParams.x = 1;
            layoutParams.y = 1;
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.width = ScreenUtils.getScreenWidth(this) * 3 / 5;
            layoutParams.height = ScreenUtils.getScreenHeight(this);
        }
        // updateViewLayout needs the decor view already added to the window manager, which is why
        // this runs from onAttachedToWindow and not earlier.
        getWindowManager().updateViewLayout(view, layoutParams);
    }
}
