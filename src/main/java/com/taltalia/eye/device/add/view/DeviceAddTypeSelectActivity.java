/*
 * Lists the device types the user can add and opens the matching input screen for the chosen one.
 * processLogic fills three parallel lists (icon, name, type) with one row for each type group that
 * has a category in AppConfig.APP_DEVICE_CONFIG_SUPPORT, then refreshes the adapter. The adapter
 * shares the icon and name lists with the activity. A row click reads the type at the same
 * position: type 0 opens DeviceInfoInputActivity with its config info and the uid received in the
 * intent, and any other type opens AddDeviceByUidActivity.
 */
package com.taltalia.eye.device.add.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.contract.DeviceAddTypeSelectContract;
import com.taltalia.eye.device.add.model.DeviceAddTypeSelectModel;
import com.taltalia.eye.device.add.presenter.DeviceAddTypeSelectPresenter;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.util.DeviceTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddTypeSelectActivity extends BaseDeviceAddActivity<DeviceAddTypeSelectContract.Presenter>
		implements DeviceAddTypeSelectContract.View {

	@BindView(R.id.lv_main) ListView lvMain;

	/**
	 * These three lists stay index-aligned: each added row appends to all three at once, so one
	 * position gives one icon, name and type.
	 */
	private List<Integer> iconList = new ArrayList<>();
	private List<Integer> nameList = new ArrayList<>();
	private List<Integer> categoryList = new ArrayList<>();

	private ItemAdapter adapter;
	private String uid;

	@Override
	public DeviceAddTypeSelectPresenter createPresenter() {
		return new DeviceAddTypeSelectPresenter(new DeviceAddTypeSelectModel(), this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitlebar(getString(R.string.key_device_select_device_type));
		setRightBackBtn();
		// The adapter keeps these same list objects, so rows added later in processLogic appear
		// once notifyDataSetChanged is called.
		adapter = new ItemAdapter(iconList, nameList);
		lvMain.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		lvMain.setOnItemClickListener((parent, view, position, id) -> {
			if (categoryList.get(position) == 0) {
				startActivity(DeviceInfoInputActivity.class, intent -> {
					intent.putExtra("device_config_info",
							DeviceTypeUtil.getInstance().getDeviceConfigInfo(categoryList.get(position)));
					intent.putExtra("intent_device_uid", uid);
				});
			} else {
				startActivity(AddDeviceByUidActivity.class, intent ->
						intent.putExtra("device_type", categoryList.get(position)));
			}
		});
	}

	@Override
	public void processLogic() {
		super.processLogic();
		// The uid comes from the launching intent and may be null; it is only passed on, for type
		// 0.
		uid = getIntent().getStringExtra("intent_device_uid");
		// The first int after the name is the type stored for the row, and the rest are the
		// categories checked; for example, if support contains 3, this adds one row with type 0.
		checkCategory(R.drawable.device_add_type_iot, R.string.key_device_type_pt,
				0,
				0,
				1,
				3,
				4);
		// The ipc and xvr groups are added only when isOnlyConfigWifi is false.
		if (!isOnlyConfigWifi()) {
			checkCategory(R.drawable.device_add_type_ipc, R.string.key_device_type_ipc,
					6,
					6,
					7,
					8,
					9,
					10);
		}

		if (!isOnlyConfigWifi()) {
			checkCategory(R.drawable.device_add_type_xvr, R.string.key_device_type_xvr,
					5,
					5,
					11);
		}
		adapter.notifyDataSetChanged();
	}

	// adds one entry of the given type if any of the categories is supported by the app
	private void checkCategory(int icon, int name, int type, int... val) {
		// Returns on the first match, so a group adds at most one row even if several of its
		// categories are supported, and none if no category matches.
		for (int value : val) {
			for (int category : AppConfig.APP_DEVICE_CONFIG_SUPPORT) {
				if (value == category) {
					iconList.add(icon);
					nameList.add(name);
					categoryList.add(type);
					return;
				}
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_add_type_select;
	}

	private static class ViewHolder {
		TextView tvName;
		ImageView ivIcon;
	}

	private static class ItemAdapter extends BaseAdapter {
		private List<Integer> iconList;
		private List<Integer> nameList;

		ItemAdapter(List<Integer> iconList, List<Integer> nameList) {
			this.iconList = iconList;
			this.nameList = nameList;
		}

		@Override
		public int getCount() {
			// The row count comes from the icon list, which stays the same length as the name
			// list.
			return iconList.size();
		}

		@Override
		public Object getItem(int position) {
			return iconList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hold;
			// A recycled row reuses the ViewHolder stored in its tag, which avoids repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_category, parent, false);
				hold = new ViewHolder();
				hold.tvName = convertView.findViewById(R.id.tv_name);
				hold.ivIcon = convertView.findViewById(R.id.iv_icon);
				convertView.setTag(hold);
			} else {
				hold = (ViewHolder) convertView.getTag();
			}
			hold.ivIcon.setImageResource(iconList.get(position));
			hold.tvName.setText(nameList.get(position));
			return convertView;
		}
	}

}
