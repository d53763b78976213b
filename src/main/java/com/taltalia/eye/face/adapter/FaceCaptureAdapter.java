/*
 * Binds face-capture search results into list rows. Each row shows the match similarity as a
 * percentage and asks the hosting FaceCaptureListActivity to fetch that capture's picture
 * asynchronously. The picture view is tagged with the bound item before the request is made. The
 * success callback loads the bytes only if that tag still points to the same item, so a recycled
 * row never shows a picture meant for an earlier item. With any other host type, no picture is
 * requested.
 */
package com.taltalia.eye.face.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.R;
import com.taltalia.eye.face.view.FaceCaptureListActivity;
import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.publico.util.ImageLoaderUtils;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;

import java.util.List;
import java.util.Locale;

public class FaceCaptureAdapter extends BaseQuickAdapter<QvFaceSearchPictureInfoEx, BaseViewHolder> {
    /**
     * Kept so that binding can reach the host activity's picture query and pass a context to the
     * image loader.
     */
    private Context mContext;

    public FaceCaptureAdapter(Context context, int layoutResId, List<QvFaceSearchPictureInfoEx> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final QvFaceSearchPictureInfoEx info) {
        // The value is formatted with two decimals in the default locale and then gets a percent
        // sign; for example 87.456 becomes "87.46%", and some locales give "87,46%".
        String similarity = String.format(Locale.getDefault(), "%.2f", info.getSimilarity()) + "%";
        holder.setText(R.id.face_tv_similarity, similarity + "")
                .addOnClickListener(R.id.face_iv_capture_picture);
        if (mContext instanceof FaceCaptureListActivity) {
            // The tag is set before the request, so a later bind of this recycled view overwrites
            // it before the bytes arrive.
            holder.getView(R.id.face_iv_capture_picture).setTag(R.id.face_iv_capture_picture, info);
            ((FaceCaptureListActivity) mContext).queryFaceCapturePicture(info, new LoadListenerImpl<byte[], Integer>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    super.onSuccess(bytes);
                    if (mContext != null) {
                        ImageView view = holder.getView(R.id.face_iv_capture_picture);
                        // This is a reference comparison: a newer item bound to the same view
                        // makes the late result be dropped.
                        if (view.getTag(R.id.face_iv_capture_picture) != info) {
                            return;
                        }
                        ImageLoaderUtils.loadImg(mContext, view, bytes);
                    }
                }

                @Override
                public void onFail(Integer integer) {
                    super.onFail(integer);
                }
            });
        }
    }
}
