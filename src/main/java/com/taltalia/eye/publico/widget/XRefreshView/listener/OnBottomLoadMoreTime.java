package com.taltalia.eye.publico.widget.XRefreshView.listener;

/**
 * Tells XRefreshView whether its content is scrolled to the bottom, so that a pull up loads more
 * instead of scrolling the content.
 */
public interface OnBottomLoadMoreTime {
    boolean isBottom();
}
