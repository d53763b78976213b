/*
 * Shows every alarm-capable device as an expandable group of its channels and opens the alarm
 * settings detail screen for a tapped channel. processLogic asks the presenter for the device
 * list; on success, or when LoadDeviceReceiver fires, applyDataChange calls changeData, which
 * rebuilds the groups from DeviceManager and hands them to the adapter. The channel select and
 * unselect callbacks keep selectedChannelList within a size limit, and changeData pre-checks any
 * channel already in that list. Expanding one group collapses the others.
 */
package com.taltalia.eye.device.manage.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.taltalia.eye.alarm.view.AlarmSettingDetailActivity;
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
 * Acts as the presenter's view and as the listener for every list and channel event, so all
 * callbacks share the fields below.
 */
public class SelectAlarmSettingChannelActivity extends TitlebarBaseActivity<SelectChannelPresenter> implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupClickListener, OnChannelSelectListener, SelectChannelContract.View {

	@BindView(R.id.device_elv_channel_list)
	ExpandableListView elvChannelList;

	private boolean isForPlayback;                                    // 主界面视频回放
	private boolean isForAlarm;
	/**
	 * In SINGLE mode getIntentData empties any selection passed in, so pre-checked channels only
	 * survive in multi-choice mode.
	 */
	private ChoiceMode choiceMode;                                    // 单选还是多选

	private List<Channel> mIntentChannelList;                        // 外部传入的列表

	// 异常限制提示上次弹出时间
	private long mLastExceedLimitTipTime;

	private DeviceExpandListAdapter mAdapter;
	private boolean isRegistered = false;

	private List<Favorites> folderList = new ArrayList<>();

	//选择收藏的通道
	private List<Channel> selectedChannelList = new ArrayList<>();
	private List<Channel> collectChannelList = new ArrayList<>();

	private List<Group> groupList = new ArrayList<>();
	private List<Group> collectGroupList = new ArrayList<>();

    private boolean checkZeroChannelAbility = false;

	private HashMap<Integer, Channel> mChannelListHashMap;
	/**
	 * -1 means no group is recorded as expanded; onGroupClick sets it before the list toggles the
	 * group.
	 */
	private int        mExpandPos   = -1;
	private AlertDialog alertDialog2 = null;
	private Dialog      alertDialog;

	@Override
	public SelectChannelPresenter createPresenter() {
		return new SelectChannelPresenter(new SelectChannelModel(), this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.device_activity_select_alarm_channel;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitlebar(this.getString(R.string.alarm_settings));
	}

	/**
	 * When there are no extras, only choiceMode is set, to SINGLE. The selection passed in is read
	 * only when the screen is not for alarms.
	 */
	private void getIntentData() {
		Intent data = getIntent();
		if (data != null && data.getExtras() != null) {
			choiceMode = (ChoiceMode) data.getExtras().getSerializable("choiceMode");

			isForPlayback = data.getBooleanExtra("isFromPlayback", false);
			isForAlarm = data.getBooleanExtra("isFromAlarm", false);
            checkZeroChannelAbility = data.getBooleanExtra("checkZeroChannelAbility", false);
			if (!isForAlarm) {
				// When not for alarms, the intent must carry selectDevs, because
				// initSelectedChannelList copies it with addAll.
				mIntentChannelList = (List<Channel>) data.getSerializableExtra("selectDevs");
				initSelectedChannelList();
			}
			if (choiceMode == ChoiceMode.SINGLE) {
				selectedChannelList.clear();
			}
		} else {
			// 默认单选
			choiceMode = ChoiceMode.SINGLE;
		}

	}


	private void initSelectedChannelList() {
		selectedChannelList.clear();
		selectedChannelList.addAll(mIntentChannelList);
	}

	@Override
	public void setListener() {

		// The adapter is created here, and changeData calls updateGroups on it, so this must run
		// before any device list result arrives.
		mAdapter = new DeviceExpandListAdapter(this, 20, ChoiceMode.SINGLE, 0);
		elvChannelList.setAdapter(mAdapter);
		mAdapter.setShowRightArrow(true);
		elvChannelList.setOnChildClickListener(this);
		elvChannelList.setOnGroupClickListener(this);
		elvChannelList.setOnGroupCollapseListener(this);
		elvChannelList.setOnGroupExpandListener(this);
	}

	@Override
	public void processLogic() {
		getP().queryDeviceList(true);
	}


	@Override
	public void showQueryDeviceListSucceedView(List<com.taltalia.eye.publico.entity.Device> deviceList) {
		// Skips rebuilding the groups once the activity is finishing.
		if (!isFinishing()) {
			applyDataChange();
		}
	}

	/**
	 * 弹出 通道选择数量超出上限的提示
	 */
	@Override
	public void showExceedNumLimitTip(int currentLimitNum) {
		long curTimeMillis = System.currentTimeMillis();
		// Throttles the tip. Shown at t=5000, a call at t=5800 is dropped (800 ≤ 1000), while a
		// call at t=6001 shows it. The field starts at 0, so the first call always shows.
		if (curTimeMillis - mLastExceedLimitTipTime <= 1000) {
			// 不是第一次弹出的话，保证距离上次弹出这个提示已经过了1000ms
			return;
		}
		mLastExceedLimitTipTime = curTimeMillis;
		ToastUtils.showS(String.format(getString(R.string.max_32), Integer.toString(currentLimitNum)));
	}


	public void setFolderList(ListView lv_collect_folder, String[] array) {
	}


	@Override
	public void showSelectChannelNumView(int selectedCount) {

	}


	/**
	 * Rebuilds the channel groups whenever its broadcast arrives.
	 */
	public class LoadDeviceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("BroadcastReceiver onReceive");
			applyDataChange();
		}
	}

	/**
	 * Rebuilds groupList from scratch on each call, skipping null devices. Each device becomes one
	 * Group. For cloud devices or devices with alarm input, a synthetic alarm-input child goes in
	 * first, at position 0. The device's real channels follow, and each one found in
	 * selectedChannelList, by equals via contains, starts checked.
	 */
	public void changeData() {
		List<Device> deviceList = DeviceManager.getSupportAlarmDeviceList();
		List<Child> allChild = new ArrayList<>();
		groupList.clear();
		for (int i = 0; i < deviceList.size(); i++) {
			Device device = deviceList.get(i);
			if (device != null) {
				Group group = new Group(device);
				List<Channel> itemList = DeviceManager.getChannelList(device.getCid());
				// The alarm-input child gets no select listener and is never pre-checked, so only
				// real channels report through onChannelSelected.
				if (device.isHsCloudDevice() || device.getDeviceAbility().isSupportAlarmIn()) {
					Channel channel = generateAlarmInChannel(device);
					Child child = new Child(channel);
					child.addParent(group);
					group.addChildItem(child);
				}
				int childCount = itemList.size();
				for (int j = 0; j < childCount; j++) {

					Channel channel = itemList.get(j);
					Child child = new Child(channel);
					child.setChannelSelectListener(this);
					if (selectedChannelList.contains(channel)) {
						child.setChecked(true, false);
						// Keeps the group's selected count in step with the children that start
						// checked.
						group.addSelectedChildCount();
					}
					child.addParent(group);

					group.addChildItem(child);


				}

				groupList.add(group);
			}
		}
		mAdapter.updateGroups(groupList);


	}


	/**
	 * Builds a channel from the device itself, labelled as device name, colon, then the localized
	 * channel_type4 text. A device named Door gives "Door:" followed by that text.
	 */
	private Channel generateAlarmInChannel(Device device) {
		Channel channel = new Channel(device);
		channel.setChanName(device.getDeviceName() + ":" + getString(R.string.channel_type4));
		channel.setChanType(5);
		return channel;
	}




	public void applyDataChange() {
		changeData();
	}

	/**
	 * Opens the folder chooser only when at least one channel is selected; otherwise it shows a
	 * toast.
	 */
	private void collectDevice() {
		if (!selectedChannelList.isEmpty()) {

			showChooseFolderDialog();

		} else {
			ToastUtils.showS(R.string.selector_dev_first);
		}

	}

	/**
	 * alertDialog is assigned inline because the chooser's cancel listener dismisses it through
	 * the field. The window is anchored at the bottom and set to full width with wrapped height.
	 */
	private void showChooseFolderDialog() {
		(alertDialog = new Dialog(this, R.style.CustomDialogTheme)).setContentView(getChooseCollectFolderDialog(getFavoritesNameList()));
		Window win = alertDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams attributes = win.getAttributes();
		attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
		attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		win.setAttributes(attributes);
		alertDialog.show();
	}

	/**
	 * Keeps the names in folderList order, so position i in the chooser matches folderList.get(i).
	 */
	private List<String> getFavoritesNameList() {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < folderList.size(); i++) {
			list.add(folderList.get(i).getFavoritesName());
		}
		return list;
	}

	private View getChooseCollectFolderDialog(final List<String> arrayList) {
		LinearLayout view = (LinearLayout) getInflater().inflate(R.layout.collect_dialog, null);
		final ListView lvFolder = (ListView) view.findViewById(R.id.collect_folder_list);
		final ImageView ivAddFolder = (ImageView) view.findViewById(R.id.iv_collect_title_addfolder);
		TextView tvCancel = (TextView) view.findViewById(R.id.cancel_collect);

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		ivAddFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputDialog();
			}
		});

		setFolderList(lvFolder, arrayList.toArray(new String[arrayList.size()]));

		return view;
	}

	/**
	 * The name dialog stays open on OK when the name is empty by clearing the dialog's showing
	 * flag through noClose.
	 */
	private void showInputDialog() {
		LinearLayout view = (LinearLayout) getInflater().inflate(R.layout.input, null);
		final EditText nameEditText = (EditText) view.getChildAt(0);
		alertDialog2 = new AlertDialog.Builder(this).setTitle(this.getString(R.string.input_name)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String folderName = nameEditText.getText().toString();
				if (TextUtils.isEmpty(folderName)) {
					// With the flag cleared, the automatic dismiss after the button press is
					// stopped, so the user can retype.
					noClose(alertDialog2, false);
					ToastUtils.showS(R.string.favorite_empty);
				}
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sets the flag back to true so Cancel closes the dialog even after an earlier
				// empty-name press cleared it.
				noClose(alertDialog2, true);
			}
		}).setView(view).create();
		alertDialog2.getWindow().setGravity(Gravity.CENTER);
		alertDialog2.show();
	}

	/**
	 * Asks for confirmation; on OK it dismisses, reopens the folder chooser and rebuilds the
	 * channel groups.
	 */
	protected void deleteFolder(String favoritesName, final Context context) {
		final MyDialog2 dialog = new MyDialog2(mContext);
		dialog.setMessage(R.string.resure_delete);
		dialog.setPositiveClickListener(R.string.ok, new MyDialog2.onPositiveClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				showChooseFolderDialog();
				changeData();
			}
		});
		dialog.setNegativeClickListener(R.string.cancel, new MyDialog2.onNegativeClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Writes the private mShowing field declared on the dialog class's superclass. false stops the
	 * dialog from closing and true lets it close, as the inline comment says. Reflection errors
	 * are printed and otherwise ignored.
	 */
	public void noClose(Dialog dialog, boolean close) {

		Field field;
		try {
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, close); // true使dialog可关闭
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The limit is 4 for playback and 64 otherwise. It returns true only when the channel was
	 * added. For example, in playback with 4 already selected, 4 < 4 fails, so the throttled tip
	 * shows "4" and false is returned.
	 */
	@Override
	public boolean onChannelSelected(Channel channel) {
		int max = 0;
		if (isForPlayback) {
			max = 4;
		} else {
			max = 64;
		}
		if (selectedChannelList.size() < max) {
			boolean ret = selectedChannelList.add(channel);
			return ret;
		} else {
			showExceedNumLimitTip(max);
		}
		return false;
	}

	@Override
	public void onChannelUnselected(Channel channel) {
		// Removes the first channel equal to the given one; nothing changes if none is present.
		selectedChannelList.remove(channel);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegistered) {
			isRegistered = false;
		}
	}


	@Override
	public void onGroupCollapse(int arg0) {

	}

	/**
	 * Collapses every group except the one just expanded, so after each expand at most one group
	 * stays open.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {

		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			if (groupPosition != i) {// 关闭其他分组
				elvChannelList.collapseGroup(i);
			}
		}
	}

	/**
	 * Returns false in every branch. A missing parent device or a device without alarm permission
	 * stops the action before any navigation.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Child child = mAdapter.getChild(groupPosition, childPosition);

		Device device = child.getParentDevice();
		if (device == null) {
			LogUtil.e("parent data error ");
			return false;
		}

		if (!device.getDevicePermissionInfo().allowAlarm()) {
			showMessage(R.string.sdk_err_share_no_permission);
			return  false;
		}

		Channel chan = child.getChannel();

		Intent intent = new Intent(this, AlarmSettingDetailActivity.class);
		// The cast selects the Parcelable overload of putExtra for the converted channel card.
		intent.putExtra("channel_card", (Parcelable) chan.convertChannelCard());
		startActivity(intent);
		return false;
	}

	/**
	 * Reads the state before the toggle: a collapsed group is about to expand, so its position is
	 * stored; otherwise -1. Returning false lets the list carry out its default expand or
	 * collapse.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		if (!elvChannelList.isGroupExpanded(groupPosition)) {
			mExpandPos = groupPosition;
		} else {
			mExpandPos = -1;
		}
		return false;

	}
}
