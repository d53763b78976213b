/*
 * Shows a flat list of devices, one row each with a name, a cid and a category icon, plus a more
 * button whose tap is handed to the registered OnClickListener. The adapter keeps its own list,
 * filled by copying in the constructor and in refreshData. remove and insert edit that list by
 * position and refresh the view.
 */
package com.taltalia.eye.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Device> mData;
    private OnClickListener mListener;

    /**
     * Copies the given list, so the caller's list can change without affecting the rows.
     */
    public DeviceListAdapter(List<Device> data, Context context) {
        this.mData = new ArrayList<>();
        this.mData.addAll(data);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Device getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_devicemanager_devlist, parent, false);
            viewHolder.tvDevName = convertView.findViewById(R.id.tv_dev_name);
            viewHolder.tvDeviceUid = convertView.findViewById(R.id.tv_dev_uid);
            viewHolder.ivDevice = convertView.findViewById(R.id.iv_icon);
            viewHolder.ivDragHandle = convertView.findViewById(R.id.drag_handle);
            viewHolder.ivMore = convertView.findViewById(R.id.device_iv_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Device item = getItem(position);
        viewHolder.tvDevName.setText(item.getDeviceName());
        viewHolder.tvDevName.setTextColor(DeviceHelper.getInstance().getDeviceNameColor(item));
        viewHolder.tvDeviceUid.setText(item.getCid());
        viewHolder.ivDevice.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(item));
        // The drag handle is always hidden in these rows.
        viewHolder.ivDragHandle.setVisibility(View.GONE);
        // The item is captured on each bind, so a recycled row reports the device it now shows;
        // with no listener set, a tap does nothing.
        viewHolder.ivMore.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onMoreOperation(item);
        });
        return convertView;
    }

    /**
     * Replaces the list reference with the caller's own list and does not refresh, so later edits
     * by the caller change the rows directly.
     */
    public void setData(List<Device> data) {
        this.mData = data;
    }

    public void refreshData(List<Device> data) {
        // Copying first lets the adapter's own list from getData be passed in: without the copy,
        // clear would empty the source before addAll.
        List<Device> copy = new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    public List<Device> getData(){
        // The null check covers a list set to null through setData.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    /**
     * position must be a valid index of the current list.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * position may equal getCount() to append at the end.
     */
    public void insert(Device device, int position) {
        mData.add(position, device);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView tvDevName;
        private TextView tvDeviceUid;
        private ImageView ivDevice;
        private ImageView ivDragHandle;
        private ImageView ivMore;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener {
        void onMoreOperation(Device item);
    }

}
