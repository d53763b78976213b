/*
 * A vertical preview menu panel, inflated from XML, that shows one of four second-level sections
 * at a time: window layout, stream, PTZ controls or smart light. User choices are forwarded to the
 * preview presenter, which is reached through the attached fragment. onFinishInflate binds the
 * child views and the listeners, and attachFragment must run before any user input because the
 * handlers dereference the fragment without checks. The PTZ checkboxes open a PopupWindow that is
 * rebuilt for each use. Zoom, focus and aperture popups send press and release commands on touch,
 * and the preset popup sends preset commands for the number picked in a wheel. The refresh methods
 * let the presenter set the checked state without the change being sent back to it.
 */
package com.taltalia.eye.preview.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltalia.eye.R;
import com.taltalia.eye.preview.contract.SecondMenuContract;
import com.taltalia.eye.preview.presenter.PreviewPresenterQv;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.listener.impl.SimpleOperationListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.picker.PresetNumberPicker;
import com.taltalia.eye.publico.widget.picker.PresetPicker;
import com.taltalia.qvlib.util.ClickFilter;

public class VerticalMenuLayout extends LinearLayout implements SecondMenuContract.View,
        View.OnClickListener, View.OnTouchListener, PresetNumberPicker.OnScrollListener {

    private static final int MD_SET_PRESET = 8; // 设置预置点
    private static final int MD_DELETE_PRESET = 9; // 删除预置点
    private static final int MD_GOTO_PRESET = 39; // 跳到预置点

    /**
     * Set only by attachFragment. Clicks, touches, the window listener and the popup placement all
     * call it without a null check.
     */
    private PreviewFragmentQv parent;
    private LinearLayout windowGroup;
    private LinearLayout llCloudGroup;

    private LinearLayout llStreamLayout;
    private RadioGroup rgStreamGroup;
    private RadioButton rbMainStream;
    private RadioButton rbSubStream;
    private RadioButton rbThirdStream;

    private LinearLayout llMenuSecondLight;
    private RadioGroup rgLightGroup;
    private RadioButton rbAutoLight;
    private RadioButton rbOpenLight;
    private RadioButton rbCloseLight;

    RadioGroup rgWindow;
    private ImageView tvAllPlay;
    private ImageView tvAllStop;
    private RadioButton rbOne;
    private RadioButton rbFour;
    private RadioButton rbNine;
    private RadioButton rbSixteen;

    private CheckBox ivFocalLength;// 焦距
    private CheckBox ivNearfocus;// 焦点
    private CheckBox ivAperture;// 光圈
    private CheckBox ivPreset;// 预置

    /**
     * Holds only the most recently built popup. initPopupWindow dismisses it and replaces it each
     * time a PTZ popup is requested.
     */
    private PopupWindow mPopWindow;
    /**
     * Root view of the latest popup layout. Its background alpha is changed just before the popup
     * is shown.
     */
    View popView;
    private ImageView ivAdd;// 加
    private ImageView ivReduce;// 减
    private PresetPicker presetPicker;
    private Button btnPresetDele;
    private Button btnPresetSet;
    private Button btnPresetGoto;

    private SimpleOperationListener operationListener;

    /**
     * Static, so it is shared by every instance. It starts at 4, matching the four-window button
     * that init checks.
     */
    public static int lastWndNum = 4;

    public void attachFragment(PreviewFragmentQv fragment) {
        parent = fragment;
    }

    public SimpleOperationListener getOperationListener() {
        return operationListener;
    }

    public VerticalMenuLayout(Context context) {
        super(context);
    }

    public VerticalMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children exist only after inflation, so the lookups run here. setListener must come after
     * initView because it uses rgStreamGroup, which initView assigns.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        init();
        setListener();
    }

    private void setListener() {
        rgStreamGroup.setOnCheckedChangeListener(streamChangeListener);
    }

    private void initView() {
        llStreamLayout = findViewById(R.id.preview_ll_menu_vertical_stream);
        rgStreamGroup = findViewById(R.id.preview_rg_stream_group);
        rbMainStream = findViewById(R.id.preview_rb_main_stream);
        rbSubStream = findViewById(R.id.preview_rb_sub_stream);
        rbThirdStream = findViewById(R.id.preview_rb_third_stream);
        llMenuSecondLight = findViewById(R.id.preview_ll_menu_vertical_smart_light);
        rgLightGroup = findViewById(R.id.preview_rg_smart_light_group);
        rbAutoLight = findViewById(R.id.preview_rb_auto_light);
        rbOpenLight = findViewById(R.id.preview_rb_open_light);
        rbCloseLight = findViewById(R.id.preview_rb_close_light);
    }

    /**
     * rbFour is checked before wndNumChangeListener is attached, so the initial selection does not
     * reach the presenter while no fragment is attached yet.
     */
    private void init() {
        windowGroup = findViewById(R.id.menu_second_home);
        llCloudGroup = findViewById(R.id.menu_second_direction);
        llCloudGroup.setVisibility(GONE);

        rgWindow = findViewById(R.id.window_group);
        tvAllPlay = findViewById(R.id.bt_all_play);
        tvAllPlay.setVisibility(GONE);
        tvAllStop = findViewById(R.id.bt_all_close);
        tvAllPlay.setOnClickListener(this);
        tvAllStop.setOnClickListener(this);
        rbOne = findViewById(R.id.bt_one);
        rbFour = findViewById(R.id.bt_four);
        rbFour.setChecked(true);
        rbNine = findViewById(R.id.bt_nine);
        rbSixteen = findViewById(R.id.bt_sixteen);
        rgWindow.setOnCheckedChangeListener(wndNumChangeListener);
        // Handed out through getOperationListener so outside code can update this menu.
        // operateCloseOrPlay shows exactly one of all-stop or all-play.
        operationListener = new SimpleOperationListener() {

            @Override
            public void operateCloseOrPlay(boolean isShowAll) {
                if (isShowAll) {
                    tvAllStop.setVisibility(VISIBLE);
                    tvAllPlay.setVisibility(GONE);
                } else {
                    tvAllPlay.setVisibility(VISIBLE);
                    tvAllStop.setVisibility(GONE);
                }
            }

            @Override
            public void operateWhichCheck(int mode) {
                switch (mode) {
                    case 1:
                        rbOne.setChecked(true);
                        break;
                    case 4:
                        rbFour.setChecked(true);
                        break;
                    case 9:
                        rbNine.setChecked(true);
                        break;
                    case 16:
                        rbSixteen.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        };

        ivFocalLength = findViewById(R.id.bt_focal_length);
        ivFocalLength.setOnClickListener(this);
        ivNearfocus = findViewById(R.id.bt_nearfocus);
        ivNearfocus.setOnClickListener(this);
        ivAperture = findViewById(R.id.bt_large_aperture);
        ivAperture.setOnClickListener(this);
        ivPreset = findViewById(R.id.bt_preset);
        ivPreset.setOnClickListener(this);

    }

    /**
     * 显示popupwindow
     * layoutId 布局id
     */
    public void showPopupWindow(int layoutId) {
        initPopupWindow(layoutId);
        // By this point initPopupWindow has already replaced mPopWindow with the new, unshown
        // window.
        if (isShowPopWindow()) {
            mPopWindow.dismiss();
        }
        if (layoutId == R.layout.pop_preset) {
            popView.getBackground().setAlpha(100);
            int height = (int) getResources().getDimension(
                    R.dimen.first_menu_height);
            mPopWindow.showAtLocation(parent.getActivity().getWindow()
                            .getDecorView(), Gravity.TOP, 0,
                    Constants.gridBottomPos - height * 3);
            return;
        }
        popView.getBackground().setAlpha(100);
        int height = (int) getResources().getDimension(
                R.dimen.first_menu_height);
        mPopWindow.showAtLocation(parent.getActivity().getWindow()
                        .getDecorView(), Gravity.TOP, 0,
                Constants.gridBottomPos - height * 2);

    }

    /**
     * dismiss popupwindow
     */
    public void dimissPopupWindow() {
        if (isShowPopWindow()) {
            mPopWindow.dismiss();
            ivFocalLength.setChecked(false);
            ivNearfocus.setChecked(false);
            ivAperture.setChecked(false);
            ivPreset.setChecked(false);
        }
    }

    public void resetPtzButtonState() {
        ivFocalLength.setChecked(false);
        ivNearfocus.setChecked(false);
        ivAperture.setChecked(false);
        ivPreset.setChecked(false);
    }

    /**
     * 是否显示popupwindow
     */
    private boolean isShowPopWindow() {
        return mPopWindow != null && mPopWindow.isShowing();
    }

    /**
     * Needs a popup to have been built first, because mPopWindow is dereferenced directly. The
     * background drawable is set together with outside-touchable so that a tap outside can close
     * the popup.
     */
    public void setOutSideDimiss() {
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Inflates with a null root, so the layout's own root layout params are not applied. The popup
     * width is set here instead, and its height wraps the content.
     */
    private void initPopupWindow(int layoutId) {
        popView = LayoutInflater.from(parent.getActivity()).inflate(layoutId,
                null);
        // Each layout has its own plus/minus or preset view ids. Any other layout id only inflates
        // the view.
        switch (layoutId) {
            case R.layout.pop_focus_length:
                ivAdd = popView.findViewById(R.id.add_focal_length);
                ivReduce = popView.findViewById(R.id.reduce_focal_length);
                break;
            case R.layout.pop_nearfocus:
                ivAdd = popView.findViewById(R.id.add_focus);
                ivReduce = popView.findViewById(R.id.reduce_focus);
                break;
            case R.layout.pop_aperture:
                ivAdd = popView.findViewById(R.id.add_aperture);
                ivReduce = popView.findViewById(R.id.reduce_aperture);
                break;
            case R.layout.pop_preset:
                presetPicker = popView.findViewById(R.id.presetPicker);
                btnPresetDele = popView.findViewById(R.id.btn_presetDete);
                btnPresetSet = popView.findViewById(R.id.btn_presetSet);
                btnPresetGoto = popView.findViewById(R.id.btn_presetGoto);
                break;
            default:
                break;
        }
        // Touch listeners go on the plus and minus views so that both press and release reach
        // onTouch.
        if (ivAdd != null && ivReduce != null) {
            ivAdd.setOnTouchListener(this);
            ivReduce.setOnTouchListener(this);
        }

        if (presetPicker != null && btnPresetDele != null
                && btnPresetGoto != null && btnPresetSet != null) {
            presetPicker.setOnScrollListener(this);
            // The picker display is reset to "000" on each build. presetPos is left as it is until
            // the next completed scroll.
            presetPicker.setNumber("000");
            btnPresetSet.setOnClickListener(this);
            btnPresetDele.setOnClickListener(this);
            btnPresetGoto.setOnClickListener(this);
        }

        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        int mZoomLayoutWidth;
        if (layoutId == R.layout.pop_preset) {
            // The width is 3/8 of the screen for presets and 5/8 for the others. For example, a
            // screen width of 1080 gives 405 or 675.
            mZoomLayoutWidth = AppVariate.getScreenWidth() * 3;
        } else {
            mZoomLayoutWidth = AppVariate.getScreenWidth() * 5;
        }
        mZoomLayoutWidth = (int) (mZoomLayoutWidth / 8.0f);
        mPopWindow = new PopupWindow(popView, mZoomLayoutWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Preset number sent with the set, delete and goto commands. It starts at 0 and changes only
     * in onScrollCompleted.
     */
    private int presetPos = 0;

    /**
     * refreshDelay runs for every click, including filtered ones. For the four PTZ checkboxes,
     * isChecked already holds the toggled state. A newly checked box opens its popup and unchecks
     * the other three, while an unchecked box closes the popup and clears all four.
     */
    @Override
    public void onClick(View v) {
        parent.refreshDelay();
        switch (v.getId()) {
            case R.id.bt_focal_length:
                if (ivFocalLength.isChecked()) {
                    showPopupWindow(R.layout.pop_focus_length);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                } else {
                    if (isShowPopWindow())
                        dimissPopupWindow();
                }
                break;
            case R.id.bt_nearfocus:
                if (ivNearfocus.isChecked()) {
                    showPopupWindow(R.layout.pop_nearfocus);
                    ivFocalLength.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                } else {
                    if (isShowPopWindow())
                        dimissPopupWindow();
                }
                break;
            case R.id.bt_large_aperture:
                if (ivAperture.isChecked()) {
                    showPopupWindow(R.layout.pop_aperture);
                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivPreset.setChecked(false);
                } else {
                    if (isShowPopWindow())
                        dimissPopupWindow();
                }
                break;
            case R.id.bt_preset:
                if (ivPreset.isChecked()) {
                    showPopupWindow(R.layout.pop_preset);
                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                } else {
                    if (isShowPopWindow())
                        dimissPopupWindow();
                }
                break;
            default:
                // The all-play, all-stop and preset buttons go through ClickFilter. A true result
                // drops the click before the presenter is called.
                if (ClickFilter.filter(v.getId())) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.bt_all_close:
                        getParentP().allStopSwitch(true, false);
                        break;
                    case R.id.bt_all_play:
                        getParentP().allPlaySwitch();
                        break;
                    case R.id.btn_presetDete:
                        // The byte codes and presetPos are passed to the presenter as given: 10
                        // for delete, 11 for goto and 9 for set.
                        getParentP().execPtzPresetCmd((byte) 10, presetPos);
                        break;
                    case R.id.btn_presetGoto:
                        getParentP().execPtzPresetCmd((byte) 11, presetPos);
                        break;
                    case R.id.btn_presetSet:
                        getParentP().execPtzPresetCmd((byte) 9, presetPos);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * A press sends executeCommand with false, and release or cancel sends it with true, so each
     * gesture yields one start and one stop. Handling CANCEL makes sure a stop is still sent when
     * the gesture is taken away. Move events send nothing. Returning true consumes every event on
     * these views.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        parent.refreshDelay();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                parent.executeCommand(v, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.executeCommand(v, true);
                break;
        }
        return true;
    }

    @Override
    public void onScrollStateChange(PresetNumberPicker view, int scrollState) {

    }

    /**
     * Parses the picker text, so "005" gives 5. Text that is not a number makes Integer.valueOf
     * throw NumberFormatException.
     */
    @Override
    public void onScrollCompleted() {
        presetPos = Integer.valueOf(presetPicker.getNumber());
    }

    /**
     * 窗口改变监听
     */
    public RadioGroup.OnCheckedChangeListener wndNumChangeListener = (group, checkedId) -> {
        parent.refreshDelay();
        switch (checkedId) {
            case R.id.bt_one:
                getParentP().windowNumChangeSwitch(1);
                break;
            case R.id.bt_four:
                getParentP().windowNumChangeSwitch(4);
                break;
            case R.id.bt_nine:
                getParentP().windowNumChangeSwitch(9);
                break;
            case R.id.bt_sixteen:
                getParentP().windowNumChangeSwitch(16);
                break;
            default:
                break;
        }
    };

    /**
     * Maps the checked button to stream type 1 (main), 2 (sub) or 3 (third). Unlike the window
     * listener, it does not call refreshDelay.
     */
    public RadioGroup.OnCheckedChangeListener streamChangeListener = (group, checkedId) -> {
        switch (checkedId) {
            case R.id.preview_rb_main_stream:
                getParentP().streamSwitch(1);
                break;
            case R.id.preview_rb_sub_stream:
                getParentP().streamSwitch(2);
                break;
            case R.id.preview_rb_third_stream:
                getParentP().streamSwitch(3);
                break;
        }
    };

    /**
     * Maps the checked button to 2 (auto), 1 (open) or 0 (close). It is registered only inside
     * refreshSecondMenuLight, so the light group sends nothing until that method has run once.
     */
    public RadioGroup.OnCheckedChangeListener lightChangeListener = (group, checkedId) -> {
        switch (checkedId) {
            case R.id.preview_rb_auto_light:
                getParentP().smartLightSwitch(2);
                break;
            case R.id.preview_rb_open_light:
                getParentP().smartLightSwitch(1);
                break;
            case R.id.preview_rb_close_light:
                getParentP().smartLightSwitch(0);
                break;
        }
    };

    /**
     * No null check here. A missing fragment or presenter raises NullPointerException in every
     * caller.
     */
    private PreviewPresenterQv getParentP() {
        return parent.getP();
    }

    /**
     * Acts only when a box becomes checked. The setChecked(false) calls on the other boxes
     * re-enter this listener with those boxes unchecked, and those calls fall through without
     * effect.
     */
    public CompoundButton.OnCheckedChangeListener changeListener = (buttonView, isChecked) -> {
        if (buttonView == ivFocalLength) {
            if (ivFocalLength.isChecked()) {
                showPopupWindow(R.layout.pop_focus_length);
                ivNearfocus.setChecked(false);
                ivAperture.setChecked(false);
                ivPreset.setChecked(false);
            }
        } else if (buttonView == ivNearfocus) {
            if (ivNearfocus.isChecked()) {
                showPopupWindow(R.layout.pop_nearfocus);
                ivFocalLength.setChecked(false);
                ivAperture.setChecked(false);
                ivPreset.setChecked(false);
            }
        } else if (buttonView == ivAperture) {
            if (ivAperture.isChecked()) {
                showPopupWindow(R.layout.pop_aperture);
                ivFocalLength.setChecked(false);
                ivNearfocus.setChecked(false);
                ivPreset.setChecked(false);
            }
        } else if (buttonView == ivPreset) {
            if (ivPreset.isChecked()) {
                showPopupWindow(R.layout.pop_preset);
                ivFocalLength.setChecked(false);
                ivNearfocus.setChecked(false);
                ivAperture.setChecked(false);
            }
        }
    };

    /**
     * The listener is detached while the button is checked, so a state pushed from the presenter
     * does not call windowNumChangeSwitch back. It is then reattached.
     */
    public void refreshWndNum(int numType) {
        rgWindow.setOnCheckedChangeListener(null);
        switch (numType) {
            case 1:
                rbOne.setChecked(true);
                break;
            case 4:
                rbFour.setChecked(true);
                break;
            case 9:
                rbNine.setChecked(true);
                break;
            case 16:
                rbSixteen.setChecked(true);
                break;
            default:
                break;
        }
        rgWindow.setOnCheckedChangeListener(wndNumChangeListener);

    }


    /**
     * Types 0 to 3 each show one section, and any other value hides all four. Type 2 also enables
     * the PTZ buttons by device. It returns early, keeping the previous enabled states, when PTZ
     * mode is off or when there is no channel or device.
     */
    @Override
    public void showSecondMenuView(int secondMenuType) {
        windowGroup.setVisibility(secondMenuType == 0 ? VISIBLE : GONE);
        llStreamLayout.setVisibility(secondMenuType == 1 ? VISIBLE : GONE);
        llCloudGroup.setVisibility(secondMenuType == 2 ? VISIBLE : GONE);
        llMenuSecondLight.setVisibility(secondMenuType == 3 ? VISIBLE : GONE);
        if (secondMenuType == 2) {
            PlayWindow playWindow = getParentP().getPlayWindow();
            if (!playWindow.isPtzMode()) return;
            int currentPosition = playWindow.getCurrentPosition();
            Channel channel = getParentP().getVideoPlayer().getChannel(currentPosition);
            if (null == channel) return;
            Device device = DeviceManager.getDevice(channel.getCid());
            if (null == device) return;
            boolean isSingleChannel = device.isQvSingleChannelDevice();
            boolean isIoTDevice = device.isIotDevice();

            ivFocalLength.setEnabled(!isIoTDevice);
            ivAperture.setEnabled(!isIoTDevice);
            ivNearfocus.setEnabled(!isIoTDevice);

            // IoT devices lose zoom, focus and aperture. Presets depend on the device type:
            // single-channel devices get them only when the device is not IoT and reports preset
            // support, and multi-channel devices always get them. For example, a single-channel
            // non-IoT device without preset support has the preset button disabled.
            if (isSingleChannel) {
                boolean isEnablePreset = !isIoTDevice
                        && device.getDeviceAbility().isSupportPreset();
                ivPreset.setEnabled(isEnablePreset);
            } else
                ivPreset.setEnabled(true);
        }
    }

    @Override
    public void refreshSecondMenuStream(int streamType) {
        // The listener is detached while a state pushed from the presenter is applied, so
        // streamSwitch is not called back. Unknown types leave the group unchanged.
        rgStreamGroup.setOnCheckedChangeListener(null);
        switch (streamType) {
            case 1:
                rbMainStream.setChecked(true);
                break;
            case 2:
                rbSubStream.setChecked(true);
                break;
            case 3:
                rbThirdStream.setChecked(true);
                break;
        }
        rgStreamGroup.setOnCheckedChangeListener(streamChangeListener);
    }

    @Override
    public void refreshSecondMenuLight(int lightType) {
        // The light listener is attached after the update. That is also the first point at which
        // the light group starts reporting user changes.
        rgLightGroup.setOnCheckedChangeListener(null);
        switch (lightType) {
            case 0:
                rbCloseLight.setChecked(true);
                break;
            case 1:
                rbOpenLight.setChecked(true);
                break;
            case 2:
                rbAutoLight.setChecked(true);
                break;
        }
        rgLightGroup.setOnCheckedChangeListener(lightChangeListener);
    }

}
