/*
 * Plain ListView adapter that shows each face database's name in one row and reuses rows through a
 * view holder stored as the row tag. The adapter holds the caller's list by reference. setData
 * swaps in a new list and triggers a redraw, and getData puts an empty list in place of null.
 */
package com.taltalia.eye.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的描述:人脸库列表适配器
 */
public class FaceDatabaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<QvFaceDatabase> mData;

    public FaceDatabaseAdapter(Context context, List<QvFaceDatabase> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // This needs a non-null list; only getData puts an empty list in place of null.
        return mData.size();
    }

    @Override
    public QvFaceDatabase getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow the rows rather than the databases when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder created only when there is no view to reuse; a reused
        // row brings its holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.face_item_face_database, null);
            holder.tvFaceDatabaseName = convertView.findViewById(R.id.face_tv_database_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QvFaceDatabase database = getItem(position);
        holder.tvFaceDatabaseName.setText(database.getDatabaseName());
        return convertView;
    }

    public List<QvFaceDatabase> getData() {
        // The empty list created here is kept, so items later added through the returned list show
        // up in getCount and getView.
        if (mData == null) mData = new ArrayList<>();
        return mData;
    }

    public void setData(List<QvFaceDatabase> data) {
        // The list is stored as given, not copied, so later changes by the caller reach the
        // adapter, but only the notify here causes a redraw.
        mData = data;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView tvFaceDatabaseName;
    }
}
