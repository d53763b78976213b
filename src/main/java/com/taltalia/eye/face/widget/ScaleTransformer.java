/*
 * Scales each gallery item about its centre by the absolute fraction the layout manager passes, so
 * items away from the centre shrink.
 */
package com.taltalia.eye.face.widget;

import android.view.View;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {

    private static final String TAG = "CurveTransformer";

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);

        // Example: a fraction of 0.5 gives a scale of 0.9, and a fraction of 1 gives 0.8.
        float scale = 1.0f - 0.2f * Math.abs(fraction);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
