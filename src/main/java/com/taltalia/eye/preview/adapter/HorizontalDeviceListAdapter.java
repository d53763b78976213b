/*
 * Binds a list of devices to cards, each showing the device's name, its category icon and its name
 * colour, the icon and colour taken from DeviceHelper. One card, chosen by index, is highlighted.
 * The list is held by reference and changed in place by remove and insert, which both refresh the
 * view. setData swaps the list without refreshing, so the caller has to call notifyDataSetChanged.
 */
package com.taltalia.eye.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;

import java.util.List;

public class HorizontalDeviceListAdapter extends BaseAdapter {

    private List<Device> devList;
    private Context context;
    /**
     * Index of the highlighted card. Its starting value of -1 matches no position, so no card is
     * highlighted. It is a plain index, so remove and insert do not move it along with its device.
     */
    public int selectedItemPos;

    public HorizontalDeviceListAdapter(List<Device> devList, Context context) {
        this.devList = devList;
        this.context = context;
        this.selectedItemPos = -1;
    }

    @Override
    public int getCount() {
        return devList.size();
    }

    @Override
    public Object getItem(int position) {
        return devList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_card,
                    null);
            holder.tvDevName = convertView.findViewById(R.id.tv_dev_name);
            holder.ivDevice = convertView.findViewById(R.id.iv_dev_icon);
            holder.llDevItem = convertView.findViewById(R.id.layout_dev_card);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind sets one of the two colours, so a recycled card never keeps the highlight of
        // the row it showed before.
        if (selectedItemPos == position) {
            holder.llDevItem.setBackgroundColor(context.getResources().getColor(R.color.dev_card_selected_bg));
        } else {
            holder.llDevItem.setBackgroundColor(context.getResources().getColor(R.color.dev_card_unselected_bg));
        }

        holder.tvDevName.setText(devList.get(position).getDeviceName());

        Device device = devList.get(position);
        int categoryImgRes = DeviceHelper.getInstance().getCategoryImageRes(device);
        holder.ivDevice.setImageResource(categoryImgRes);

        holder.tvDevName.setTextColor(DeviceHelper.getInstance().getDeviceNameColor(device));

        return convertView;
    }

    private class ViewHolder {
        private TextView tvDevName;
        private ImageView ivDevice;
        private LinearLayout llDevItem;
    }

    public void setData(List<Device> devList) {
        this.devList = devList;
    }

    /**
     * An index outside the list makes the list throw IndexOutOfBoundsException.
     */
    public void remove(int position) {
        devList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * index may range from 0 to the current size; inserting at the size appends.
     */
    public void insert(Device device, int index) {
        devList.add(index, device);
        notifyDataSetChanged();
    }

    public void changeSelectedItemPos(int selectedItemPos) {
        this.selectedItemPos = selectedItemPos;
        notifyDataSetChanged();
    }
}
