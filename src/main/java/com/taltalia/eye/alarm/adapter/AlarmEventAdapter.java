/*
 * Fills a list with alarm event rows, each showing an event name and a checkbox image set from the
 * event's subscribe state. The list is held by reference and replaced through setData, which
 * triggers a redraw. Rows reuse inflated views through a ViewHolder stored as the view's tag.
 */
package com.taltalia.eye.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.alarm.entity.AlarmEvent;

import java.util.List;

public class AlarmEventAdapter extends BaseAdapter {
    private List<AlarmEvent> mData;
    private Context mContext;

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public AlarmEvent getItem(int position) {
        // The fallback only matters on direct calls, since a null list makes getCount return 0.
        return mData == null ? new AlarmEvent() : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public AlarmEventAdapter(Context context, List<AlarmEvent> alarmEvents) {
        this.mContext = context;
        this.mData = alarmEvents;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated without a parent, so layout parameters declared on the row's
            // root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.alarm_item_alarm_type, null);
            viewHolder = new ViewHolder();
            viewHolder.tvEventName = (TextView) convertView.findViewById(R.id.alarm_tv_event_name);
            viewHolder.ivEnableState = (ImageView) convertView.findViewById(R.id.alarm_iv_enable_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AlarmEvent event = getItem(position);
        viewHolder.tvEventName.setText(event.getEventName());
        // A subscribe state of 1 shows the checked image, and any other value shows the unchecked
        // one.
        if (event.getSubscribeState() == 1) {
            viewHolder.ivEnableState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_checkbox_pre));
        } else {
            viewHolder.ivEnableState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_checkbox_n));
        }
        return convertView;
    }

    public void setData(List<AlarmEvent> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private TextView tvEventName;
        private ImageView ivEnableState;
    }
}
