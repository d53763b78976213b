/*
 * Shows devices found by a local network search as list rows, each with the device's id, its IP
 * address and a category icon. A tap on a row is forwarded to the registered OnItemClickListener
 * along with that row's search result. setData swaps in a new result list and redraws, and the
 * adapter keeps a reference to the list it is given rather than a copy.
 */
package com.taltalia.eye.device.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;

import java.util.List;

public class OnlineListAdapter extends BaseAdapter {
	private List<DeviceLanSearchInfo> searchDevList;
	private final Context context;
	public OnItemClickListener onItemClickListener;
	
	public OnlineListAdapter(List<DeviceLanSearchInfo> searchDevList, Context context){
		this.searchDevList = searchDevList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.searchDevList.size();
	}
	public void setData(List<DeviceLanSearchInfo> searchDevList){
		this.searchDevList = searchDevList;
        notifyDataSetChanged();
	}
	@Override
	public DeviceLanSearchInfo getItem(int position) {
		return this.searchDevList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
		// stored in their tag.
		if(convertView==null){
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_onlinesearchactivity_devlist, parent, false);
			holder.tvIp = (TextView) convertView.findViewById(R.id.tv_ipaddress);
			holder.ivDevice = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvUid = (TextView) convertView.findViewById(R.id.tv_uid);
			holder.tvAddStatus= (TextView) convertView.findViewById(R.id.tv_add_status);
			holder.rlMain = (ConstraintLayout) convertView.findViewById(R.id.rl_main);
			convertView.setTag(holder);
		}
		ViewHolder tag = (ViewHolder) convertView.getTag();
        DeviceLanSearchInfo info = searchDevList.get(position);
        Device device = info.getDevice();
        tag.tvUid.setText(device.getCid());
		tag.tvIp.setText(device.getIp());
		tag.ivDevice.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));
		// Every row is reset to the same enabled "add" state, so a recycled view never keeps state
		// from an earlier row.
		tag.tvAddStatus.setBackgroundResource(R.drawable.publico_selector_round_rect);
		tag.tvAddStatus.setText(R.string.key_add);
		tag.rlMain.setEnabled(true);
        // The click listener is replaced on each bind and captures this row's info, so a recycled
        // view reports the device it currently shows; a tap with no listener set does nothing.
        tag.rlMain.setOnClickListener(view -> {
			if (onItemClickListener!=null)
				onItemClickListener.onItemClick(info);
		});
		return convertView;
	}



	private static class ViewHolder{
        private TextView tvIp;
        private ImageView ivDevice;
        private TextView tvUid;
        private TextView tvAddStatus;
		private ConstraintLayout rlMain;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener{
		void onItemClick(DeviceLanSearchInfo deviceLanSearchInfo);
	}
	
}
