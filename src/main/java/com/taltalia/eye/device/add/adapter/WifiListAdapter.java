package com.taltalia.eye.device.add.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.qvlib.util.QvWifiUtil;

import java.util.List;

/**
 * Lists the Wi-Fi networks of a phone scan: name, signal bars and a lock for a secured network.
 * The list is kept by reference; the caller refills it and calls notifyData.
 */
public class WifiListAdapter extends BaseAdapter {

    private Context context;
    private List<ScanResult> wifiList;

    public WifiListAdapter(Context context, List<ScanResult> wifiList) {
        this.context = context;
        this.wifiList = wifiList;
    }

    public void notifyData() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wifiList == null ? 0 : wifiList.size();
    }

    @Override
    public ScanResult getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_wifi_info, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.ivSign = convertView.findViewById(R.id.iv_sign);
            holder.ivLock = convertView.findViewById(R.id.iv_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ScanResult scanResult = wifiList.get(position);
        String ssid = QvWifiUtil.GetRealSsid(scanResult.SSID);
        holder.tvName.setText(ssid == null ? "" : ssid);
        // level is the signal in dBm (negative); the bars go by its distance from 0.
        DeviceHelper.getInstance().showDeviceSign(scanResult.level, holder.ivSign);
        // INVISIBLE keeps the lock's space, so the names stay aligned.
        holder.ivLock.setVisibility(isEncrypted(scanResult) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * The same test QvWifiUtil uses when it joins a network: WEP, WPA/WPA2 (PSK), enterprise
     * (EAP) or WPA3 (SAE) in the capabilities means a password is needed.
     */
    private boolean isEncrypted(ScanResult scanResult) {
        String caps = scanResult.capabilities == null ? "" : scanResult.capabilities;
        return caps.contains("WEP") || caps.contains("PSK") || caps.contains("EAP") || caps.contains("SAE");
    }

    private static class ViewHolder {
        TextView tvName;
        ImageView ivSign;
        ImageView ivLock;
    }
}
