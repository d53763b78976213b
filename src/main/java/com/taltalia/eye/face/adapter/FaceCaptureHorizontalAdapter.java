/*
 * Binds capture records into a strip of items that show the capture time and a picture fetched
 * through the hosting FaceCapturePlaybackActivity. The time string is parsed and reformatted per
 * item. The bound item is stored as a tag on the whole item view, and the asynchronous picture
 * callback checks that tag before loading, so results that arrive late for recycled items are
 * dropped. With a host of another type, no picture is requested.
 */
package com.taltalia.eye.face.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.R;
import com.taltalia.eye.face.view.FaceCapturePlaybackActivity;
import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.publico.util.ImageLoaderUtils;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;

import java.util.List;

/**
 * 人脸抓拍列表图片适配器
 */
public class FaceCaptureHorizontalAdapter extends BaseQuickAdapter<QvFaceSearchPictureInfoEx, BaseViewHolder> {
    private Context mContext;

    public FaceCaptureHorizontalAdapter(Context context, int layoutResId, List<QvFaceSearchPictureInfoEx> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final QvFaceSearchPictureInfoEx info) {
        String szTime = info.getSzTime();

        // The stored time is parsed with the pattern yyyyMMdd'T'HHmmss'Z' and shown as month-day
        // plus hours:minutes:seconds, which drops the year; a null or empty time shows empty text
        // and is never parsed.
        holder.setText(R.id.face_tv_capture_time, !TextUtils.isEmpty(szTime) ?
                QvTimeUtils.date2String(QvTimeUtils.string2Date(szTime, "yyyyMMdd'T'HHmmss'Z'"), "MM-dd HH:mm:ss") : "")
                .addOnClickListener(R.id.face_ll_capture_info);
        // The tag goes on the item view here, while the vertical capture adapter tags the image
        // view; the callback below reads the same key from itemView.
        holder.itemView.setTag(R.id.face_iv_capture_picture, info);
        if (mContext instanceof FaceCapturePlaybackActivity) {
            ((FaceCapturePlaybackActivity) mContext).queryFaceCapturePicture(info, new LoadListenerImpl<byte[], Integer>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    super.onSuccess(bytes);
                    // The identity check means only the item still bound to this holder gets its
                    // picture loaded.
                    if (mContext != null && holder.itemView.getTag(R.id.face_iv_capture_picture) == info) {
                        ImageView view = holder.getView(R.id.face_iv_capture_picture);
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
