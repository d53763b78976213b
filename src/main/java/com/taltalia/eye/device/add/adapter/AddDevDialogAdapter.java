/*
 * Backs a dialog list of string options, one row per entry, and shows a right-side marker only on
 * the row whose index equals the public selectedPosition field. The adapter does not redraw itself
 * when selectedPosition changes.
 */
package com.taltalia.eye.device.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.R;

public class AddDevDialogAdapter extends BaseAdapter {

    private Context context;
    private String[] name;
    private int[] intName;
    private ViewHolder mHolder;
    private int[] icon;
    /**
     * Index of the marked row, compared against each position in getView, so a value outside
     * 0..count-1 leaves every marker hidden.
     */
    public int selectedPosition;

    public AddDevDialogAdapter(Context context, String[] name, int selectedPosition) {
        this.context = context;
        this.name = name;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return name.length;
    }

    @Override
    public String getItem(int position) {
        return name[position];
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adddev_dialog_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.name = (TextView) convertView
                    .findViewById(R.id.tv_left);
            mHolder.icon = (ImageView) convertView.findViewById(R.id.iv_right);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Text comes from name when it is set; otherwise the number at the same index in intName
        // is shown as text.
        if (null == name) {
            mHolder.name.setText(intName[position] + "");
        } else {
            mHolder.name.setText(name[position]);
        }

        // Every bound row sets the marker explicitly, because a recycled view may still show the
        // marker from the row it held before.
        if (selectedPosition == position) {
            mHolder.icon.setVisibility(View.VISIBLE);
        } else {
            mHolder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private ImageView icon;
    }
}
