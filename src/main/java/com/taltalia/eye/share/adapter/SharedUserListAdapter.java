/*
 * Lists the users a device is shared with, one row per user, plus one extra trailing row that is
 * bound invisible. Each real row shows the account, the memo name and a share-status label whose
 * color depends on the status value. The edit icon and the row background pass the bound User to a
 * single listener, set after construction, which may be null.
 */
package com.taltalia.eye.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.helper.ShareHelper;

import java.util.List;

public class SharedUserListAdapter extends RecyclerView.Adapter<SharedUserListAdapter.ViewHolder> {
    private List<User> list;
    private Context context;
    private OnClickListener listener;

    public SharedUserListAdapter(Context context, List<User> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item_shared_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The only position that reaches this branch is list.size(), the extra row added in
        // getItemCount. INVISIBLE keeps its space in the layout, and the early return skips all
        // text and listener setup.
        if (position >= list.size()){
            holder.vBackground.setVisibility(View.INVISIBLE);
            return;
        }
        // Visibility is reset because a holder last used for the hidden extra row can be reused
        // for a real user.
        holder.vBackground.setVisibility(View.VISIBLE);
        User user = list.get(position);

        holder.tvAccount.setText(user.getAccount() != null ? user.getAccount() : "");
        holder.tvRemark.setText(user.getMemoName() != null ? user.getMemoName() : "");
        holder.btShareStatus.setText(ShareHelper.getShareStatusStr(user.getShareStatus()));
        // A status of 1 gives green_select and any other value, for example 0 or 2, gives white;
        // the text itself comes from ShareHelper.
        holder.btShareStatus.setTextColor(context.getResources().getColor(user.getShareStatus() == 1 ? R.color.green_select : R.color.white));
        holder.btShareStatus.post(() -> holder.btShareStatus.requestFocus());//开启焦点
        // With no listener set, taps on the edit icon and on the row are ignored.
        holder.ivEdit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemEdit(user);
            }
        });
        holder.vBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the number of users, so an empty list still yields a single, invisible
        // row.
        return list.size() + 1;
    }


    public interface OnClickListener {
        void onItemEdit(User user);
        void onItemDelete(User user);
        void onClick(User user);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View vBackground;
        ImageView ivAvatar;
        TextView tvAccount, tvRemark;
        Button btShareStatus;
        ImageView ivEdit;

        ViewHolder(View vBackground) {
            super(vBackground);
            this.vBackground = vBackground;
            ivAvatar = vBackground.findViewById(R.id.share_iv_avatar);
            tvAccount = vBackground.findViewById(R.id.share_tv_account);
            tvRemark = vBackground.findViewById(R.id.share_tv_meno_name);
            btShareStatus = vBackground.findViewById(R.id.bt_share_status);
            ivEdit = vBackground.findViewById(R.id.share_iv_edit_memo_name);
        }
    }

}
