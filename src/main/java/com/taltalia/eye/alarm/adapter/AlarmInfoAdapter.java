/*
 * Backs a sticky-header alarm list. Each row shows the time, the channel or alarm-in port and the
 * alarm type name, and its text colour depends on whether the message was read. Headers show the
 * date part of the time. Each AlarmInfo's section value serves both as its section index and as
 * its header id, so rows with equal sections share one header. Taps on a row's select image go to
 * the registered OnItemSelectClickListener with the position, the type text and the item.
 * selectAll records check state per position in two sparse arrays.
 */
package com.taltalia.eye.alarm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.widget.stickyListHeaders.StickyListHeadersAdapter;
import com.taltalia.eye.sdk.qv.api.QvAlarmCoreApi;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.qvlib.util.ClickFilter;

import java.util.ArrayList;
import java.util.List;

public class AlarmInfoAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private List<AlarmInfo> mData = new ArrayList<>();
    /**
     * Holds the check state for each position; selectAll writes it and clear empties it.
     */
    private SparseArray<Type> mTypeArray = new SparseArray<>();
    /**
     * Holds the items chosen by selectAll, keyed by list position rather than by item.
     */
    private SparseArray<AlarmInfo> mSelectInfoArray = new SparseArray<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private Mode mMode;
    private OnItemSelectClickListener mItemSelectListener;

    public void setOnItemSelectorListener(OnItemSelectClickListener mItemSelectListener) {
        this.mItemSelectListener = mItemSelectListener;
    }

    /**
     * The list is held by reference, so removeAllInfo and removeAlarmInfo later change the
     * caller's list too.
     */
    public void setData(List<AlarmInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setMode(Mode mode) {
        this.mMode = mode;
        notifyDataSetChanged();
    }

    public AlarmInfoAdapter(Context context, List<AlarmInfo> data, Mode mode) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = data;
        this.mMode = mode;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null one passed to the constructor or to setData would
        // throw here.
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public AlarmInfo getItem(int i) {
        return mData.get(i);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = mInflater.inflate(R.layout.item_alarmlist, parent, false);
            holder = new ViewHolder();
            holder.tvTime = (TextView) v.findViewById(R.id.tv_time);
            holder.tvDevName = (TextView) v.findViewById(R.id.tv_devname);
            holder.tvChanelName = (TextView) v.findViewById(R.id.tv_channelname);
            holder.tvAlarmType = (TextView) v.findViewById(R.id.tv_alarmtype);
            holder.selectImg = (ImageView) v.findViewById(R.id.img_item_alarm_select);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        AlarmInfo info = getItem(position);
        // The time must be a date and a clock part separated by a space. For "A B" the row shows
        // "B" and the header shows "A", and a value without a space throws.
        holder.tvTime.setText(info.getTime().split(" ")[1]);
        String temp;
        // For event code 40 the label joins the parsed device name, the dev_port text and the port
        // number. For example, "Cam" and port "2" give "Cam <dev_port> : 2". Any other event shows
        // the channel name as it is.
        if (info.getEvent() == 40) {
            String portNum = QvAlarmCoreApi.getInstance().parseAlarmInPort(info);
            String portStr = QvDeviceCoreApi.getInstance().parseDeviceName(info.getChName()) + " " +
                    mContext.getString(R.string.dev_port) + " : "
                    + portNum;
            temp = portStr;
        } else {
            temp = info.getChName();
        }
        holder.tvChanelName.setText(temp);

        final String alarmTypeText = AlarmHelper.getInstance().getAlarmEventName(App.getInstance(), info.getEvent());
        holder.tvAlarmType.setText(alarmTypeText);

        // A message state of 1 counts as read and draws all four texts in the first colour and the
        // plain select image. Any other value uses the second colour and the "_pre" image.
        boolean isReadMsg = info.getMsgState() == 1;
        int textColor = Color.parseColor(isReadMsg ? "#767575" : "#ee1d24");
        holder.tvTime.setTextColor(textColor);
        holder.tvDevName.setTextColor(textColor);
        holder.tvChanelName.setTextColor(textColor);
        holder.tvAlarmType.setTextColor(textColor);
        // select status layout
        holder.selectImg.setBackgroundResource(isReadMsg ? R.drawable.ico_alarminfor_select :
                R.drawable.ico_alarminfor_select_pre);
        // The listener is set again on every bind because a reused view gets a new position and
        // item. A selection listener must be registered before any tap.
        holder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.filter(v.getId())) {
                    return;
                }
                mItemSelectListener.onItemSelected(position, alarmTypeText, info);
            }
        });
        return v;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Positions past the end fall back to section 0 instead of throwing.
        if (i < getCount()) {
            return getItem(i).getSection();
        } else {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered and getPositionForSection always returns 0; only
        // getSectionForPosition carries the grouping.
        return null;
    }

    @Override
    public int getPositionForSection(int i) {
        return 0;
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.item_alarm_header, viewGroup, false);
            holder.text = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        AlarmInfo item = getItem(i);
        String time = item.getTime();
        // The header shows the part of the time before the first space, matching the split in
        // getView.
        holder.text.setText(time.split(" ")[0]);
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Returning the section as the id groups adjacent rows with the same section under one
        // header.
        if (i < getCount()) {
            return getItem(i).getSection();
        } else {
            return 0;
        }
    }

    static class HeaderViewHolder {
        TextView text;
    }

    public static class ViewHolder {
        private TextView tvAlarmId;
        private TextView tvTime;
        private TextView tvDevName;
        private TextView tvChanelName;
        private TextView tvAlarmType;
        private ImageView selectImg;
    }

    public enum Type {Checked, UnCheck;}

    public void clear() {
        mTypeArray.clear();
    }

    public void removeAllInfo() {
        // Empties the shared list in place, then redraws.
        mData.clear();
        notifyDataSetChanged();
    }

    public void removeAlarmInfo(List<AlarmInfo> infoList) {
        // removeAll drops every element that equals one in infoList, as decided by
        // AlarmInfo.equals.
        mData.removeAll(infoList);
        for (AlarmInfo info : infoList) {
        }
        notifyDataSetChanged();
    }

    public void removeAlarmInfo(SparseArray<AlarmInfo> infoList) {
        infoList.size();
    }

    /**
     * Selecting marks every current position Checked and stores its item if none is stored yet.
     * Deselecting marks each position UnCheck and deletes any stored item. With three rows,
     * selectAll(true) leaves three entries in each array.
     */
    public void selectAll(boolean selected) {
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            // The null default tells whether this position already has a stored item.
            AlarmInfo info = mSelectInfoArray.get(i, null);
            if (selected) {
                mTypeArray.put(i, Type.Checked);
                if (info == null) {
                    AlarmInfo alarmInfo = mData.get(i);
                    mSelectInfoArray.put(i, alarmInfo);
                }
            } else {
                mTypeArray.put(i, Type.UnCheck);
                if (info != null) mSelectInfoArray.delete(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped row's position, its displayed alarm type name and its AlarmInfo.
     */
    public interface OnItemSelectClickListener {
        void onItemSelected(int checkedPosition, String type, AlarmInfo info);
    }
}
