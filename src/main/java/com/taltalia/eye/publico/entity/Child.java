/*
 * Represents one channel entry in a device list that can sit under several Group parents and carry
 * a checked flag. Checking goes through doSelect, which asks the OnChannelSelectListener whether
 * the channel may be selected and then adjusts each parent's selected-child count, so a listener
 * must be set for those side effects to happen. getParentDevice takes the device from the first
 * parent.
 */
package com.taltalia.eye.publico.entity;

import com.taltalia.eye.publico.listener.OnChannelSelectListener;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表中的设备，附带channel的信息。
 */
public class Child {
    /**
     * A child may be listed under more than one Group; addParent keeps entries distinct by equals.
     */
    private List<Group> parentList = new ArrayList<>();
    private boolean isChecked = false;
    private Channel channel;
    private String userId;
    private OnChannelSelectListener channelSelectListener;//用于监测channel的选中

    public Child() { }

    public Child(Channel channel) {
        this();
        this.channel = channel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Channel getChannel() {
        // Lazily creates an empty Channel so callers never get null; the plain constructor leaves
        // the field null until then.
        if (channel == null) {
            channel = new Channel();
        }
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // Sets the flag only, with no listener call and no parent count change.
        isChecked = checked;
    }

    public List<Group> getParentList() {
        if (parentList == null) {
            parentList = new ArrayList<>();
        }
        return parentList;
    }

    public void setParentList(List<Group> parentList) {
        this.parentList = parentList;
    }

    public OnChannelSelectListener getChannelSelectListener() {
        return channelSelectListener;
    }

    /**
     * 设置监听者，用于与上层交互
     *
     * @param channelSelectListener 选中监听者
     */
    public void setChannelSelectListener(OnChannelSelectListener channelSelectListener) {
        this.channelSelectListener = channelSelectListener;
    }

    /**
     * 添加父容器，表明自己属于其中的一项。
     *
     * @param parent 父容器
     */
    public void addParent(Group parent) {
        if (!parentList.contains(parent)) {
            parentList.add(parent);
        }
    }

    /**
     * 设置选中状态
     *
     * @param isChecked 选中状态
     * @param notifyListener    是否通知监听者
     */
    public void setChecked(boolean isChecked, boolean notifyListener) {
        // Acts only on a real change. The flag is stored before the listener check, so without a
        // listener only the local state moves, and notifyListener false skips doSelect too.
        if (this.isChecked != isChecked) {
            this.isChecked = isChecked;
            if (channelSelectListener == null) return;
            if (notifyListener) {
                doSelect(isChecked);
            }
        }
    }

    /**
     * 和选中有关系。提供设备反选功能，切换选中状态。并通知父容器和对应的监听者
     */
    public void toggle() {
        // Unlike setChecked, this always calls doSelect when a listener exists.
        isChecked = !isChecked;
        if (channelSelectListener == null) return;

        doSelect(isChecked);
    }

    /**
     * 和选中有关系。提供选中功能
     */
    private void doSelect(boolean check) {
        boolean allow = false;
        if (check) {
            // The listener may refuse a selection. For example, toggling from unchecked when
            // onChannelSelected returns false leaves isChecked false and no parent count raised.
            allow = channelSelectListener.onChannelSelected(channel);
        } else {
            channelSelectListener.onChannelUnselected(channel);
        }
        // allow stays false on the unselect path too, so unchecking leaves isChecked false as
        // expected.
        if (!allow) {
            isChecked = false;
        }
        for (Group parent : parentList) {

            if (parent != null) {
                if (check) {
                    if (allow) {
                        parent.addSelectedChildCount();
                    }
                } else {
                    // Every non-null parent is decremented on unselect, whatever its count was.
                    parent.reduceSelectedChildCount();
                }
            } else {
                LogUtil.e("parent == null");
            }
        }
    }

    public Device getParentDevice() {
        List<Group> parent = getParentList();
        if (parent == null) {
            LogUtil.e("parent list is null!");
            return null;
        }
        if (getParentList().size() == 0) {
            LogUtil.e("parent list size is 0!");
            return null;
        }
        if (getParentList().get(0).getDevice() == null) {
            LogUtil.e("parent device is null!");
            return null;
        }

        // Only the first parent is consulted; null comes back when there are no parents or its
        // device is null.
        return getParentList().get(0).getDevice();
    }

}
