/*
 * Shows an array of SpeedCtrl entries as list rows of their descriptions, with the entry equal to
 * the selected one in blue and all others in black. Rows are recycled through a ViewHolder kept in
 * each view's tag. The data and the selection are set once in the constructor.
 */
package com.taltalia.eye.playback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.playback.entity.SpeedCtrl;

public class SpeedTimesAdapter extends BaseAdapter {
    private Context mContext;
    private SpeedCtrl[] mData;
    private SpeedCtrl mSelectedCtrl;

    public SpeedTimesAdapter(Context context, SpeedCtrl[] data, SpeedCtrl selectedCtrl) {
        this.mContext = context;
        this.mData = data;
        this.mSelectedCtrl = selectedCtrl;
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public SpeedCtrl getItem(int position) {
        // Returns SpeedCtrl.DEFAULT_VALUE when the array is null.
        return mData == null ? SpeedCtrl.DEFAULT_VALUE : mData[position];
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.playback_list_item_speed, null);
            holder.tvSpeed = (TextView) view.findViewById(R.id.playback_tv_speed_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        SpeedCtrl speedCtrl = getItem(i);
        holder.tvSpeed.setText(speedCtrl.getSpeedTimesDes());

        // Matching uses equals, so an equal SpeedCtrl instance, not only the same object, is drawn
        // as selected.
        boolean isSelected = speedCtrl.equals(mSelectedCtrl);
        int resId = isSelected ? R.color.public_text_blue : R.color.public_text_black;
        int color = mContext.getResources().getColor(resId);
        holder.tvSpeed.setTextColor(color);

        return view;
    }

    static class ViewHolder {
        TextView tvSpeed;
    }
}
