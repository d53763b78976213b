/*
 * Binds face entries to rows that show a name and a photo, and in mark-selected mode highlights a
 * single chosen row. The selection is tracked as an adapter position with the previous one
 * remembered. changeSelectItemPos redraws both the old and the new row, so convert can set the
 * check mark and the dimming filter again. Photos are fetched by picture id through whichever of
 * three host activities owns the adapter. The photo view is tagged with the bound entry, and late
 * results for recycled rows are ignored.
 */
package com.taltalia.eye.face.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.R;
import com.taltalia.eye.face.view.FaceDatabaseDetailActivity;
import com.taltalia.eye.face.view.SearchFaceDatabasePictureActivity;
import com.taltalia.eye.face.view.SelectFacePictureActivity;
import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.publico.util.ImageLoaderUtils;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.qvnet.device.entity.QvFaceInfo;

import java.util.List;

public class FaceInfoAdapter extends BaseQuickAdapter<QvFaceInfo, BaseViewHolder> {
    public static final int SHOW_MODE_NORMAL = 0;  // 人脸信息列表 普通显示模式
    public static final int SHOW_MODE_MARK_SELECTED = 1;  // 人脸信息列表 标记已选显示模式

    private Context mContext;

    private int mShowMode = SHOW_MODE_NORMAL; // 人脸信息列表显示模式
    /**
     * Keeps -1 when there was no earlier selection, so changeSelectItemPos skips redrawing an old
     * row.
     */
    private int mLastSelectItemPos = -1;  // 上一次选中的人脸信息位置
    /**
     * -1 means nothing is selected; getSelectQvFaceInfo returns null in that case.
     */
    private int mCurrSelectItemPos = -1;  // 当前的人脸信息位置

    public FaceInfoAdapter(Context context, int layoutResId, List<QvFaceInfo> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final QvFaceInfo info) {
        // Click and long click both go to the same info container, so the host tells them apart by
        // callback type and not by view id.
        holder.setText(R.id.face_tv_name, info.getName())
                .addOnClickListener(R.id.face_ll_info)
                .addOnLongClickListener(R.id.face_ll_info);

        // Only this mode sets the mark visibility and the photo filter; in normal mode the row
        // keeps whatever its layout or earlier binding left.
        if (mShowMode == SHOW_MODE_MARK_SELECTED) {
            // Selection is compared by adapter position, so inserting or removing items before the
            // selected one changes which entry matches.
            boolean selectedFlag = holder.getAdapterPosition() == getSelectItemPos();
            holder.getView(R.id.face_iv_selected_mark).setVisibility(
                    selectedFlag ? View.VISIBLE : View.GONE);

            ImageView view = holder.getView(R.id.face_iv_photo);
            // An unselected row must clear its filter because the holder may have shown the
            // selected entry before.
            if (selectedFlag)
                setColorFilter(view);
            else
                view.clearColorFilter();
        }
        // The entry is tagged before the request so each callback can check that the view still
        // belongs to it.
        holder.getView(R.id.face_iv_photo).setTag(R.id.face_iv_photo, info);
        // All three host types get the same callback, which loads the bytes only when the view's
        // tag is still this entry; any other host gets no photo.
        if (mContext instanceof FaceDatabaseDetailActivity) {
            ((FaceDatabaseDetailActivity) mContext).queryFacePicture(info.getPicId(), new LoadListenerImpl<byte[], Integer>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    super.onSuccess(bytes);
                    if (mContext != null && holder.getView(R.id.face_iv_photo).getTag(R.id.face_iv_photo) == info) {
                        ImageView view = holder.getView(R.id.face_iv_photo);
                        ImageLoaderUtils.loadImg(mContext, view, bytes);
                    }
                }

                @Override
                public void onFail(Integer integer) {
                    super.onFail(integer);
                }
            });
        } else if (mContext instanceof SelectFacePictureActivity) {
            ((SelectFacePictureActivity) mContext).queryFacePicture(info.getPicId(), new LoadListenerImpl<byte[], Integer>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    super.onSuccess(bytes);
                    if (mContext != null && holder.getView(R.id.face_iv_photo).getTag(R.id.face_iv_photo) == info) {
                        ImageView view = holder.getView(R.id.face_iv_photo);
                        ImageLoaderUtils.loadImg(mContext, view, bytes);
                    }
                }

                @Override
                public void onFail(Integer integer) {
                    super.onFail(integer);
                }
            });
        } else if (mContext instanceof SearchFaceDatabasePictureActivity) {
            ((SearchFaceDatabasePictureActivity) mContext).queryFacePicture(info.getPicId(), new LoadListenerImpl<byte[], Integer>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    super.onSuccess(bytes);
                    if (mContext != null && holder.getView(R.id.face_iv_photo).getTag(R.id.face_iv_photo) == info) {
                        ImageView view = holder.getView(R.id.face_iv_photo);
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

    /**
     * Applies the matrix from Utils.setContrastScaleOnly for -0.5f as a filter; a new filter
     * object is built on each selected bind.
     */
    private void setColorFilter(ImageView v) {
        ColorMatrix matrix = Utils.setContrastScaleOnly(-0.5f);

        v.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public int getShowMode() {
        return mShowMode;
    }

    public void setShowMode(int showMode) {
        // Nothing is redrawn here, so the caller has to refresh the list for the new mode to
        // appear on visible rows.
        mShowMode = showMode;
    }

    public int getSelectItemPos() {
        return mCurrSelectItemPos;
    }

    private void setSelectItemPos(int pos) {
        mCurrSelectItemPos = pos;
    }

    /**
     * For example, with the current selection at 2, a call with 5 stores 2 as last and 5 as
     * current, then redraws rows 2 and 5; coming from -1, a call with 3 redraws only row 3; a
     * repeated 5 does nothing.
     */
    public void changeSelectItemPos(int pos) {
        // 上一次选中的人脸信息位置与当前新选中的人脸信息位置一致，不需要处理
        if (pos == mCurrSelectItemPos) return;
        mLastSelectItemPos = mCurrSelectItemPos;

        setSelectItemPos(pos);
        if (mLastSelectItemPos >= 0) notifyItemChanged(mLastSelectItemPos);  // 取消上一次选中项的勾选标志
        notifyItemChanged(mCurrSelectItemPos);  // 当前项勾选
    }

    public QvFaceInfo getSelectQvFaceInfo() {
        // The stored position indexes the current data, so it has to stay within range after the
        // data changes.
        if (mCurrSelectItemPos == -1) return null;
        return getData().get(mCurrSelectItemPos);
    }
}
