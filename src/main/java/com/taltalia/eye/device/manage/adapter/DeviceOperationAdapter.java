/*
 * Lists device operations as text rows, each with a left icon loaded from the item's drawable
 * resource. A tap on a row's text is passed, with its item, to the OnClickListener given at
 * construction or later through setOnClickListener.
 */
package com.taltalia.eye.device.manage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.entity.DeviceOperationItem;

import java.util.List;

public class DeviceOperationAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceOperationItem> mList;
    private OnClickListener mListener;

    public DeviceOperationAdapter(Context context, List<DeviceOperationItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    public DeviceOperationAdapter(Context context, List<DeviceOperationItem> list, OnClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DeviceOperationItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so layout params on the layout's root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_operation, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_item = convertView.findViewById(R.id.tv_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DeviceOperationItem item = getItem(position);
        viewHolder.tv_item.setText(item.getStrId());
        // setBounds is needed because setCompoundDrawables draws with the drawable's current
        // bounds; here the intrinsic size is used. The other three compound drawables are kept
        // from the current view.
        Drawable ivDeletePic = mContext.getResources().getDrawable(item.getResId());
        ivDeletePic.setBounds(0, 0, ivDeletePic.getIntrinsicWidth(),
                ivDeletePic.getIntrinsicHeight());
        Drawable[] drawables = viewHolder.tv_item.getCompoundDrawables();
        viewHolder.tv_item.setCompoundDrawables(ivDeletePic, drawables[1], drawables[2], drawables[3]);
        // The listener is set again on each bind so a recycled row reports its current item; with
        // no listener set, the tap is ignored.
        viewHolder.tv_item.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onClick(item);
        });
        return convertView;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    static class ViewHolder {
        TextView tv_item;
    }

    public interface OnClickListener{
        void onClick(DeviceOperationItem item);
    }

}
