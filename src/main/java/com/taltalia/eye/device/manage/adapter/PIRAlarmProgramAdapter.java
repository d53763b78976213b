/*
 * Shows a fixed week of PIR alarm schedule rows, Monday through Sunday, each with a day label and
 * start and end times. Each row looks up the schedule whose week equals its position and shows
 * that schedule's times cut to hours and minutes, or 00:00 for both when none matches. A tap
 * passes the matched schedule to the click listener.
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
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import java.util.List;

public class PIRAlarmProgramAdapter extends RecyclerView.Adapter<PIRAlarmProgramAdapter.ViewHolder> {

    /**
     * May be null; all rows then show 00:00 and ignore taps.
     */
    private List<QvDevicePIRConfigInfo.Schedule> mList;
    private OnItemClickListener itemClickListener;
    private Context mContext;


    public PIRAlarmProgramAdapter(Context context, List<QvDevicePIRConfigInfo.Schedule> list) {
        this.mList = list;
        this.mContext = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_video_program,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 is Monday and 6 is Sunday, so schedule week values are read on the same
        // scale.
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
        }
        QvDevicePIRConfigInfo.Schedule info = null;
        // Schedules are matched by week value, not by index, so list order does not matter. Every
        // row is searched, whatever the size of the list.
        if (mList != null) {
            for (QvDevicePIRConfigInfo.Schedule schedule : mList) {
                // Only the first schedule with this week value is used; later duplicates are
                // ignored.
                if (schedule.getWeek() == position) {
                    info = schedule;
                    break;
                }
            }
        }
        if (info == null) {
            LogUtil.e("info is null!");
            holder.tvStartTime.setText("00:00");
            holder.tvEndTime.setText("00:00");
        } else {
            // Keeps the first five characters, so a value such as "08:30:00" shows as "08:30".
            String startTime = info.getStart().substring(0, 5);
            String endTime = info.getEnd().substring(0, 5);
            holder.tvStartTime.setText(startTime);
            holder.tvEndTime.setText(endTime);
        }
        // info is reassigned above, so it is not effectively final and the lambda cannot capture
        // it; this copy can.
        final QvDevicePIRConfigInfo.Schedule schedule = info;
        holder.vBackground.setOnClickListener(v -> {
            // Taps on a row with no matching schedule are dropped, as is any tap while no listener
            // is set.
            if (itemClickListener != null && schedule != null) {
                itemClickListener.onClick(schedule);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always seven rows, one per weekday, whatever the list holds.
        return 7;
    }

    public interface OnItemClickListener {
        void onClick(QvDevicePIRConfigInfo.Schedule  info);
    }

    public static class  ViewHolder extends RecyclerView.ViewHolder {
        View vBackground;
        TextView tvDate;
        TextView tvStartTime;
        TextView tvEndTime;
        public ViewHolder(View view){
            super(view);
            vBackground = view;
            tvDate = view.findViewById(R.id.tv_date);
            tvStartTime = view.findViewById(R.id.tv_start_time);
            tvEndTime = view.findViewById(R.id.tv_end_time);
        }
    }

}
