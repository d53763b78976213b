/*
 * Shows an array of SpeedCtrl entries as rows of their descriptions, drawing the entry equal to
 * the selected one in blue and the rest in white. The array, the selection, the inflater, the
 * resources and the listener are all fixed in the constructor. getView reuses recycled rows
 * through a ViewHolder stored in the row's tag, and a tap on a row's text sends that row's entry
 * to the listener.
 */
package com.taltalia.eye.playback.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.playback.entity.SpeedCtrl;

/**
 * 后退、快进适配器
 */
public class SpeedAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return speedCtrlArr.length;
    }

    @Override
    public SpeedCtrl getItem(int position) {
        return speedCtrlArr[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; otherwise the holder kept in
        // its tag is reused.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.popwindow_speed_item, null);
            holder.tv_item = convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item.setText(getItem(position).getSpeedTimesDes());
        // The selection is found with SpeedCtrl.equals, not identity, so an equal instance shows
        // as selected.
        if (getItem(position).equals(selectedCtrl)){
            holder.tv_item.setTextColor(resources.getColor(R.color.public_text_blue));
        } else{
            holder.tv_item.setTextColor(resources.getColor(R.color.white));
        }

        // A new listener is set each time a row is bound, replacing the one from its earlier
        // position, so a tap reports the entry the row now shows.
        holder.tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (listener!=null) {
                    listener.onClick(speedCtrlArr[position]);
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tv_item;
    }

    public SpeedAdapter(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl, LayoutInflater inflater, Resources resources,
                        OnSpeedItemClickListener listener) {
        this.speedCtrlArr = speedCtrlArr;
        this.selectedCtrl = selectedCtrl;
        this.inflater = inflater;
        this.resources = resources;
        this.listener = listener;
    }

    private SpeedCtrl[] speedCtrlArr;

    private SpeedCtrl selectedCtrl;

    private LayoutInflater inflater;

    private Resources resources;

    private OnSpeedItemClickListener listener;
    /**
     * Receives the SpeedCtrl of the tapped row.
     */
    public interface OnSpeedItemClickListener{
        void onClick(SpeedCtrl speedCtrl);
    }
}
