/*
 * Feeds an ExpandableListView with groups and their channels, where each Group holds Child items
 * that wrap a Channel and a group may or may not carry a Device. In list mode every channel is its
 * own row with an icon, a name and an optional checkbox. In thumbnail mode each group has a single
 * child row that holds a GridView of its channels. Selection state lives in the Group and Child
 * objects: checkbox clicks toggle them and call notifyDataSetChanged, and each rebind of a group
 * row recomputes the group's checked flag from its children. In single-choice mode checkboxes are
 * hidden, and a grid tap ends the hosting Activity with the chosen channel.
 */
package com.taltalia.eye.device.manage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.qvlib.util.QvToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DeviceExpandListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    public static final int ItemHeight = 48;
    /**
     * SINGLE hides every checkbox and turns a grid tap into an immediate pick; any other value
     * shows checkboxes and toggles selection.
     */
    private ChoiceMode choiceMode;

    /**
     * Values for mShowMode: list mode gives one row per channel, and thumbnail mode gives one grid
     * row per group.
     */
    public final static int SIMPLE_LIST_MODE = 0;
    public final static int THUMBNAIL_MODE = 1;
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowMode{}

    private Context context;
    private int myPaddingLeft = 0;
    private List<Group> groupList = new ArrayList<>();
    /**
     * Children marked as collected; in list mode they get the collected variants of the channel
     * icon. Null or empty means no child is marked.
     */
    private ArrayList<Child> collectChildList = null;
    private List<Group> collectGroupHs = null;

    private int mShowMode = SIMPLE_LIST_MODE;//显示模式

    private boolean isShowRightArrow = false;

    /**
     * Extra child indent of 30dp, converted to pixels and added to myPaddingLeft so channel rows
     * sit to the right of their group row.
     */
    public int PaddingLeft;//设备成员缩进

    /**
     * Read in GroupCheckBoxClick: when it is 0, checking a whole group skips channels of type 4.
     */
    private int mListCategory = 0;//列表类型

    /**
     * When true, group arrows are forced visible for rows without a device, and shown only for
     * cloud devices otherwise.
     */
    private boolean isFromAlarm = false;

    /**
     * When true, a group whose device is an IoT device cannot be selected as a whole from its
     * checkbox.
     */
    private boolean isPicMode = false;

    public DeviceExpandListAdapter(Context context, int paddingLeft, ChoiceMode choiceMode, int category) {
        this(context, paddingLeft, choiceMode, category, false);
    }

    /**
     * paddingLeft is the base indent in pixels for group rows; child rows add PaddingLeft on top
     * of it.
     */
    public DeviceExpandListAdapter(Context context, int paddingLeft, ChoiceMode choiceMode, int category, boolean isFromAlarm) {
        this.context = context;
        myPaddingLeft = paddingLeft;
        this.choiceMode = choiceMode;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PaddingLeft = ConvertUtils.dp2px(context, 30);
        mListCategory = category;
        this.isFromAlarm = isFromAlarm;
    }

    /**
     * 返回树形结构
     */
    public List<Group> getTreeNode() {
        // Returns the adapter's own list, so changes made through it show after the next
        // notifyDataSetChanged.
        return groupList;
    }

    public ArrayList<Child> getCollectChildList(){
        return collectChildList;
    }

    public ChoiceMode getChoiceMode() {
        return choiceMode;
    }

    public int getShowMode() {
        return mShowMode;
    }

    private void setShowMode(int showMode) {
        this.mShowMode = showMode;
    }

    public boolean isPicMode() {
        return isPicMode;
    }

    public void setPicMode(boolean picMode) {
        isPicMode = picMode;
    }

    /**
     * Copies the given groups into the internal list, so later changes to the caller's list do not
     * reach the adapter, then refreshes the view.
     */
    public void updateGroups(List<Group> groups) {
        groupList.clear();
        groupList.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * Stores the references as given; they are read on the next bind, and no refresh is triggered
     * here.
     */
    public void setCollectDevicesAndGroup(ArrayList<Child> child, List<Group> group){
        collectChildList = child;
        collectGroupHs = group;
    }

    /**
     * Clears the data without calling notifyDataSetChanged, so the view shows the change only
     * after a later notify.
     */
    public void removeAll() {
        groupList.clear();
    }

    /**
     * The layout depends on the current mode. It is inflated with no parent, so layout params
     * declared on the layout's root are not applied.
     */
    public View getChildItemView() {
        View v;
        if (mShowMode == SIMPLE_LIST_MODE) {
            v = mInflater.inflate(R.layout.item_child_device,null);
            return v;
        } else {
            v = mInflater.inflate(R.layout.device_explist_item_channel_grid, null);
            return v;
        }
    }

    /*设置父Item*/
    public RelativeLayout getGroupItemView(Context context) {
        return (RelativeLayout) mInflater.inflate(R.layout.item_device_group, null);
    }

    /**
     * 获取子项数据
     */
    @Override
    public Child getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getChildItem(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Child child = getChild(groupPosition, childPosition);
        Group group = getGroup(groupPosition);

        final ChildListItemViewHolder listItemHolder;
        final ChildGridViewHolder gridViewHolder;
        if (convertView == null) {
            convertView = getChildItemView();
            if (mShowMode == SIMPLE_LIST_MODE) {
                listItemHolder = new ChildListItemViewHolder();
                listItemHolder.devTypeAndStatus = convertView.findViewById(R.id.iv_dev_type_status);
                listItemHolder.textView = convertView.findViewById(R.id.tv_item_device);
                listItemHolder.checkBox = convertView.findViewById(R.id.cb_item_device);
                listItemHolder.ivRightArrow = convertView.findViewById(R.id.device_iv_right_arrow);
                convertView.setPadding(myPaddingLeft + PaddingLeft, 0, 0, 0);
                convertView.setTag(listItemHolder);
                gridViewHolder = null;
            } else {
                gridViewHolder = new ChildGridViewHolder();
                gridViewHolder.gridView = convertView.findViewById(R.id.device_gv_channel_grid);
                convertView.setTag(gridViewHolder);
                listItemHolder = null;
            }
        } else {
            if (mShowMode == SIMPLE_LIST_MODE) {
                if (convertView.getTag() instanceof ChildListItemViewHolder) {
                    listItemHolder = (ChildListItemViewHolder) convertView.getTag();
                } else {
                    // A recycled row from the other mode is replaced by a freshly inflated list
                    // row.
                    convertView = getChildItemView();
                    listItemHolder = new ChildListItemViewHolder();
                    listItemHolder.devTypeAndStatus = convertView.findViewById(R.id.iv_dev_type_status);
                    listItemHolder.textView = convertView.findViewById(R.id.tv_item_device);
                    listItemHolder.checkBox = convertView.findViewById(R.id.cb_item_device);
                    listItemHolder.ivRightArrow = convertView.findViewById(R.id.device_iv_right_arrow);
                    convertView.setPadding(myPaddingLeft + PaddingLeft, 0, 0, 0);
                    convertView.setTag(listItemHolder);
                }
                gridViewHolder = null;
            } else {
                if (convertView.getTag() instanceof ChildGridViewHolder) {
                    gridViewHolder = (ChildGridViewHolder) convertView.getTag();
                } else {
                    convertView = getChildItemView();
                    gridViewHolder = new ChildGridViewHolder();
                    gridViewHolder.gridView = convertView.findViewById(R.id.device_gv_channel_grid);
                    convertView.setTag(gridViewHolder);
                }
                listItemHolder = null;
            }
        }

        if (mShowMode == SIMPLE_LIST_MODE) {
            if (listItemHolder == null) {
                return convertView;
            }
            Channel channel = child.getChannel();
            // Type 5 channels use the alarm-in icons, which have no collected variant. Other
            // channels pick one of four icons, online or offline, each plain or collected; for
            // example, an offline channel found in collectChildList gets
            // devicelist_icon_channelcollect.
            if (channel.getChanType() == 5 ) {
                listItemHolder.devTypeAndStatus.setImageResource(channel.isShowOnline() ? R.drawable.device_alarm_in_online : R.drawable.device_alarm_in_offline);
            } else {
                if (channel.isShowOnline()) {
                    // hasCollectChild guards the contains call against a null list.
                    if (hasCollectChild() && collectChildList.contains(child)) {
                        listItemHolder.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channelcollectonline);
                    } else {
                        listItemHolder.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channelonline);
                    }
                } else {
                    if (hasCollectChild() && collectChildList.contains(child)) {
                        listItemHolder.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channelcollect);
                    } else {
                        listItemHolder.devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_channel);
                    }
                }

            }
            listItemHolder.textView.setText(child.getChannel().getChanName());
            listItemHolder.textView.setTextColor(DeviceHelper.getInstance().getChannelNameColor(child.getChannel()));
            // In single choice the checkbox is hidden and the arrow follows isShowRightArrow; in
            // multiple choice the arrow is always hidden.
            if (choiceMode == ChoiceMode.SINGLE){
                listItemHolder.checkBox.setVisibility(View.GONE);
                if (listItemHolder.ivRightArrow != null) {
                    listItemHolder.ivRightArrow.setVisibility(isShowRightArrow() ? View.VISIBLE : View.GONE);
                }
            }else{
                listItemHolder.checkBox.setVisibility(View.VISIBLE);
                // 为子CheckBox赋值
                listItemHolder.checkBox.setChecked(child.isChecked());
                // A new listener is made on each bind so it captures the current positions, since
                // a recycled row may now show a different child.
                listItemHolder.checkBox.setOnClickListener(new OnChildCheckBoxClick(groupPosition, childPosition));

                if (listItemHolder.ivRightArrow != null) {
                    listItemHolder.ivRightArrow.setVisibility(View.GONE);
                }
            }
        } else {
            if (gridViewHolder == null) {
                return convertView;
            }
            // A fresh grid adapter is built on each bind over the whole group, with this adapter
            // passed along.
            ChannelGridAdapter channelGridAdapter = new ChannelGridAdapter(context, group, this);
            gridViewHolder.gridView.setAdapter(channelGridAdapter);
            gridViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position is used as the child index within the group. In single
                    // choice the tapped channel is toggled and returned at once; otherwise its
                    // selection is toggled and the list is refreshed.
                    if (choiceMode == ChoiceMode.SINGLE) {
                        getChild(groupPosition, position).toggle();
                        selectSingleChannel(getChild(groupPosition, position).getChannel());
                    } else {
                        handleClick(position, groupPosition);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Returns the pick as a one-element list of ChannelCard under the extra selectedDevices with
     * result code 201, then closes the Activity. If the context is not an Activity, nothing
     * happens.
     */
    private void selectSingleChannel(Channel channel) {
        Intent data = new Intent();
        ArrayList<ChannelCard> cardList = new ArrayList<>(1);
        ChannelCard card = new ChannelCard(channel);
        cardList.add(card);
        data.putParcelableArrayListExtra("selectedDevices", cardList);
        if (context instanceof Activity) {
            ((Activity) context).setResult(201, data);
            ((Activity) context).finish();
        }
    }

    @Deprecated
    private Object initChildView(final View convertView) {
        final ChildListItemViewHolder listItemHolder;
        final ChildGridViewHolder gridViewHolder;
        View view = getChildItemView();
        if (mShowMode == SIMPLE_LIST_MODE) {
            listItemHolder = new ChildListItemViewHolder();
            listItemHolder.devTypeAndStatus = view.findViewById(R.id.iv_dev_type_status);
            listItemHolder.textView = view.findViewById(R.id.tv_item_device);
            listItemHolder.checkBox = view.findViewById(R.id.cb_item_device);
            view.setPadding(myPaddingLeft + PaddingLeft, 0, 0, 0);
            view.setTag(listItemHolder);
            return listItemHolder;
        } else {
            gridViewHolder = new ChildGridViewHolder();
            gridViewHolder.gridView = view.findViewById(R.id.device_gv_channel_grid);
            view.setTag(gridViewHolder);
            return gridViewHolder;
        }
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inSampleSize = inSampleSize;
        return opt;
    }

    public boolean hasCollectChild(){
         if(collectChildList!=null && collectChildList.size()>0){
             return true;
         }
         return false;
    }


    /**
     * 获取子项数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Thumbnail mode reports a single child per group: the row that holds the whole channel
        // grid.
        if(mShowMode == SIMPLE_LIST_MODE) {
            return groupList.get(groupPosition).getChildCount();
        } else {
            return 1;
        }
    }

    /**
     * 获取父项数据
     */
    @Override
    public Group getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    /**
     * 获取父项数量
     */
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 设置父Item
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Group group = getGroup(groupPosition);
        View groupView;
        if (convertView == null) {
            groupView = getGroupItemView(context);
        } else {
            groupView = convertView;
        }

        RelativeLayout relativeLayout = groupView.findViewById(R.id.rl_devlist_item);
        // Group rows use only the base indent; child rows add PaddingLeft.
        relativeLayout.setPadding(myPaddingLeft, 0, 0, 0);
        CheckBox checkBox = groupView.findViewById(R.id.cb_item_device);
        TextView textView = groupView.findViewById(R.id.tv_item_device);
        textView.setText(group.getTitle());
        ImageView indicate = groupView.findViewById(R.id.iv_groupindicator);
        ImageView devTypeAndStatus = groupView.findViewById(R.id.iv_dev_type_status);
        if (isExpanded) {
            indicate.setImageResource(R.drawable.icon_arrowlistdown);
        } else {
            indicate.setImageResource(R.drawable.icon_arrowlistright);
        }

        Device device = group.getDevice();

        // A row with no device or with an empty cid gets the collect-folder icon instead of a
        // device category icon.
        if (device == null || device.getCid().isEmpty()) {
            devTypeAndStatus.setImageResource(R.drawable.devicelist_icon_collectfile2);
            if (isFromAlarm) {
                indicate.setVisibility(View.VISIBLE);
            }
        } else {
            if (isFromAlarm) {
                // INVISIBLE keeps the arrow's space, so titles stay aligned with rows that show
                // it.
                indicate.setVisibility(device.isHsCloudDevice() ? View.VISIBLE : View.INVISIBLE);
            }
            devTypeAndStatus.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));
        }

        textView.setTextColor(DeviceHelper.getInstance().getDeviceNameColor(device));
        if (choiceMode == ChoiceMode.SINGLE) {
            checkBox.setVisibility(View.GONE);
        }else{
            checkBox.setVisibility(View.VISIBLE);
            Drawable drawable = null;
            //设置当前选中设备头前的添加按钮的各种状态
            int selectedCount = group.getSelectedChildCount();
            int childCount = group.getChildCount();
            if (selectedCount == childCount && childCount != 0) {
                drawable = context.getResources().getDrawable(R.drawable.btn_singlebox_all);
                checkBox.setChecked(true);
                group.setChecked(true);
            } else if (selectedCount > 0 && selectedCount < childCount) {
                checkBox.setChecked(true);
                group.setChecked(true);
                drawable = context.getResources().getDrawable(R.drawable.btn_singlebox_notall);
            } else if (selectedCount == 0) {
                checkBox.setChecked(false);
                group.setChecked(false);
                drawable = context.getResources().getDrawable(R.drawable.btn_singlebox_n);
            } else {
                group.setChecked(false);
            }

            // The state drawable is drawn to the right of the checkbox at its own size.
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            checkBox.setOnClickListener(new GroupCheckBoxClick(groupPosition));
        }
        return groupView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }


    static class ChildListItemViewHolder {
        ImageView devTypeAndStatus;
        TextView textView;
        CheckBox checkBox;
        ImageView ivRightArrow;
    }

    static class ChildGridViewHolder {
        GridView gridView;
    }

    /**
     * Only an actual change triggers a refresh, which makes getChildrenCount and getChildView
     * build rows for the new mode.
     */
    public void updateShowMode(int showMode) {
        if (this.mShowMode != showMode) {
            setShowMode(showMode);
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles one child and refreshes the whole list, so getGroupView recomputes the parent's box.
     * Note the argument order: child position first, group position second.
     */
    public void handleClick(final int childPosition, final int groupPosition) {
        getChild(groupPosition, childPosition).toggle();
        notifyDataSetChanged();
    }

    public int getListCategory() {
        return mListCategory;
    }

    public void setListCategory(int mListCategory) {
        this.mListCategory = mListCategory;
    }

    public boolean isShowRightArrow() {
        return isShowRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        isShowRightArrow = showRightArrow;
    }

    /**
     * Keeps the positions from bind time and forwards them to handleClick.
     */
    public class OnChildCheckBoxClick implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        OnChildCheckBoxClick(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view) {
            handleClick(childPosition, groupPosition);
        }
    }

    /**
     * Toggles the group, then copies its new state to the children.
     */
    class GroupCheckBoxClick implements View.OnClickListener {
        private int groupPosition;

        GroupCheckBoxClick(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View view) {
            Device device = groupList.get(groupPosition).getDevice();
            // In pic mode, tapping an IoT device group only shows a toast and leaves the selection
            // unchanged.
            if (isPicMode && device != null && device.isIotDevice()) {
                //抓图界面选择按钮屏蔽选择
                QvToastUtil.showS(R.string.key_can_no_pic_play);
                return;
            }
            // A partly selected group was marked checked in getGroupView, so a tap here unchecks
            // it and clears all its children; for example, 2 of 5 selected becomes 0 of 5.
            groupList.get(groupPosition).toggle();

            int childCount = groupList.get(groupPosition).getChildCount();
            boolean checked = groupList.get(groupPosition).getChecked();
            for (int i = 0; i < childCount; i++) {
                Child tempChildHs = getChild(groupPosition, i);
                // When checking in category 0, type 4 channels are left as they are, while
                // unchecking reaches every child. For example, a group with one type 4 channel and
                // two others, checked in category 0, ends with 2 of 3 selected and so shows the
                // partial box.
                if (!(checked && tempChildHs.getChannel().getChanType() == 4 && mListCategory == 0)) {
                    tempChildHs.setChecked(checked,true);
                }
            }
            notifyDataSetChanged();
        }
    }
}
