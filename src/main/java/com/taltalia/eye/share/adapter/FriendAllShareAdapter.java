/*
 * Binds a list of ShareInfo entries into rows that show the device's category image, the device
 * name, the user's memo name and a share-status label. The isManager flag given at construction
 * picks where the status text and color come from: the user's share status when true, the device's
 * share status when false. Tap and long-press on a row's background pass the bound ShareInfo to
 * optional listeners set after construction. The list reference is stored as given, so a caller
 * that changes it must notify the adapter itself.
 */
package com.taltalia.eye.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.widget.MarqueeTextView;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.eye.share.helper.ShareHelper;

import java.util.List;

public class FriendAllShareAdapter extends RecyclerView.Adapter<FriendAllShareAdapter.ViewHolder> {

    private Context context;
    private List<ShareInfo> list;
    /**
     * When true, the status label and color are built from the user's share status; when false,
     * from the device's share status.
     */
    private boolean isManager;
    private OnClickListener mClickListener;
    private OnLongClickListener mLongClickListener;

    public FriendAllShareAdapter(Context context, List<ShareInfo> list, boolean isManager) {
        this.context = context;
        this.list = list;
        this.isManager = isManager;
    }

    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_device_share, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both the user and the device of each entry are dereferenced below without checks, so
        // every ShareInfo in the list needs both set.
        ShareInfo shareInfo = list.get(position);

        User mUser = shareInfo.getUser();
        Device mDevice = shareInfo.getDevice();

        holder.ivAvatar.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(mDevice,true,false));
        holder.tvAccount.setText(shareInfo.getDevice().getDeviceName());
        // A null memo name is written as an empty string, so a recycled row does not keep the
        // previous entry's remark.
        holder.tvRemark.setText(mUser.getMemoName() !=null ? mUser.getMemoName() : "");
        holder.btShareStatus.setText(isManager ? ShareHelper.getShareStatusStr(mUser.getShareStatus()): ShareHelper.getSharedStatusStr(mDevice.getShareStatus()));
        // The focus request is posted so it runs on the view's message queue after this bind, not
        // during it.
        holder.btShareStatus.post(() -> holder.btShareStatus.requestFocus());//开启焦点

        // ShareHelper returns a color resource id, which is resolved to an actual color here
        // through the stored context.
        holder.btShareStatus.setTextColor(context.getResources().getColor(isManager ? ShareHelper.getShareStatusColor(mUser.getShareStatus()) : ShareHelper.getSharedStatusColor(mDevice.getShareStatus())));
        // Listeners are set again on every bind so a recycled row reports the ShareInfo it now
        // shows; with no listener set, a tap does nothing.
        holder.clBackground.setOnClickListener(v -> {
            if (mClickListener != null)
                mClickListener.onItemClick(shareInfo);
        });
        // Returning false when no listener is set leaves the long-press unconsumed; true marks it
        // handled once the listener has run.
        holder.clBackground.setOnLongClickListener(v -> {
            if (mLongClickListener == null)
                return false;
            mLongClickListener.onItemLongClick(shareInfo);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public interface OnClickListener {
        void onItemClick(ShareInfo shareInfo);
    }

    public interface OnLongClickListener {
        void onItemLongClick(ShareInfo shareInfo);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clBackground;
        ImageView ivAvatar;
        TextView tvAccount,tvRemark,tvDeviceName;
        MarqueeTextView btShareStatus;

        ViewHolder(View view) {
            super(view);
            clBackground = view.findViewById(R.id.cl_background);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvAccount = view.findViewById(R.id.tv_account);
            tvRemark = view.findViewById(R.id.tv_remark);
            btShareStatus = view.findViewById(R.id.bt_share_status);
            tvDeviceName = view.findViewById(R.id.tv_device_name);
        }
    }
}
