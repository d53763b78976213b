/*
 * Lists devices offered for import, each row showing a name and either an IP address or an id,
 * depending on the device's connection mode. Devices that can be imported appear in normal text
 * with a selection toggle, while the others are greyed out and show a reason text instead. The
 * import state code decides either the reason text or whether the toggle is drawn checked. The
 * adapter never changes the selection itself: a tap on the toggle only passes the row position to
 * the registered listener.
 */
package com.taltalia.eye.device.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.entity.ImportDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectImportDeviceAdapter extends BaseAdapter {

    private List<ImportDeviceInfo> mData;
    private Context mContext;
    private OnClickSelectStateBtnListener mClickSelectBtnListener;

    /**
     * Copies the given items into its own list, so later changes to the caller's list do not reach
     * the adapter.
     */
    public SelectImportDeviceAdapter(List<ImportDeviceInfo> data, Context context) {
        mData = new ArrayList<>();
        mData.addAll(data);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ImportDeviceInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_item_select_imprt_device,
                    null);
            holder.ivDevice = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvDevName = (TextView) convertView.findViewById(R.id.tv_dev_name);
            holder.tvUidOrIp = (TextView) convertView.findViewById(R.id.device_tv_dev_uid_or_ip);
            convertView.setTag(holder);
            // These two views are stored after setTag, which still works because the tag holds the
            // same holder object.
            holder.ivSelectState = (ImageView) convertView.findViewById(R.id.device_iv_select_state);
            holder.tvDisableTip = (TextView)convertView.findViewById(R.id.device_tv_disable_tip);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImportDeviceInfo importDeviceInfo = getItem(position);
        holder.ivDevice.setImageResource(R.drawable.devicelist_icon_hs_on);
        holder.tvDevName.setText(importDeviceInfo.getDevName());
        if (importDeviceInfo.isIpConnMode()) {
            holder.tvUidOrIp.setText(importDeviceInfo.getIp());
        } else {
            holder.tvUidOrIp.setText(importDeviceInfo.getuId());
        }

        if(importDeviceInfo.isAbleImport()){
            holder.tvUidOrIp.setTextColor(mContext.getResources().getColor(R.color.public_text));
            holder.tvDevName.setTextColor(mContext.getResources().getColor(R.color.public_text));
            holder.ivSelectState.setVisibility(View.VISIBLE);
            holder.tvDisableTip.setVisibility(View.GONE);
        }else{
            holder.tvUidOrIp.setTextColor(mContext.getResources().getColor(R.color.public_text_gray));
            holder.tvDevName.setTextColor(mContext.getResources().getColor(R.color.public_text_gray));
            holder.ivSelectState.setVisibility(View.GONE);
            holder.tvDisableTip.setVisibility(View.VISIBLE);
        }

        // Codes -3, -2 and -1 set the reason text shown on disabled rows, and 1 and 0 draw the
        // toggle checked or unchecked; any other value changes neither view, leaving whatever a
        // recycled row last showed.
        switch (importDeviceInfo.getImportDevState()){
            case -3 :
                holder.tvDisableTip.setText(R.string.general_exist);
                break;
            case -2:
                holder.tvDisableTip.setText(R.string.general_repeat);
                break;
            case -1:
                holder.tvDisableTip.setText(R.string.general_ip);
                break;
            case 1:
                holder.ivSelectState.setImageResource(R.drawable.device_btn_select_pre);
                break;
            case 0:
                holder.ivSelectState.setImageResource(R.drawable.device_btn_select_n);
                break;
        }

        // The listener is replaced on each bind so that a recycled toggle reports the position it
        // currently shows; with no listener set, a tap does nothing.
        holder.ivSelectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != mClickSelectBtnListener){
                    mClickSelectBtnListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Unlike the constructor and refreshData, this stores the caller's list itself without a copy
     * and does not redraw the rows.
     */
    public void setData(List<ImportDeviceInfo> data) {
        mData = data;
    }

    public void refreshData(List<ImportDeviceInfo> data){
        // The copy is taken before clearing because data may be the adapter's own list, as
        // returned by getData; clearing first would empty the source before it is read.
        List<ImportDeviceInfo> copy = new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    public List<ImportDeviceInfo> getData(){
        // This is null only after setData(null); an empty list is created so callers always get a
        // usable list back.
        if (null == mData) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    public void setOnClickSelectStateBtnListener(OnClickSelectStateBtnListener listener) {
        mClickSelectBtnListener = listener;
    }

    private class ViewHolder {
        private ImageView ivDevice;
        private TextView tvDevName;
        private TextView tvUidOrIp;
        private ImageView ivSelectState;
        private TextView tvDisableTip;
    }

    public interface OnClickSelectStateBtnListener {
        void onClick(int position);
    }
}
