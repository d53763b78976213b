/*
 * Orders BaseItem values by time, descending, so later times come first.
 */
package com.taltalia.eye.publico.entity;

import java.util.Comparator;

public class YMComparator implements Comparator<BaseItem> {
    @Override
    public int compare(BaseItem o1, BaseItem o2) {
        return o2.getTime().compareTo(o1.getTime());
    }

}
