/*
 * Shows a fixed week of video program schedule rows, Monday through Sunday, in the same row layout
 * as the PIR schedule list. Unlike that list, entries are taken by index: the entry at a row's
 * position fills that day's start and end times, and rows past the list's end show 00:00. A tap
 * reports only the row position to the listener.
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
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public class VideoProgramAdapter extends RecyclerView.Adapter<VideoProgramAdapter.ViewHolder> {

    /**
     * Read by index, so entry 0 is shown as Monday and entry 6 as Sunday; entries past index 6 are
     * never shown.
     */
    private List<QvDeviceVideoProgramInfo> mList;
    private OnItemClickListener itemClickListener;
    private Context mContext;

    public VideoProgramAdapter(Context context, List<QvDeviceVideoProgramInfo> list) {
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
        QvDeviceVideoProgramInfo info = null;
        // With a list of three entries, rows 0 to 2 show their times and rows 3 to 6 fall back to
        // 00:00.
        if (position < mList.size()) {
            info = mList.get(position);
        }
        if (info == null) {
            holder.tvStartTime.setText("00:00");
            holder.tvEndTime.setText("00:00");
        } else {
            // Keeps the first five characters, so a value such as "22:15:00" shows as "22:15".
            String startTime = info.getStartTime().substring(0,5);
            String endTime = info.getEndTime().substring(0,5);
            holder.tvStartTime.setText(startTime);
            holder.tvEndTime.setText(endTime);
        }
        holder.vBackground.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Reports the position captured at bind time, not the entry, so the listener looks
                // the entry up in its own list.
                itemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always seven rows, whatever the list size.
        return 7;
    }

    public interface OnItemClickListener {
        void onClick(int position);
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
