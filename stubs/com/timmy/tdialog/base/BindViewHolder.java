/*
 * Stand-in for com.timmy.tdialog.base.BindViewHolder (TDialog), which no registry serves: only
 * the members the app calls.
 */
package com.timmy.tdialog.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of one row of a TListDialog's list; sets its views by id.
 */
public class BindViewHolder extends RecyclerView.ViewHolder {

    public BindViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public BindViewHolder setText(int viewId, CharSequence text) {
        TextView view = itemView.findViewById(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public BindViewHolder setVisibility(int viewId, int visibility) {
        View view = itemView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }
}
