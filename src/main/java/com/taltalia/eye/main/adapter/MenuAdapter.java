/*
 * Feeds a list of MenuItem rows into a list widget, drawing each row as a checkable title with a
 * left-hand icon. A row counts as selected when its fragment tag equals a static tag that every
 * adapter instance shares, so changing the selection anywhere affects all of them. The alarm row
 * can also show a badge, which depends on the static isShowNewAlarmIcon flag and on the login mode
 * stored in SpUtil. Callers move the selection with refreshSelectedFragmentTag, which also redraws
 * the rows. The static setters change state without redrawing.
 */
package com.taltalia.eye.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalia.eye.R;
import com.taltalia.eye.main.entity.MenuItem;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
    /**
     * Starts empty, so an adapter built with the no-argument constructor reports zero rows instead
     * of failing.
     */
    private List<MenuItem> menuItemList = new ArrayList<>();
    private Context mContext;
    /**
     * Static, so the selection outlives any one adapter and is shared by all of them; it starts as
     * the preview entry's tag.
     */
    private static String SELECT_FRAGMENT_TAG = "PreviewFragmentQv";
    public static boolean isShowNewAlarmIcon = false;

    public MenuAdapter() {
    }

    public MenuAdapter(Context context, List<MenuItem> menuItemList) {
        mContext = context;
        this.menuItemList = menuItemList;
    }

    @Override
    public MenuItem getItem(int position) {
        return menuItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return menuItemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a new row is inflated, and its child views cached in a ViewHolder
        // tag, only when no old row is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_list_item_menu, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.llItem = convertView.findViewById(R.id.ll_main_menu_item);
            viewHolder.cbTitle = convertView.findViewById(R.id.main_cb_menu_title);
            viewHolder.ivIconVersionNew = convertView.findViewById(R.id.iv_main_menu_version_new);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MenuItem menuitem = getItem(position);
        if (menuitem == null) return convertView;
        // The no-argument constructor leaves the context null, so resources are then read through
        // the application instance.
        if (mContext == null) {
            mContext = App.getInstance();
        }
        Drawable drawable = mContext.getResources().getDrawable(menuitem.getIconResId());
        // Both branches set the background, the text colour and the checked state, because a
        // recycled row may still look like the row it showed before.
        if (getSelectedFragmentTag().equals(menuitem.getFragmentTag())) {
            viewHolder.llItem.setBackgroundResource(R.color.main_menu_bg_selected);
            viewHolder.cbTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.cbTitle.setChecked(true);
        } else {
            viewHolder.llItem.setBackgroundResource(R.drawable.publico_selector_main_menu_bg);
            viewHolder.cbTitle.setTextColor(mContext.getResources().getColor(R.color.main_menu_text));
            viewHolder.cbTitle.setChecked(false);
        }
        //处理我的报警
        if (!SpUtil.getInstance().isLocalLogin() && "AlarmMsgListFragment".equals(menuitem.getFragmentTag()) && isShowNewAlarmIcon) {
            Drawable drawableVersionNew = mContext.getResources().getDrawable(R.drawable.main_icon_new_alarm_push);
            drawableVersionNew.setBounds(0, 0, drawableVersionNew.getMinimumWidth(), drawableVersionNew.getMinimumHeight());
            viewHolder.cbTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawableVersionNew, null);
        } else {
            // Clearing the right-hand drawable removes a badge that a recycled row may still show
            // from the alarm entry; the badge is drawn only on that entry, only outside local
            // login, and only while the static flag is set.
            viewHolder.cbTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        viewHolder.cbTitle.setText(menuitem.getTitle());
        return convertView;
    }

    /**
     * A null or empty tag is ignored and the current selection stays; a real tag replaces the
     * shared selection and redraws every row.
     */
    public void refreshSelectedFragmentTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        SELECT_FRAGMENT_TAG = tag;
        notifyDataSetChanged();
    }

    /**
     * Never returns null: a null set through setSelectedFragmentTag falls back to the preview tag,
     * so getView can call equals on the result without a null check.
     */
    public String getSelectedFragmentTag() {
        if (SELECT_FRAGMENT_TAG == null) {
            SELECT_FRAGMENT_TAG = "PreviewFragmentQv";
        }
        return SELECT_FRAGMENT_TAG;
    }

    /**
     * Writes the shared selection without calling notifyDataSetChanged, so rows already on screen
     * keep their old look until the next redraw.
     */
    public static void setSelectedFragmentTag(String SELECT_FRAGMENT_TAG) {
        MenuAdapter.SELECT_FRAGMENT_TAG = SELECT_FRAGMENT_TAG;
    }

    private static class ViewHolder {
        private LinearLayout llItem;
        private CheckBox cbTitle;
        private ImageView ivIconVersionNew;
    }

    public static boolean isIsShowNewAlarmIcon() {
        return isShowNewAlarmIcon;
    }

    /**
     * Does not redraw by itself; rows pick up the change the next time getView runs.
     */
    public static void setIsShowNewAlarmIcon(boolean isShowNewAlarmIcon) {
        MenuAdapter.isShowNewAlarmIcon = isShowNewAlarmIcon;
    }
}
