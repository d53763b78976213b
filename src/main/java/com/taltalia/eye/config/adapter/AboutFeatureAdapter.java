/*
 * Feeds a ListView with rows built from three parallel arrays, where row i shows msg[i] as the
 * title, icon[i] as the image resource and message[i] as the second text. Each row view is
 * inflated once and then reused. A holder kept in the view's tag means a recycled view only gets
 * its data rebound, with no new layout lookups.
 */
package com.taltalia.eye.config.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.R;

public class AboutFeatureAdapter extends BaseAdapter {
    private String msg[];
    private String message[];
    private int icon[];
    private Context context;

    public AboutFeatureAdapter(Context context, String[] msg, int[] icon, String[] message) {
        super();
        this.msg = msg;
        this.message = message;
        this.icon = icon;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from msg alone, so icon and message must be at least as long or
        // getView throws ArrayIndexOutOfBoundsException.
        return msg.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not an array entry, so callers cannot get row data
        // through getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_about_featurelist, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.textView1);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.textView2);
            holder.ivVersionIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            // The tag carries the holder to later calls, where the else branch reads it back
            // instead of calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(msg[position]);
        holder.ivVersionIcon.setImageResource(icon[position]);
        holder.tvMessage.setText(message[position]);
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName, tvMessage;
        private ImageView ivVersionIcon;
    }
}
