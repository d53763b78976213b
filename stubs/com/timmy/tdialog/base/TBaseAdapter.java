/*
 * Stand-in for com.timmy.tdialog.base.TBaseAdapter (TDialog), which no registry serves: only the
 * members the app calls.
 */
package com.timmy.tdialog.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.timmy.tdialog.TDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a TListDialog: one row of layoutRes for each item, filled by onBind; a tap on a row
 * goes to the OnAdapterItemClickListener together with the dialog.
 */
public abstract class TBaseAdapter<T> extends RecyclerView.Adapter<BindViewHolder> {

    /**
     * Told the tapped row's holder, position and item, and the dialog that shows the list.
     */
    public interface OnAdapterItemClickListener<T> {
        void onItemClick(BindViewHolder holder, int position, T t, TDialog tDialog);
    }

    private final int layoutRes;
    private final List<T> datas;
    private OnAdapterItemClickListener<T> adapterItemClickListener;
    private TDialog dialog;

    public TBaseAdapter(int layoutRes, List<T> datas) {
        this.layoutRes = layoutRes;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract void onBind(BindViewHolder holder, int position, T t);

    @NonNull
    @Override
    public BindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new BindViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BindViewHolder holder, int position) {
        final T item = datas.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (adapterItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    adapterItemClickListener.onItemClick(holder, pos, datas.get(pos), dialog);
                }
            }
        });
        onBind(holder, position, item);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener<T> listener) {
        this.adapterItemClickListener = listener;
    }

    public void setTDialog(TDialog tDialog) {
        this.dialog = tDialog;
    }
}
