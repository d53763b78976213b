/*
 * Fills a grid with the channels of one Group, one cell per child, reading count and items from
 * the group on every call. Each cell's status icon depends on the channel's online flag and on
 * whether the child is in the collect list of the owning DeviceExpandListAdapter, whose choice
 * mode also decides whether the checkbox shows. Thumbnails come from a file on disk when one
 * exists, shrunk and cropped, otherwise from an online or offline placeholder.
 */
package com.taltalia.eye.device.manage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;

import java.io.File;

public class ChannelGridAdapter extends BaseAdapter {

	/**
	 * Consulted on every cell for its collect list and choice mode, so changes there appear once
	 * the grid redraws.
	 */
	private DeviceExpandListAdapter mDeviceExpandListAdapter;
	private Context mContext;
	private Group mGroup;

	public ChannelGridAdapter(Context context, Group group,
							  DeviceExpandListAdapter adapter){
		this.mContext = context;
		this.mGroup = group;
		this.mDeviceExpandListAdapter = adapter;
	}

	@Override
	public int getCount() {
		// Read live from the group, so the grid shrinks or grows with it without a copy here.
		return mGroup.getChildCount();
	}

	@Override
	public Child getItem(int position) {
		return mGroup.getChildItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder{
		ImageView ivThumbnail;
		CheckBox cbChannel;
		ImageView ivChannelTypeState;
		TextView tvChannelName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			// A new view is inflated only when no recycled one is offered; its holder rides in the
			// tag so later calls skip the findViewById lookups.
			v = LayoutInflater.from(mContext).inflate(R.layout.device_grid_item_channel, null);
			vh.ivThumbnail = v.findViewById(R.id.device_iv_channel_thumbnail);
			vh.cbChannel = v.findViewById(R.id.device_cb_channel);
			vh.ivChannelTypeState = v.findViewById(R.id.device_iv_type_status);
			vh.tvChannelName = v.findViewById(R.id.device_tv_channel_name);
			v.setTag(vh);
		} else {
			v = convertView;
			vh = (ViewHolder) v.getTag();
		}
		Channel channel = getItem(position).getChannel();
		// Four icons are possible: collected and online, online, collected and offline, offline;
		// collection only counts when the list adapter reports collected children and this child
		// is among them.
		if(channel.isShowOnline()){
			/* 有收藏自定义顺序，收藏在线图标*/
			if(mDeviceExpandListAdapter.hasCollectChild()
					&& mDeviceExpandListAdapter.getCollectChildList().contains(getItem(position))){
				vh.ivChannelTypeState.setImageResource(R.drawable.devicelist_icon_channelcollectonline);
			}else {
				/* 默认，通道在线图标*/
				vh.ivChannelTypeState.setImageResource(R.drawable.devicelist_icon_channelonline);
			}
			showThumbnail(mContext, channel, vh.ivThumbnail, true);
		}else {
			/* 有收藏自定义顺序，收藏离线图标*/
			if(mDeviceExpandListAdapter.hasCollectChild()
					&& mDeviceExpandListAdapter.getCollectChildList().contains(getItem(position))){
				vh.ivChannelTypeState.setImageResource(R.drawable.devicelist_icon_channelcollect);
			}else {
				/* 默认，通道离线图标*/
				vh.ivChannelTypeState.setImageResource(R.drawable.devicelist_icon_channel);
			}
			showThumbnail(mContext, channel, vh.ivThumbnail, false);
		}
		vh.tvChannelName.setText(channel.getChanName());
		vh.tvChannelName.setTextColor(DeviceHelper.getInstance().getChannelNameColor(channel));
		/* 单选模式，checkbox不可见*/
		if(mDeviceExpandListAdapter.getChoiceMode() == ChoiceMode.SINGLE){
			vh.cbChannel.setVisibility(View.GONE);
		}else {
			vh.cbChannel.setVisibility(View.VISIBLE);
			vh.cbChannel.setChecked(getItem(position).isChecked());
		}
		return v;
	}

	/**
	 * 显示通道缩略图
	 *
	 * @param context 上下文
	 * @param channel 通道
	 * @param imageView 要显示缩略图的imageview
	 * @param isOnline 通道是否在线
	 */
	private void showThumbnail(Context context, Channel channel, ImageView imageView, boolean isOnline) {
		String thumbnailPath = QvPlayerCoreApi.getThumbnailPath(context, channel.getCid());
		String fileName = QvPlayerCoreApi.getThumbnailFileName(String.valueOf(channel.getChannelNo()));
		// Directory and file name are joined with no separator added, so the directory string must
		// end with one for the file to be found.
		File file = new File(thumbnailPath + fileName);

		if(file.exists()){
			// A sample size of 2 halves each side, so a 1280x720 image decodes as 640x360 before
			// being centre-cropped and scaled to 100x100.
			Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath + fileName, getBitmapOption(2));
			Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
			imageView.setImageBitmap(thumbnail);
		}else {
			// With no saved thumbnail the placeholder follows the online flag the caller already
			// checked.
			imageView.setImageResource(isOnline ?
					R.drawable.dev_adapter_online : R.drawable.dev_adapter_offline);
		}
	}

	/**
	 * 根据参数返回位图选项
	 *
	 * @param inSampleSize 样本的大小
	 * @return {@link BitmapFactory.Options}
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		// The decoder shrinks each side by this factor, reading about one pixel in four for a
		// value of 2.
		options.inSampleSize = inSampleSize;
		return options;
	}
}
