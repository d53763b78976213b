/*
 * Shows the app's media files in a three-column grid with sticky headers, and lets the user switch
 * between a normal browsing mode and an edit mode for selecting, sharing, saving or deleting
 * files. The presenter owns the current mode. The title-bar button and a long press ask it to
 * switch, and it answers through showPhotoViewMode, which sets up the adapter, the title and the
 * bottom menu. File lists arrive through showPhotoGridView, which copies them into mGirdList so a
 * tap can hand the whole list to PhotoPagerActivity. The list is requested again on resume, after
 * a save, and when the pager returns result code 200.
 */
package com.taltalia.eye.file.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.file.adapter.StickyGridAdapter;
import com.taltalia.eye.file.contract.FileManageContract;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.file.model.FileManageModel;
import com.taltalia.eye.file.presenter.FileManagePresenter;
import com.taltalia.eye.file.view.PhotoPagerActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.listener.OnItemSelectorListener;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.qvlib.util.ClickFilter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileManageFragment extends TitlebarBaseFragment<FileManagePresenter> implements FileManageContract.View,
        OnItemSelectorListener {

    @BindView(R.id.sgv_file_file_grid)
    StickyGridHeadersGridView sgvFileGrid;
    @BindView(R.id.iv_file_all_select)
    ImageView ivAllSelect;
    @BindView(R.id.file_iv_save_local)
    ImageView ivSave;
    @BindView(R.id.iv_file_share)
    ImageView ivShare;
    @BindView(R.id.iv_file_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_file_bottom_menu)
    LinearLayout llBottomMenu;

    private StickyGridAdapter mAdapter;
    /**
     * Grid items kept alongside the adapter, so that a tap can send the full list to the pager
     * with the tapped position as the index.
     */
    private List<MediaGridItem> mGirdList = new ArrayList<>();
    /**
     * Last selection reported by the adapter; while it is non-empty, onResume skips reloading the
     * file list.
     */
    private List<String> selectedList;

    public Mode mode = Mode.Normal;
    /**
     * Flipped by the select-all button and reset to false on return to normal mode, so the first
     * press in a new edit session selects everything.
     */
    private boolean isAllSelected = false;

    @Override
    public FileManagePresenter createPresenter() {
        return new FileManagePresenter(new FileManageModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_fragment_filemanage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.filemanager_menu), R.drawable.selector_title_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).toggleDrawer();
                }
            }
        });
        setTitlebarRightBtn(R.drawable.selector_file_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter is created only in setListener, so a click that comes before that does
                // nothing.
                if (mAdapter == null) {
                    return;
                }
                // The button toggles between Normal and Edit, and any other Mode value is left as
                // it is; the presenter then calls showPhotoViewMode to update the screen.
                if (getP().getPhotoViewMode() == Mode.Normal) {
                    getP().switchPhotoViewMode(Mode.Edit);
                } else if (getP().getPhotoViewMode() == Mode.Edit) {
                    getP().switchPhotoViewMode(Mode.Normal);
                }
            }
        });

        //默认显示3列
        sgvFileGrid.setNumColumns(3);

        // On API levels below 29 the save button is GONE, so it cannot be clicked there.
        boolean isOpen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; // Android 10.0
        ivSave.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListener() {
        // The adapter starts with the grid list and the presenter's current mode; the view
        // callbacks below all dereference mAdapter.
        mAdapter = new StickyGridAdapter(getActivity(), mGirdList, sgvFileGrid, getP().getPhotoViewMode());
        sgvFileGrid.setAdapter(mAdapter);
        sgvFileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps open the pager only in normal mode; in edit mode this listener does
                // nothing.
                if (getP().getPhotoViewMode() == Mode.Normal) {
                    Intent intent = new Intent(getActivity(), PhotoPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("image_urls", (Serializable) mGirdList);
                    intent.putExtra("image_index", position);
                    intent.putExtras(bundle);
                    // The request code is 100, but onActivityResult checks only the result code.
                    startActivityForResult(intent, 100);
                }
            }
        });
        sgvFileGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In normal mode a long press switches to edit mode and marks the pressed item;
                // returning true consumes the event so no item click follows, and in edit mode
                // false lets normal click handling run.
                if (getP().getPhotoViewMode() == Mode.Normal) {
                    getP().switchPhotoViewMode(Mode.Edit);
                    mAdapter.handleClick(position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void processLogic() {
        // Applies the presenter's current mode again, so the title, right button and bottom menu
        // match it when the screen is first shown.
        getP().switchPhotoViewMode(getP().getPhotoViewMode());
    }

    //region View Method

    @Override
    public void showPhotoGridView(List<MediaGridItem> photos) {
        // Refilled in place, so the list object passed to the pager stays the same; the old
        // selection is cleared before the new items are set.
        mGirdList.clear();
        mGirdList.addAll(photos);
        mAdapter.clearSelected();
        mAdapter.setList(photos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPhotoViewMode(Mode mode) {
        // Normal mode drops the selection and the selector listener, so selections stop updating
        // the title; edit mode starts the title count at zero, e.g. "…(0)".
        if (mode == Mode.Normal) {
            mAdapter.clearSelected();
            mAdapter.setOnItemSelectorListener(null);
            isAllSelected = false;
            setTitleName(getString(R.string.filemanager_menu));
            setTitlebarRightBtnDrawable(R.drawable.selector_file_edit);
            llBottomMenu.setVisibility(View.GONE);
        } else if (mode == Mode.Edit) {
            mAdapter.setOnItemSelectorListener(this);
            setTitleName(getString(R.string.filemanager_menu) + "(" + 0 + ")");
            setTitlebarRightBtnDrawable(R.drawable.selector_file_edit_cancel);
            llBottomMenu.setVisibility(View.VISIBLE);
        }
        mAdapter.setMode(mode);
    }

    @Override
    public void showTitleName(String name) {
        setTitleName(name);
    }

    @Override
    public void showSaveFileResultView(boolean isSuccess) {
        showMessage(isSuccess ? getString(R.string.operation_success) : getString(R.string.operation_fail));
        // After any save result the title count goes back to zero and the list is reloaded.
        showTitleName(getContext().getString(R.string.filemanager_menu) + "(" + 0 + ")");
        getP().requestFileList();
    }

    //endregion

    //region init Listener

    @OnClick({R.id.iv_file_all_select, R.id.file_iv_save_local, R.id.iv_file_share, R.id.iv_file_delete})
    public void onViewClicked(View view) {
        // A click that ClickFilter rejects for this view id is ignored entirely.
        if (ClickFilter.filter(view.getId())) return;

        switch (view.getId()) {
            case R.id.iv_file_all_select:
                // Each press flips between select-all and clear-all: the first press selects
                // everything and the second clears it.
                isAllSelected = !isAllSelected;
                mAdapter.selectAll(isAllSelected);
                break;
            case R.id.iv_file_delete:
                final List<String> selectedFileList = mAdapter.getSelectedFilePathList();
                // With nothing selected, no confirmation dialog is shown.
                if (selectedFileList == null || selectedFileList.isEmpty()) {
                    return;
                }
                final MyDialog2 myDialog2 = new MyDialog2(mContext);
                myDialog2.setMessage(R.string.resure_delete);
                myDialog2.setPositiveClickListener(R.string.ok, new MyDialog2.onPositiveClickListener() {
                    @Override
                    public void onClick() {
                        myDialog2.dismiss();
                        // Deletes the list captured when the dialog opened, not the selection at
                        // confirmation time.
                        getP().deleteFiles(selectedFileList);
                    }
                });
                myDialog2.setNegativeClickListener(R.string.cancel, new MyDialog2.onNegativeClickListener() {
                    @Override
                    public void onClick() {
                        myDialog2.dismiss();
                    }
                });
                myDialog2.show();
                break;
            case R.id.iv_file_share:
                // Ends up holding the MIME type of the last file in the loop; it is used only when
                // exactly one file is shared.
                String shareMimeType = "";
                List<String> filePathList = mAdapter.getSelectedFilePathList();
                if (filePathList != null && !filePathList.isEmpty()) {

                    ArrayList<Uri> uris = new ArrayList<>();
                    for (String path : filePathList) {
                        File file = new File(path);
                        shareMimeType = Utils.getMimeType(file.getAbsolutePath());
                        Uri takenPhotoUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            takenPhotoUri = FileProvider.getUriForFile(App.getInstance(), "com.taba.tabacctv.file_provider", file);
                        } else {
                            takenPhotoUri = Uri.fromFile(file);
                        }
                        uris.add(takenPhotoUri);
                    }

                    // One file is sent with ACTION_SEND and its own MIME type; two or more are
                    // sent with ACTION_SEND_MULTIPLE, an image wildcard type and the URI list.
                    boolean isMultiple = (uris.size() > 1);

                    String action = isMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND;
                    Intent intent = new Intent(action);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    if (isMultiple) {
                        intent.setType("image/*");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    } else {
                        intent.setType(shareMimeType);
                        intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                    }

                    // The chooser is started only when Utils.hasApplication reports a handler for
                    // the intent; otherwise nothing happens.
                    if (Utils.hasApplication(getActivity(), intent)) {
                        startActivity(intent);
                    }
                }
                break;
            case R.id.file_iv_save_local:
                List<String> selectedFileList1 = mAdapter.getSelectedFilePathList();
                // The selection goes straight to the presenter without an empty check, unlike
                // share and delete.
                getP().saveFilesToLocal(selectedFileList1);
                break;
        }
    }

    @Override
    public void onItemSelected(int selectCount, Object selector) {
        setTitleName(getString(R.string.filemanager_menu) + "(" + selectCount + ")");
        // The selector object is cast unchecked to a list of file paths.
        selectedList = (List<String>) selector;
    }

    //endregion

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment skips the refresh; onHiddenChanged calls onResume again when it is
        // shown.
        if (isHidden()) return;

        // While a permission request is pending or has just been denied, no reload happens; the
        // denied flag is cleared here so the next resume reloads.
        if (getP().isPermissionDeniedBack || getP().isPermissionGranting) {
            // 当前正在禁止权限 || 刚禁止权限返回
            getP().isPermissionDeniedBack = false;
        } else if (selectedList == null || selectedList.isEmpty()) {
            getP().requestFileList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding or showing a fragment does not trigger its pause or resume callbacks, so they
            // are forwarded here by hand.
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from the pager reloads the list; any other result, including
        // cancel, leaves it as it is.
        if (resultCode == 200) {
            getP().requestFileList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the grid data and the selection together with the view.
        mGirdList.clear();
        mAdapter.clearSelected();
    }
}
