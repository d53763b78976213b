/*
 * Controller for the PTZ pan and tilt panel that can either wrap a ViewStub, in which case the
 * view appears only after onInflate, or wrap an existing MyPtzControllerView. Each setter stores
 * its value and pushes it to the view if the view exists. Before that, the value is only
 * remembered, and initData replays every stored value onto the view. Null arguments are ignored,
 * so null means "no change" and never clears a value. Calls that are not stored (dataChange,
 * resetStatus, visibility, mode switching, middle button) do nothing while the view is absent.
 */
package com.taltalia.eye.preview.view.viewstub;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.BaseViewStubController;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.widget.CircleWheelView;
import com.taltalia.eye.publico.widget.MyPtzControllerView;

import java.util.List;

/**
 * PTZ控制层
 */
public class PreviewPtzController extends BaseViewStubController{
    /**
     * Null until onInflate when the controller is built from a ViewStub.
     */
    MyPtzControllerView mpcView;
    private CircleWheelView.CircleClickListener circleClickListener;
    private List<PTZPresetBean> presetBeanList;
    private List<PTZPresetBean> presetDeleteBeanList;
    /**
     * The state fields are boxed so that null marks a value never set, which initData passes on
     * and the setter then skips.
     */
    private Boolean presetIsShow;
    private MyPtzControllerView.OnItemClickListener ptzOnItemClickListener;
    private Boolean isShowLoading;
    private Boolean ptzMode;
    private Boolean isShowVsuFunction;

    /**
     * Lazy path: mpcView stays null until the stub inflates and onInflate runs.
     */
    public PreviewPtzController(ViewStub viewStub) {
        super(viewStub);
    }

    /**
     * Direct path: the view already exists, so setters apply to it at once.
     */
    public PreviewPtzController(MyPtzControllerView mpcView) {
        this.mpcView = mpcView;
    }

    @Override
    public void onInflate(View inflatedView) {
        mpcView = inflatedView.findViewById(R.id.mpc_view);
    }

    @Override
    public void initData() {
        // Replays the stored values in this order; a value never set is null and is skipped, so
        // the view keeps its own default for it.
        setCircleClickListener(circleClickListener);
        setPtzOnItemClickListener(ptzOnItemClickListener);
        setLoading(isShowLoading);
        setPresetBeanList(presetBeanList);
        setPresetDeleteBeanList(presetDeleteBeanList);
        setPresetIsShow(presetIsShow);
        setPtzMode(ptzMode);
        setShowVsuFunction(isShowVsuFunction);
    }

    public void setCircleClickListener(CircleWheelView.CircleClickListener circleClickListener) {
        // A null listener is ignored rather than removed, so the previous listener stays both
        // stored and attached.
        if (circleClickListener == null){
            return;
        }
        this.circleClickListener = circleClickListener;
        // When the view does not exist yet, only the stored value is kept, and initData applies it
        // later.
        if (mpcView != null){
            mpcView.setCircleClickListener(circleClickListener);
        }
    }

    public void setPtzOnItemClickListener(MyPtzControllerView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null){
            return;
        }
        this.ptzOnItemClickListener = onItemClickListener;
        if (mpcView != null){
            mpcView.setOnItemClickListener(this.ptzOnItemClickListener);
        }
    }

    public void setPresetIsShow(Boolean isShow) {
        if (isShow == null){
            return;
        }
        this.presetIsShow = isShow;
        if (mpcView != null){
            mpcView.setHavePreset(this.presetIsShow);
        }
    }

    @Override
    public View getClickView(int id) {
        // Returns null for every id, so this controller provides no click views to its base class.
        return null;
    }

    public void setPresetBeanList(List<PTZPresetBean> presetBeanList) {
        if (presetBeanList == null){
            return;
        }
        this.presetBeanList = presetBeanList;
        if (mpcView != null){
            mpcView.showPTZPresetGrid(this.presetBeanList);
        }
    }

    public void setPresetDeleteBeanList(List<PTZPresetBean> presetDeleteBeanList) {
        if (presetDeleteBeanList == null){
            return;
        }
        this.presetDeleteBeanList = presetDeleteBeanList;
        if (mpcView != null){
            mpcView.showPTZPresetDelete(this.presetDeleteBeanList);
        }
    }

    /**
     * Not stored, so a call before the view exists is lost and is not replayed.
     */
    public void dataChange(){
        if (mpcView != null){
            mpcView.dataChange();
        }
    }

    public void setLoading(Boolean isShowLoading) {
        if (isShowLoading == null){
            return;
        }
        this.isShowLoading = isShowLoading;
        if (mpcView != null){
            mpcView.setLoading(this.isShowLoading);
        }
    }

    public void setShowVsuFunction(Boolean isShowVsuFunction) {
        if (isShowVsuFunction == null){
            return;
        }
        this.isShowVsuFunction = isShowVsuFunction;
        if (mpcView != null){
            mpcView.setShowVsuFunction(this.isShowVsuFunction);
        }
    }

    public void setPtzMode(Boolean ptzMode) {
        if (ptzMode == null){
            return;
        }
        this.ptzMode = ptzMode;
        if (mpcView != null){
            mpcView.setPtzMode(this.ptzMode);
        }
    }

    public void resetStatus() {
        if (mpcView != null) {
            mpcView.resetStatus();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Visibility is not stored, so calls made before inflation have no effect.
        if (mpcView == null) {
            return;
        }
        mpcView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Brings the panel in front of its sibling views whenever it is shown, so they do not
            // cover it.
            mpcView.bringToFront();
        }
    }

    /**
     * Toggles the mode on the view only; the stored ptzMode is not updated, so initData would
     * restore the value last passed to setPtzMode.
     */
    public void switchPtzMode(){
        if (mpcView == null) {
            return;
        }
        mpcView.switchPtzMode();
    }

    public void setHaveMiddleBtn(boolean isHaveMiddleBtn){
        if (mpcView == null) {
            return;
        }
        mpcView.setHaveMiddleBtn(isHaveMiddleBtn);
    }

    public void exitPresetMode() {
        if (mpcView == null){
            return;
        }
        // Goes through setLoading so that false is also stored, and a later initData will not
        // bring the loading state back.
        setLoading(false);
        mpcView.exitPresetMode();
    }
}
