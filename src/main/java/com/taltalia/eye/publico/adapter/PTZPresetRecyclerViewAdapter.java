/*
 * Binds a list of PTZ presets to rows and keeps the ticks in a separate list that the preset list
 * never touches. getSelectedBean and isSelectAll check the ticks against the current list, so a
 * preset that has left the list no longer counts. setShowMode, setSelectAll and setSelectNull
 * change the ticks and redraw every row. An Edit-mode tap changes one tick and redraws only its
 * row, while in Normal mode taps and long presses go to the OnItemClickListener.
 */
package com.taltalia.eye.publico.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 云台预置位列表(横向)
 * <p>
 * Shows each preset's snapshot and name. In Normal mode a tap selects the preset (moves the
 * camera there) and a long press offers to update its snapshot; in Edit mode taps tick presets
 * for deletion. The list is the owner's own, changed in place; selections of presets that left
 * it are dropped.
 */
public class PTZPresetRecyclerViewAdapter extends RecyclerView.Adapter<PTZPresetRecyclerViewAdapter.ViewHolder> {

    /**
     * onClick receives a Normal-mode tap, and onLongClick receives a Normal-mode long press.
     */
    public interface OnItemClickListener {
        void onClick(PTZPresetBean bean);

        void onLongClick(PTZPresetBean bean);
    }

    private final List<PTZPresetBean> mList;
    /**
     * Membership is tested with contains, so PTZPresetBean.equals decides whether a preset counts
     * as ticked.
     */
    private final List<PTZPresetBean> mSelectedList = new ArrayList<>();
    private Mode mShowMode = Mode.Normal;
    private OnItemClickListener mClickListener;

    public PTZPresetRecyclerViewAdapter(List<PTZPresetBean> list) {
        // A null list is replaced by a private empty list, so every method can rely on mList being
        // non-null.
        mList = list == null ? new ArrayList<PTZPresetBean>() : list;
    }

    public void setClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public Mode getShowMode() {
        return mShowMode;
    }

    /**
     * Switching mode clears the ticks.
     */
    public void setShowMode(Mode mode) {
        // A null mode is treated as Normal.
        mShowMode = mode == null ? Mode.Normal : mode;
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * The ticked presets that are still in the list, in list order.
     */
    public List<PTZPresetBean> getSelectedBean() {
        // The loop walks mList, not the ticks, which gives list order and drops stale ticks. For
        // example, list [A, B, C] with ticks [C, X] gives [C].
        List<PTZPresetBean> selected = new ArrayList<>();
        for (PTZPresetBean bean : mList) {
            if (mSelectedList.contains(bean)) {
                selected.add(bean);
            }
        }
        return selected;
    }

    /**
     * True when the list is not empty and every preset in it is ticked.
     */
    public boolean isSelectAll() {
        // An empty list is never "all selected"; without that guard, 0 == 0 would report true.
        return !mList.isEmpty() && getSelectedBean().size() == mList.size();
    }

    public void setSelectAll() {
        mSelectedList.clear();
        // Ticks exactly the presets that are in the list at this moment.
        mSelectedList.addAll(mList);
        notifyDataSetChanged();
    }

    public void setSelectNull() {
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.publico_item_ptz_preset, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final PTZPresetBean bean = mList.get(position);
        holder.tvName.setText(bean.getPresetName());
        ImageLoaderUtils.loadThumb(holder.itemView.getContext(), bean.getPhotoPath(), holder.ivPhoto);
        if (mShowMode == Mode.Edit) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            // The icon shows whether this preset is ticked.
            holder.ivSelect.setImageResource(mSelectedList.contains(bean)
                    ? R.drawable.pictures_selected_blue : R.drawable.picture_unselected);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        // Each bind replaces the listeners and captures the bean now at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowMode == Mode.Edit) {
                    if (mSelectedList.contains(bean)) {
                        mSelectedList.remove(bean);
                    } else {
                        mSelectedList.add(bean);
                    }
                    // While a layout is pending the position can be NO_POSITION; the tick still
                    // changes and the row shows it at its next bind.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        notifyItemChanged(pos);
                    }
                } else if (mClickListener != null) {
                    mClickListener.onClick(bean);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false in Edit mode, or when there is no listener, leaves the long
                // press unhandled.
                if (mShowMode == Mode.Edit || mClickListener == null) {
                    return false;
                }
                mClickListener.onLongClick(bean);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;
        final ImageView ivSelect;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            // These ids come from publico_item_ptz_preset.
            ivPhoto = (ImageView) itemView.findViewById(R.id.publico_iv_preset_photo);
            ivSelect = (ImageView) itemView.findViewById(R.id.publico_iv_preset_select);
            tvName = (TextView) itemView.findViewById(R.id.publico_tv_preset_name);
        }
    }
}
