package com.taltalia.eye.publico.entity;

import java.io.Serializable;

/**
 * An item that belongs to a time group: the file manager's media files and the alarm messages.
 * YMComparator sorts these by getTime(), newest first.
 */
public abstract class BaseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The time the item is grouped and sorted by, as text that sorts in time order
     * (for example "yyyy-MM-dd").
     */
    public abstract String getTime();
}
