/*
 * Shows a fixed week of seven rows, Monday first, each with a day label and the start and end time
 * of that day's alarm program entry from the supplied list. Binding turns the row position into a
 * day number, looks that day up, falls back to an all-day entry when none matches, and makes a row
 * click hand that entry to the registered listener.
 */
package com.taltalia.eye.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public class AlarmProgramAdapter extends RecyclerView.Adapter<AlarmProgramAdapter.ViewHolder> {
    private OnItemClickListener itemClickListener;

    private List<QvDeviceAlarmProgramInfo> mList;
    private Context mContext;

    /**
     * The list is kept by reference, so entries added to it later show up at the next bind.
     */
    public AlarmProgramAdapter(Context context, List<QvDeviceAlarmProgramInfo> data) {
        this.mList = data;
        this.mContext = context;
    }

    /**
     * The listener is read only when a row is clicked, so it may be set before or after the rows
     * are bound.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public AlarmProgramAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_video_program, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmProgramAdapter.ViewHolder holder, int position) {
        switch (position) {
            case 0:
                holder.tvDate.setText(R.string.key_monday);
                break;

            case 1:
                holder.tvDate.setText(R.string.key_tuesday);
                break;

            case 2:
                holder.tvDate.setText(R.string.key_wednesday);
                break;

            case 3:
                holder.tvDate.setText(R.string.key_thursday);
                break;

            case 4:
                holder.tvDate.setText(R.string.key_friday);
                break;

            case 5:
                holder.tvDate.setText(R.string.key_saturday);
                break;

            case 6:
                holder.tvDate.setText(R.string.key_sunday);
                break;
            default:
                break;
        }

        // Row positions 0 to 5 map to days 1 to 6 and the Sunday row (position 6) maps to day 0,
        // so the Monday row looks for day 1.
        int day = (position == 6) ? 0 : (position + 1);
        QvDeviceAlarmProgramInfo alarmProgramInfo = null;
        // The whole list is searched for the entry matching this row's day, whatever its size.
        if (!mList.isEmpty()) {
            // The first entry with a matching day wins; any later entry for the same day is
            // ignored.
            for (QvDeviceAlarmProgramInfo pro : mList) {
                if (pro.getDay() == day) {
                    alarmProgramInfo = pro;
                    break;
                }
            }
        }

        if (alarmProgramInfo == null) {
            // With no entry for the day, the row shows 00:00 to 23:59 and a click passes this new
            // entry, not one from the list.
            alarmProgramInfo = new QvDeviceAlarmProgramInfo(true,day,"00:00:00","23:59:59");
        }

        // Only the hour and minute are shown, so "23:59:59" becomes "23:59"; a time string shorter
        // than five characters would throw here.
        String startTime = alarmProgramInfo.getStartTime().substring(0,5);
        String endTime = alarmProgramInfo.getEndTime().substring(0,5);
        holder.tvStartTime.setText(startTime);
        holder.tvEndTime.setText(endTime);
        QvDeviceAlarmProgramInfo finalAlarmProgramInfo = alarmProgramInfo;
        // The click handler is replaced on every bind, so a recycled row never reports the entry
        // of its previous position.
        holder.vBackground.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(finalAlarmProgramInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at seven whatever the list holds, one row per weekday.
        return 7;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View vBackground;
        TextView tvDate;
        TextView tvStartTime;
        TextView tvEndTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vBackground = itemView;
            tvDate = itemView.findViewById(R.id.tv_date);
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvEndTime = itemView.findViewById(R.id.tv_end_time);
        }
    }

    public interface OnItemClickListener {
        void onClick(QvDeviceAlarmProgramInfo data);
    }
}
