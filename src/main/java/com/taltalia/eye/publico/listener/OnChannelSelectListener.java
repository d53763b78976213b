/*
 * Reports that a Channel was selected, returning a boolean, and that it was later unselected.
 */
package com.taltalia.eye.publico.listener;

import com.taltalia.eye.publico.entity.Channel;

public interface OnChannelSelectListener {
    boolean onChannelSelected(Channel channel);
    void onChannelUnselected(Channel channel);
}
