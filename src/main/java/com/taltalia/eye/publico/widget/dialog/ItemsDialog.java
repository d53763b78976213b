/*
 * Shows a string array as a tappable list inside a dialog. The constructor stores the array and
 * context, onCreate inflates the layout, and initData attaches an adapter plus a click handler
 * that passes the tapped row index to the registered listener. The adapter reads the array through
 * the outer instance. Rows reuse their views through a holder kept in the view's tag, and the row
 * divider is hidden on the last row.
 */
package com.taltalia.eye.publico.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.eye.R;

public class ItemsDialog extends Dialog {

    private String [] arr;
    private Context mContext;
    private OnItemClickListener listener;

    public ItemsDialog(Context context,String [] arr) {
        super(context);
        this.arr = arr;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_item_show);
        initData();
    }

    private void initData() {
        ListView listView = (ListView) findViewById(R.id.lv_data);
        listView.setAdapter(new DialogAdapter(LayoutInflater.from(mContext)));

        // The listener field is read at click time, not when this handler is attached, so
        // setListener works before or after the dialog is shown; with no listener a tap does
        // nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null)
                listener.click(position);
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void click(int position);
    }


    class DialogAdapter extends BaseAdapter {
        private LayoutInflater mInFlater;

        public DialogAdapter(LayoutInflater mInFlater) {
            this.mInFlater = mInFlater;
        }

        @Override
        public int getCount() {
            return arr.length;
        }

        @Override
        public String getItem(int position) {
            return arr[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means there is no recycled row to reuse, so a new row is inflated
            // and its two child views are cached in a holder stored as the view's tag; reused rows
            // then skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInFlater.inflate(R.layout.dialog_item, null);
                viewHolder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                viewHolder.v_split = convertView.findViewById(R.id.v_split);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_item.setText(getItem(position));
            // The divider is set both ways because a recycled row keeps its earlier visibility;
            // with three items, rows 0 and 1 show it and row 2 hides it.
            if (position == getCount() - 1) {
                viewHolder.v_split.setVisibility(View.GONE);
            } else {
                viewHolder.v_split.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv_item;
            View v_split;
        }
    }
}
