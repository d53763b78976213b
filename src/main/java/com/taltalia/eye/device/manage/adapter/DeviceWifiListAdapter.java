/*
 * Shows a list of Wi-Fi networks reported for a device, one row per QvDeviceWifiInfo, with its
 * name, a signal icon picked from the RSSI and a lock icon for encrypted networks. The caller owns
 * the list, and the adapter reads it when a row is bound. A tapped row's entry goes to the single
 * OnItemClickListener, if one is set.
 */
package com.taltalia.eye.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public class DeviceWifiListAdapter extends RecyclerView.Adapter<DeviceWifiListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Only the reference is stored, so after the caller changes this list it must call a notify
     * method before rows follow.
     */
    private List<QvDeviceWifiInfo> deviceWifiInfoList;
    private OnItemClickListener onItemClickListener;

    public DeviceWifiListAdapter(Context mContext, List<QvDeviceWifiInfo> deviceWifiInfoList) {
        this.mContext = mContext;
        this.deviceWifiInfoList = deviceWifiInfoList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_wifi_info,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QvDeviceWifiInfo info = deviceWifiInfoList.get(position);
        // A null SSID shows as empty text.
        holder.tvName.setText(info.getSsid() == null ? "" : info.getSsid());
        DeviceHelper.getInstance().showDeviceSign(info.getRssi(),holder.ivSign);
        // INVISIBLE rather than GONE keeps the lock's space, so rows without it stay aligned.
        holder.ivLock.setVisibility(info.isEncrypt() ? View.VISIBLE : View.INVISIBLE);
        // The listener field is read on each tap, so a listener set after binding still gets
        // clicks; with none set, taps do nothing.
        holder.vBackground.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceWifiInfoList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(QvDeviceWifiInfo info);
    }

    public static class  ViewHolder extends RecyclerView.ViewHolder {
        View vBackground;
        TextView tvName;
        ImageView ivSign;
        ImageView ivLock;
        public ViewHolder(View view){
            super(view);
            vBackground = view;
            tvName = view.findViewById(R.id.tv_name);
            ivSign = view.findViewById(R.id.iv_sign);
            ivLock = view.findViewById(R.id.iv_lock);
        }
    }
}
