/*
 * Backs a sticky-header media grid in which each cell shows a thumbnail, a video badge for type 1
 * items and, in edit mode, a selection marker, while headers group items by section and show their
 * time text. Selection is kept as a list of file paths shared by cell taps, handleClick and
 * selectAll. Each change rebinds or re-tints views and reports the count and the list to the
 * optional listener. The adapter also registers itself as the grid's scroll listener to record the
 * visible range.
 */
package com.taltalia.eye.file.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.listener.OnItemSelectorListener;
import com.taltalia.eye.publico.util.ImageLoaderUtils;
import com.taltalia.eye.publico.util.NativeImageLoader;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.MyImageView;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, AbsListView.OnScrollListener {
    private Context context;
    private List<MediaGridItem> list;
    private LayoutInflater mInflater;
    private Mode mode;
    private OnItemSelectorListener listener;
    private StickyGridHeadersGridView mGridView;
    /**
     * Paths of selected items in the order they were picked. A path appears at most once, so items
     * that share a path are selected together.
     */
    private List<String> mSelectedFilePathList = new ArrayList<>();
    /**
     * Point that loadImages passes to NativeImageLoader; nothing in this class changes it, so it
     * stays (0, 0).
     */
    private Point mPoint = new Point(0, 0);
    /**
     * Visible range, recorded by onScroll.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;

    public StickyGridAdapter(Context context, List<MediaGridItem> list, StickyGridHeadersGridView mGridView, Mode mode) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.mGridView = mGridView;
        this.mode = mode;
        mGridView.setOnScrollListener(this);
    }

    /**
     * Swaps the backing list without notifying the grid, so the caller has to call
     * notifyDataSetChanged afterwards. Selected paths are kept, even ones no longer in the new
     * list.
     */
    public void setList(List<MediaGridItem> list) {
        this.list = list;
    }

    /**
     * Switching mode rebinds every visible cell, so selection markers and click handling follow
     * the new mode.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MediaGridItem getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Cells are recycled: a new cell caches its child views in a ViewHolder tag, and a reused
        // cell reads them back.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.file_grid_item, parent, false);
            mViewHolder.mImageView = convertView.findViewById(R.id.grid_item);
            mViewHolder.mSelectIv = convertView.findViewById(R.id.iv_item_select);
            mViewHolder.mIcon = convertView.findViewById(R.id.iv_video_bg);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final MediaGridItem item = list.get(position);
        if (mode == Mode.Edit) {
            final String path = item.getPath();
            mViewHolder.mSelectIv.setVisibility(View.VISIBLE);
            final ViewHolder finalMViewHolder = mViewHolder;
            // Each tap toggles this path. Removing it clears the marker and the tint; adding it
            // shows the blue marker and darkens the image. Either way, the listener then gets the
            // new count.
            mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedFilePathList.contains(path)) {
                        mSelectedFilePathList.remove(path);
                        finalMViewHolder.mSelectIv.setImageResource(R.drawable.picture_unselected);
                        finalMViewHolder.mImageView.clearColorFilter();
                    } else {
                        mSelectedFilePathList.add(path);
                        finalMViewHolder.mSelectIv.setImageResource(R.drawable.pictures_selected_blue);
                        setColorFilter(finalMViewHolder.mImageView);
                    }
                    if (listener != null) {
                        listener.onItemSelected(mSelectedFilePathList.size(), mSelectedFilePathList);
                    }
                }
            });
            // A recycled cell may still show another item's state, so the marker and tint are
            // reset from the selection list on every bind.
            if (mSelectedFilePathList.contains(path)) {
                mViewHolder.mSelectIv.setImageResource(R.drawable.pictures_selected_blue);
                setColorFilter(mViewHolder.mImageView);
            } else {
                mViewHolder.mSelectIv.setImageResource(R.drawable.picture_unselected);
                mViewHolder.mImageView.clearColorFilter();
            }
        } else {
            // Outside edit mode the marker is hidden and the tint removed, but the selection list
            // itself is left as it is.
            mViewHolder.mSelectIv.setVisibility(View.GONE);
            mViewHolder.mImageView.clearColorFilter();
            mViewHolder.mImageView.setClickable(false);
        }
        String path = item.getPath();

        ImageLoaderUtils.loadThumb(context, path, mViewHolder.mImageView);

        // type 1 is a video
        mViewHolder.mIcon.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Adds the path if it is not already selected, then rebinds all views and reports the new
     * count.
     */
    public void handleClick(int position) {
        // Unlike a cell tap, this only adds and never removes, so calling it twice for the same
        // position leaves the item selected.
        String selectedPath = getItem(position).getPath();
        if (!mSelectedFilePathList.contains(selectedPath)) {
            mSelectedFilePathList.add(selectedPath);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(mSelectedFilePathList.size(), mSelectedFilePathList);
        }
    }

    /**
     * Darkens a selected cell with a contrast matrix from Utils at -0.5; clearColorFilter removes
     * it again when the item is deselected.
     */
    public void setColorFilter(ImageView view) {
        ColorMatrix cMatrix = Utils.setContrastScaleOnly(-0.5f);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cMatrix);
        view.setColorFilter(cf);
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.file_grid_item_header, parent, false);
            holder.mTextView = convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        String headerText = list.get(position).getTime();
        holder.mTextView.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The grid groups items by this id, so items with equal section values are placed under
        // the same header.
        return list.get(position).getSection();
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
    }

    public static class ViewHolder {
        public MyImageView mImageView;

        public ImageView mSelectIv;
        public ImageView mIcon;
    }

    /**
     * Returns the live selection list, not a copy, so any change the caller makes alters the
     * adapter's selection. The null branch creates an empty list.
     */
    public List<String> getSelectedFilePathList() {
        if (mSelectedFilePathList == null) {
            mSelectedFilePathList = new ArrayList<>();
        }
        return mSelectedFilePathList;
    }

    /**
     * Only empties the list: views are not rebound and the listener is not told, so visible
     * markers stay until the grid is refreshed.
     */
    public void clearSelected() {
        mSelectedFilePathList.clear();
    }

    public void setOnItemSelectorListener(OnItemSelectorListener mListener) {
        this.listener = mListener;
    }

    /**
     * Adds every path in the current list when isSelect is true and otherwise removes them,
     * leaving paths from an earlier list alone. Example: with one of three items already selected
     * and no other paths, selectAll(true) reports a count of three.
     */
    public void selectAll(boolean isSelect) {
        for (MediaGridItem gridItem : list) {
            String path = gridItem.getPath();
            if (isSelect) {
                if (!mSelectedFilePathList.contains(path)) {
                    mSelectedFilePathList.add(path);
                }
            } else {
                if (mSelectedFilePathList.contains(path)) {
                    mSelectedFilePathList.remove(path);
                }
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(mSelectedFilePathList.size(), mSelectedFilePathList);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Records the first visible index and the visible count on every scroll.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
    }

    /**
     * For each visible grid child, maps its grid index through the wrapper's positionMap to an
     * adapter position and loads its bitmap. Negative positions and children without a video icon
     * are skipped, and the loop stops once the mapped position equals the list size.
     */
    @Deprecated
    public void loadImages(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) view;
        StickyGridHeadersBaseAdapterWrapper mAdapterWrapper = gridView.getAdapterWrapper();
        for (int i = 0; i < visibleItemCount; i++) {
            Integer position = mAdapterWrapper.positionMap.get(firstVisibleItem + i);
            if (position < 0) {
                continue;
            }
            if (position == list.size()) {
                break;
            }
            final String path = getItem(position).getPath();
            int type = getItem(position).getType();
            View childAt = gridView.getChildAt(i);
            if (childAt == null) {
                continue;
            }
            final ImageView icon = childAt.findViewById(R.id.iv_video_bg);
            if (icon == null) {
                continue;
            }
            // Both the bitmap returned here and any bitmap later delivered to the callback go
            // through loadImage.
            Bitmap bitmap = NativeImageLoader.getInstance(context.getApplicationContext()).loadNativeImage(type, path, mPoint, new NativeImageLoader.NativeImageCallBack() {
                @Override
                public void onImageLoader(Bitmap bitmap, String path) {
                    loadImage(bitmap, path, icon);
                }
            });
            loadImage(bitmap, path, icon);
        }
    }

    /**
     * Load image for gridview item
     *
     * @param bitmap    The bitmap image
     * @param path      The path of image file, also the tag of the target image view
     * @param imageView The video icon whose visibility follows the file type
     */
    private void loadImage(Bitmap bitmap, String path, ImageView... imageView) {
        // Looks up the grid view tagged with this path. When no view has that tag or the bitmap is
        // null, nothing changes.
        ImageView mImageView = (ImageView) mGridView.findViewWithTag(path);
        if (bitmap != null && mImageView != null) {
            Utils.setImageBitmap(mImageView, bitmap, false);

            if (imageView != null && imageView.length != 0) {
                // The badge follows the path's video check, not the item's type field.
                if (Utils.isVideoFileUri(path)) {
                    imageView[0].setVisibility(View.VISIBLE);
                } else {
                    imageView[0].setVisibility(View.GONE);
                }
            }
        }
    }
}
