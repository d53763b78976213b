/*
 * Shows a list of TypeBaseItem rows in any layout the caller chooses. The check mark goes on each
 * row whose getType equals the selected type, and a tap reports the row's current position and
 * item to the listener. setSelectedType redraws every row, and views the layout lacks are simply
 * skipped.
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
import com.taltalia.eye.publico.entity.TypeBaseItem;

import java.util.List;

/**
 * 描述: 类型选择列表
 * <p>
 * Shows each item's name in the given row layout (publico_tv_name), with the check mark
 * (publico_iv_select) on the item whose type is the selected one. The list is the owner's own:
 * rows added to it show once the adapter is notified.
 */
public class TypeBaseAdapter<T extends TypeBaseItem> extends RecyclerView.Adapter<TypeBaseAdapter.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    private final int mLayoutResId;
    private final List<T> mData;
    /**
     * Starts at -1, so no row is marked unless an item has type -1 itself.
     */
    private int mSelectedType = -1;
    private OnItemClickListener<T> mListener;

    public TypeBaseAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data;
    }

    /**
     * The type that gets the check mark; -1 marks none.
     */
    public void setSelectedType(int type) {
        mSelectedType = type;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final T item = mData.get(position);
        // findViewById returns null when the layout lacks the id, so either view is optional.
        if (holder.tvName != null) {
            holder.tvName.setText(item.getName());
        }
        if (holder.ivSelect != null) {
            // Every item with the selected type is marked, so duplicate types give several check
            // marks.
            holder.ivSelect.setVisibility(item.getType() == mSelectedType ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so rows inserted since the
                // bind still report the right item; NO_POSITION during a pending layout is
                // ignored.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos, mData.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder never reads from it.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView ivSelect;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.publico_tv_name);
            ivSelect = (ImageView) itemView.findViewById(R.id.publico_iv_select);
        }
    }
}
