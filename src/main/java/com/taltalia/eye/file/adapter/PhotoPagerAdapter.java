/*
 * Pages through a list of media items, inflating one page per item. Each page shows the image,
 * with pinch zoom for photos, or a tappable video sign that opens the local video player. Each
 * page view is added to the container and also returned as its key, so isViewFromObject compares
 * them by identity and destroyItem removes that same view.
 */
package com.taltalia.eye.file.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taltalia.eye.R;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.file.view.PhotoPagerActivity;
import com.taltalia.eye.file.view.PlayLocalVideoActivityQv;
import com.taltalia.eye.publico.util.ImageLoaderUtils;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<MediaGridItem> mList;

    public PhotoPagerAdapter(Context mContext, List<MediaGridItem> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent, because the view is attached to the container later by
        // addView below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.file_pager_item_photo, null);
        final ImageView imageView = view.findViewById(R.id.iv_file_photo);
        final ImageView ivVideoSign = view.findViewById(R.id.iv_file_video_sign);
        final MediaGridItem item = mList.get(position);
        // type 0 is a photo, which can be zoomed; anything else shows the video sign
        boolean canScale = item.getType() == 0;
        // Tapping the sign passes the file path and the image view's current height to the player,
        // plus the pager's title when the context is PhotoPagerActivity.
        ivVideoSign.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PlayLocalVideoActivityQv.class);
            intent.putExtra("filePath", item.getPath());
            intent.putExtra("imageHeight", imageView.getHeight());
            if(mContext instanceof PhotoPagerActivity){
                intent.putExtra("title", ((PhotoPagerActivity) mContext).getTitleName());
            }
            mContext.startActivity(intent);
        });
        ivVideoSign.setVisibility(canScale ? View.GONE : View.VISIBLE);
        boolean finalCanScale = canScale;
        // The zoom attacher is created only after the drawable arrives, and zooming is enabled for
        // photos alone.
        ImageLoaderUtils.loadImage(mContext, item.getPath(), imageView, drawable -> {
            imageView.setImageDrawable(drawable);
            PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
            mAttacher.setZoomable(finalCanScale);
            mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return true;
        });
        // The view must be added before it is returned, and the returned view is the page key.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
