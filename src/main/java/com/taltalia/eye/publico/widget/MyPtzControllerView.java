/*
 * Combines a pan-tilt wheel, a horizontal strip of preset snapshots and an optional row of zoom,
 * focus and iris buttons in one layout, and uses isPtzMode to choose whether the wheel or the
 * preset strip is shown. Each user action becomes a call on the OnItemClickListener, which must be
 * set before the first click because the handlers call it without a null check. showMode is the
 * main refresh: it reads isShowVsuFunction, isHavePreset, isPtzMode and the adapter's edit mode,
 * then sets the visibility and colours of the tabs, wheel, strip and buttons. The preset adapter
 * and the function-button views are created only when first needed, so several members check them
 * for null first.
 */
package com.taltalia.eye.publico.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.adapter.MyLinearLayoutManager;
import com.taltalia.eye.publico.adapter.PTZPresetRecyclerViewAdapter;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPtzControllerView extends ConstraintLayout implements View.OnClickListener {
    private LinearLayout llFunction;

    private FrameLayout flBackground;

    private RecyclerView rvList;
    private ImageView ivFocus, ivIris, ivZoom, ivDelete, ivAll, ivEdit, ivMiddle;
    private ImageView ivPrevious;
    private ImageView ivNext;
    private TextView tvFunction, tvPtzControl, tvPtzPreset;
    private ImageView ivReduce, ivAdd;

    /**
     * Kept so that dialogs, layout managers and resource lookups inside lambdas can use it after
     * construction.
     */
    private Context context;

    /**
     * Read only by initPreset, so changing it has no visible effect until the next showMode.
     */
    private boolean isHavePreset = false;
    private boolean isShowVsuFunction = false;
    /**
     * True shows the pan-tilt wheel; false shows the preset strip with its edit controls.
     */
    private boolean isPtzMode = true;
    /**
     * 0 means no function is selected; 1, 2 and 3 are zoom, focus and iris, as set by
     * setButtonClick.
     */
    private int currentFunction;
    /**
     * The field is never reassigned, only cleared and refilled, so the list object handed to the
     * adapter in dataChange stays the same object.
     */
    private List<PTZPresetBean> ptzPresetBeanList = new ArrayList<>();
    /**
     * Stays null until dataChange receives a non-empty list, so the edit, delete, select-all and
     * scroll handlers do nothing before then.
     */
    private PTZPresetRecyclerViewAdapter ptzPresetAdapter;
    private MyLinearLayoutManager linearLayoutManager;
    /**
     * Held in a field so that the button lambdas built before the dialog is created can dismiss
     * it.
     */
    private AlertDialog ptzPresetAddDialog;
    private CircleWheelView circleWheelView;
    private OnItemClickListener onItemClickListener;
    private boolean isHaveMiddleBtn = false;

    private View vPtzControl, vPtzPreset;
    private QvClickFilter addPresetFilter = new QvClickFilter();

    /**
     * Views are looked up before listeners are attached, and showMode runs last because it touches
     * nearly every view.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.publico_ptz_controller, this, true);
        initView();
        initListener();
        initData();
        showMode();
        LogUtil.d("TAG41", "ptz init !!!");
    }

    public MyPtzControllerView(Context context) {
        super(context);
        init(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * When the view is built from XML, the constructor has already run init, so this runs the same
     * lookup, listener setup and refresh a second time after the children are inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initListener();
        initData();
        showMode();
    }

    private void initData() {

    }

    /**
     * Only returns to wheel mode when the view is visible and in preset mode; unlike the tab
     * clicks, it does not call onModeChange.
     */
    public void resetStatus() {
        if (!isPtzMode && getVisibility() == View.VISIBLE) {
            LogUtil.d( "reset status");
            isPtzMode = true;
            showMode();
        }
    }

    /**
     * The zoom, focus and iris views are not looked up here; initFunction fetches them the first
     * time VSU functions are turned on.
     */
    private void initView() {
        flBackground = findViewById(R.id.fl_background);
        circleWheelView = findViewById(R.id.circle_wheel);

        tvPtzControl = findViewById(R.id.tv_ptz_hint);
        tvPtzPreset = findViewById(R.id.tv_preset_hint);

        ivMiddle = findViewById(R.id.iv_ptz_preset);

        rvList = findViewById(R.id.list_ptz_preset_image);
        ivDelete = findViewById(R.id.iv_delete);
        ivEdit = findViewById(R.id.iv_edit);
        ivAll = findViewById(R.id.iv_all);

        vPtzControl = findViewById(R.id.v_cut_line_ptz);
        vPtzPreset = findViewById(R.id.v_cut_line_preset);

        ivPrevious = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
    }


    /**
     * Works as a toggle. Example: with currentFunction 2, setButtonClick(2) clears it to 0 and
     * hides llFunction, while setButtonClick(1) selects zoom, highlights its icon and shows the
     * focal-length label.
     */
    public void setButtonClick(int position) {
        // ivZoom stays null until initFunction has looked up the function views, so calls made
        // before then are ignored.
        if (ivZoom == null) {
            return;
        }
        // All three icons are reset first, so that afterwards only the newly selected one is
        // highlighted.
        ivZoom.setImageResource(R.drawable.selector_focal_add_length);
        ivFocus.setImageResource(R.drawable.selector_nearfocus);
        ivIris.setImageResource(R.drawable.selector_large_aperture);
        if (position == currentFunction) {
            currentFunction = 0;
            llFunction.setVisibility(View.GONE);
            return;
        }
        currentFunction = position;
        llFunction.setVisibility(View.VISIBLE);
        switch (position) {
            case 1:
                ivZoom.setImageResource(R.drawable.live_btn_largefocallength_pre);
                tvFunction.setText(R.string.focal_length);
                break;
            case 2:
                ivFocus.setImageResource(R.drawable.live_btn_farfocus_pre);
                tvFunction.setText(R.string.nearfocus);
                break;
            case 3:
                ivIris.setImageResource(R.drawable.live_btn_largaperture_pre);
                tvFunction.setText(R.string.aperture);
                break;
            default:
                break;
        }
    }

    private void initListener() {
        // The empty listener makes the loading overlay clickable, so while it is visible it takes
        // the taps meant for the views beneath it.
        flBackground.setOnClickListener(v -> {

        });
        // The tab acts only when the mode actually changes; the listener is told before the views
        // are refreshed.
        tvPtzControl.setOnClickListener(v -> {
            if (!isPtzMode) {
                isPtzMode = true;
                onItemClickListener.onModeChange(true);
                showMode();
            }
        });
        tvPtzPreset.setOnClickListener(v -> {
            if (isPtzMode) {
                isPtzMode = false;
                onItemClickListener.onModeChange(false);
                showMode();
            }
        });
        ivMiddle.setOnClickListener(v -> {
            // When the click filter rejects this click, no snapshot is requested.
            if (addPresetFilter.filter()) {
                LogUtil.i("add preset filter");
                return;
            }
            // A null file means the listener produced no snapshot, so no dialog is shown.
            File photo = onItemClickListener.onPresentAddRequired();
            if (photo != null) {
                onItemClickListener.onShowDialog();
                showAddPTZPresetDialog(photo);
            }
        });
        ivDelete.setOnClickListener(v -> {
            // Deletion needs at least one selected preset; the strip itself changes only when the
            // owner later calls showPTZPresetDelete.
            if (ptzPresetAdapter != null && ptzPresetAdapter.getSelectedBean().size() > 0){
                onItemClickListener.onPresentDelete(ptzPresetAdapter.getSelectedBean());
            }
        });
        ivAll.setOnClickListener(v -> {
            if (ptzPresetAdapter != null){
                // Toggles between selecting every preset and selecting none.
                if (ptzPresetAdapter.isSelectAll()){
                    ptzPresetAdapter.setSelectNull();
                } else {
                    ptzPresetAdapter.setSelectAll();
                }
            }
        });
        ivEdit.setOnClickListener(v -> {
            if (ptzPresetAdapter != null){
                // Flips between edit and normal mode, then showMode shows or hides the select-all
                // and delete buttons and swaps the edit icon.
                ptzPresetAdapter.setShowMode(ptzPresetAdapter.getShowMode() == Mode.Edit ? Mode.Normal : Mode.Edit);
                showMode();
            }
        });

        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);
    }

    public void setCircleClickListener(CircleWheelView.CircleClickListener listener) {
        circleWheelView.setListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHavePreset(boolean havePreset) {
        isHavePreset = havePreset;
    }

    public void setShowVsuFunction(boolean showVsuFunction) {
        isShowVsuFunction = showVsuFunction;
        showMode();
    }

    /**
     * Cancel deletes the snapshot so it is not left on disk. OK keeps the file as the new preset's
     * photo. Outside taps are ignored, and the back key cancels like the Cancel button.
     */
    private void showAddPTZPresetDialog(File photoFile) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_ptz_preset, this, false);
        ImageView ivPreset = view.findViewById(R.id.iv_ptz_snapshot);
        ivPreset.setImageBitmap((BitmapFactory.decodeFile(photoFile.getAbsolutePath())));
        EditText etPresetName = view.findViewById(R.id.et_ptz_preset_name);
        InputCheckHelper.setEditTextInputFilter(etPresetName, "[<>]", 30);
        Button btnCancel = view.findViewById(R.id.bt_ptz_preset_cancel);
        Button btnOk = view.findViewById(R.id.bt_ptz_preset_add);
        ptzPresetAddDialog = new AlertDialog.Builder(context).setView(view).create();
        // The Cancel button calls dismiss, not cancel, so the OnCancelListener below does not run
        // a second delete.
        btnCancel.setOnClickListener((v) -> {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            ptzPresetAddDialog.dismiss();
        });
        btnOk.setOnClickListener((v) -> {
            String ptzPresetName = etPresetName.getText().toString().trim();
            // The name is trimmed, so a blank or whitespace-only name leaves the dialog open and
            // sends nothing.
            if (!TextUtils.isEmpty(ptzPresetName)) {
                PTZPresetBean bean = new PTZPresetBean();
                bean.setPhotoPath(photoFile.getAbsolutePath());
                bean.setPresetName(ptzPresetName);
                onItemClickListener.onPresetAdd(bean);
                // dismiss does not trigger the OnCancelListener, so the snapshot file stays on
                // disk as the new preset's photo.
                ptzPresetAddDialog.dismiss();
            }
        });
        // Runs for the back key and any cancel() call, but not for the dismiss() calls made by the
        // two buttons.
        ptzPresetAddDialog.setOnCancelListener(d -> {
            if (photoFile.exists()) {
                photoFile.delete();
            }
        });
        ptzPresetAddDialog.setCanceledOnTouchOutside(false);
        ptzPresetAddDialog.show();
    }

    public void showPTZPresetGrid(List<PTZPresetBean> ptzPresetGrid) {
        // Replaces the contents in place, so an adapter already built on this list sees the new
        // items after dataChange.
        ptzPresetBeanList.clear();
        ptzPresetBeanList.addAll(ptzPresetGrid);
        dataChange();
    }

    public void showPTZPresetDelete(List<PTZPresetBean> deletedPTZPreset) {
        // Removes every entry that equals one in the argument, using PTZPresetBean's equals.
        ptzPresetBeanList.removeAll(deletedPTZPreset);
        dataChange();
    }

    /**
     * The first non-empty list builds the adapter, horizontal layout manager, spacing and click
     * handlers; after that, each call only notifies the existing adapter.
     */
    public void dataChange() {
        if (ptzPresetAdapter == null) {
            // With no presets yet, nothing is built, and the adapter stays null until a later call
            // brings items.
            if (ptzPresetBeanList.size() == 0) {
                return;
            }
            ptzPresetAdapter = new PTZPresetRecyclerViewAdapter(ptzPresetBeanList);
            rvList.setAdapter(ptzPresetAdapter);
            linearLayoutManager = new MyLinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvList.setLayoutManager(linearLayoutManager);
            rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 2.5 dp on the left and right of each item, so neighbouring snapshots
                    // sit 5 dp apart.
                    outRect.set(ScreenUtil.dip2px(context, 2.5f), 0, ScreenUtil.dip2px(context, 2.5f), 0);
                }
            });
            ptzPresetAdapter.setClickListener(new PTZPresetRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onClick(PTZPresetBean bean) {
                    onItemClickListener.onPresetSelect(bean);
                }

                @Override
                public void onLongClick(PTZPresetBean bean) {
                    onItemClickListener.onShowDialog();
                    MyDialog2 dialog2 = new MyDialog2(context);
                    int paddingNormal = context.getResources().getDimensionPixelSize(R.dimen.padding_normal);
                    int paddingSmall = context.getResources().getDimensionPixelSize(R.dimen.padding_small);
                    dialog2.setMessageClickListener(R.string.key_update_thumbnail, () -> {
                        // The dialog is closed before the callback, so any work the listener
                        // starts happens with the dialog already gone.
                        dialog2.dismiss();
                        onItemClickListener.onThumbnailUpdate(bean);
                    });
                    dialog2.setDialogPadding(paddingNormal,paddingSmall,paddingNormal,0);
                    dialog2.show();
                }
            });
        } else {
            ptzPresetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The overlay doubles as the loading state, so isLoading reads it back from the overlay's
     * visibility.
     */
    public void setLoading(boolean isLoading){
        LogUtil.i("setLoading is show: " + isLoading);
        flBackground.setVisibility(isLoading ? VISIBLE : GONE);
        // Moves the overlay above its siblings in this layout, so it covers the wheel and the
        // strip while shown.
        if (isLoading) flBackground.bringToFront();
    }

    public boolean isLoading(){
        return flBackground.getVisibility() == VISIBLE;
    }

    public void setPtzMode(boolean ptzMode){
        isPtzMode = ptzMode;
        showMode();
    }

    /**
     * The zoom, focus and iris ids arrive here only after initFunction has registered this view as
     * their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zoom:
                setButtonClick(1);
                break;
            case R.id.iv_focus:
                setButtonClick(2);
                break;
            case R.id.iv_iris:
                setButtonClick(3);
                break;
            case R.id.iv_previous:
                showPreviousRecord();
                break;
            case R.id.iv_next:
                showNextRecord();
                break;
            default:
                break;
        }
    }

    private void showPreviousRecord() {
        if (linearLayoutManager == null) {
            return;
        }
        // Example: if item 3 is the first one visible, the strip scrolls to item 2; at item 0 or
        // with no items, nothing happens.
        int currentIndex = linearLayoutManager.findFirstVisibleItemPosition();
        if (currentIndex > 0) {
            rvList.smoothScrollToPosition(currentIndex-1);
        }
    }

    private void showNextRecord() {
        if (linearLayoutManager == null) {
            return;
        }
        // Example: if item 4 is the last one visible, the strip scrolls to item 5.
        int currentIndex = linearLayoutManager.findLastVisibleItemPosition();
        rvList.smoothScrollToPosition(currentIndex+1);
    }

    /**
     * initFunction runs before initPreset, so the function row is settled before the tab and strip
     * visibility is set.
     */
    public void showMode() {
        initFunction();
        initPreset();
    }

    private void initPreset() {
        // Tabs and their underlines appear only when presets exist and the VSU function row is
        // off; otherwise only the wheel side can be used.
        if (isShowVsuFunction || !isHavePreset) {
            circleWheelView.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            ivPrevious.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
            tvPtzControl.setVisibility(View.GONE);
            tvPtzPreset.setVisibility(View.GONE);
            vPtzControl.setVisibility(View.GONE);
            vPtzPreset.setVisibility(View.GONE);
        } else {
            tvPtzControl.setVisibility(View.VISIBLE);
            tvPtzPreset.setVisibility(View.VISIBLE);
            vPtzControl.setVisibility(View.VISIBLE);
            vPtzPreset.setVisibility(View.VISIBLE);
        }

        // The active tab gets the primary text colour, the sub-background colour and a primary
        // underline; the inactive tab gets the normal text colour, the cut-line background and a
        // transparent underline.
        tvPtzControl.setTextColor(getResources().getColor(isPtzMode ? R.color.colorPrimary : R.color.textcolor));
        tvPtzControl.setBackgroundColor(getResources().getColor(isPtzMode ? R.color.colorSubBackground : R.color.cut_line));
        vPtzControl.setBackgroundColor(getResources().getColor(isPtzMode ? R.color.colorPrimary : R.color.transparent));

        tvPtzPreset.setTextColor(getResources().getColor(!isPtzMode ? R.color.colorPrimary : R.color.textcolor));
        tvPtzPreset.setBackgroundColor(context.getResources().getColor(isPtzMode ? R.color.cut_line : R.color.colorSubBackground));
        vPtzPreset.setBackgroundColor(getResources().getColor(isPtzMode ? R.color.transparent : R.color.colorPrimary));

        ivMiddle.setVisibility(isPtzMode && isHaveMiddleBtn? View.VISIBLE : View.GONE);
        // These settings come after the branch above, so the wheel, strip and arrows end up
        // following isPtzMode alone.
        circleWheelView.setVisibility(isPtzMode ? View.VISIBLE : View.GONE);
        // Edit mode counts only when an adapter exists, so before the first presets load,
        // select-all and delete stay hidden.
        boolean isEditMode = ptzPresetAdapter != null && ptzPresetAdapter.getShowMode() == Mode.Edit;
        ivAll.setVisibility(isPtzMode || !isEditMode ? View.GONE : View.VISIBLE);
        ivDelete.setVisibility(isPtzMode || !isEditMode ? View.GONE : View.VISIBLE);
        // The edit toggle shows in any preset mode, while select-all and delete also need edit
        // mode to be on.
        ivEdit.setVisibility(isPtzMode ? View.GONE : View.VISIBLE);
        ivEdit.setImageResource(isEditMode ? R.drawable.preview_preset_edit_press : R.drawable.preview_preset_edit);
        rvList.setVisibility(isPtzMode ? View.GONE : View.VISIBLE);
        ivPrevious.setVisibility(isPtzMode ? View.GONE : View.VISIBLE);
        ivNext.setVisibility(isPtzMode ? View.GONE : View.VISIBLE);
    }

    private void initFunction() {
        // llFunction is hidden and any selected function is cleared.
        if (!isShowVsuFunction) {
            if (ivZoom != null) {
                if (currentFunction != 0) {
                    // Calling setButtonClick with the current position toggles it off, which
                    // resets currentFunction to 0 and restores all three icons.
                    setButtonClick(currentFunction);
                }
                ivZoom.setVisibility(GONE);
                ivFocus.setVisibility(GONE);
                ivIris.setVisibility(GONE);
                llFunction.setVisibility(GONE);
            }
        } else {
            if (ivZoom != null) {
                ivZoom.setVisibility(VISIBLE);
                ivFocus.setVisibility(VISIBLE);
                ivIris.setVisibility(VISIBLE);
            } else {
                // First activation looks up the function views and attaches listeners once; later
                // activations reach the branch above because ivZoom is no longer null.
                ivZoom = findViewById(R.id.iv_zoom);
                ivFocus = findViewById(R.id.iv_focus);
                ivIris = findViewById(R.id.iv_iris);
                llFunction = findViewById(R.id.ll_function);
                ivAdd = findViewById(R.id.iv_add);
                ivReduce = findViewById(R.id.iv_reduce);
                tvFunction = findViewById(R.id.tv_function);

                ivZoom.setOnClickListener(this);
                ivFocus.setOnClickListener(this);
                ivIris.setOnClickListener(this);

                // Press sends (currentFunction, 0, 0) for add; release or cancel sends
                // (currentFunction, 2, 0), so each press is followed by a stop call when the
                // gesture ends.
                ivAdd.setOnTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setPressed(true);
                            ivAdd.setImageResource(R.drawable.icon_device_function_add_press);
                            onItemClickListener.onCallFunction(currentFunction, 0, 0);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ivAdd.setImageResource(R.drawable.icon_device_function_add);
                            onItemClickListener.onCallFunction(currentFunction, 2, 0);
                            v.setPressed(false);
                            break;
                        default:
                            break;
                    }
                    // Consuming the down event makes the view receive the matching up or cancel,
                    // which sends the stop call.
                    return true;
                });
                ivReduce.setOnTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setPressed(true);
                            ivReduce.setImageResource(R.drawable.icon_device_function_reduce_press);
                            // The reduce button uses 1 on press and the same 2 on release as the
                            // add button.
                            onItemClickListener.onCallFunction(currentFunction, 1, 0);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ivReduce.setImageResource(R.drawable.icon_device_function_reduce);
                            onItemClickListener.onCallFunction(currentFunction, 2, 0);
                            v.setPressed(false);
                            break;
                        default:
                            break;
                    }
                    return true;
                });
            }
            ivZoom.setVisibility(View.VISIBLE);
            ivFocus.setVisibility(View.VISIBLE);
            ivIris.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setPtzMode, this also notifies the listener and clears edit mode when entering preset
     * mode, so no stale selection controls show.
     */
    public void switchPtzMode() {
        isPtzMode = !isPtzMode;
        onItemClickListener.onModeChange(isPtzMode);
        if (!isPtzMode && ptzPresetAdapter != null) {
            ptzPresetAdapter.setShowMode(Mode.Normal);
        }
        showMode();
    }

    /**
     * Updates only the middle button directly, applying the same rule showMode uses: visible in
     * wheel mode and only when enabled.
     */
    public void setHaveMiddleBtn(boolean haveMiddleBtn) {
        isHaveMiddleBtn = haveMiddleBtn;
        ivMiddle.setVisibility(isPtzMode && isHaveMiddleBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing in wheel mode; from preset mode it goes through switchPtzMode, so the listener
     * is told.
     */
    public void exitPresetMode() {
        if (!isPtzMode) {
            switchPtzMode();
        }
    }

    public interface OnItemClickListener {
        /**
         * Called with currentFunction 1, 2 or 3, a second argument of 0 for add press, 1 for
         * reduce press or 2 for release, and a step that is 0 in every call here.
         */
        void onCallFunction(int currentFunction, int zoom, int step);

        /**
         * Returns the snapshot for a new preset, or null to skip the add dialog.
         */
        File onPresentAddRequired();

        void onPresetSelect(PTZPresetBean item);

        void onPresetAdd(PTZPresetBean item);

        void onPresentDelete(List<PTZPresetBean> selectedBeans);

        void onModeChange(boolean isPtzMode);

        /**
         * Called just before this view opens the add dialog or the long-press dialog.
         */
        void onShowDialog();

        void onThumbnailUpdate(PTZPresetBean item);
    }
}
