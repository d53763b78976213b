/*
 * Builds the bottom control strip of a live-preview screen: a horizontally scrolling row of action
 * icons, secondary panels for window count, stream, smart-light mode and PTZ (focus, zoom,
 * aperture, preset), and the popups those PTZ buttons open. User taps go to the parent
 * PreviewFragmentQv and its PreviewPresenterQv, both fetched lazily and cached by getParent and
 * getParentP. State flows back the other way through the SimpleOperationListener handed to the
 * parent and through the BottomMenuContract.View refresh methods. Those refresh methods detach a
 * radio group's listener while checking a button, so a refresh never sends a switch command back.
 * Widths captured after the first layout drive the scroll-hint arrows in onScroll.
 */
package com.taltalia.eye.preview.view.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.taltalia.eye.R;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.preview.contract.BottomMenuContract;
import com.taltalia.eye.preview.presenter.PreviewPresenterQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.listener.OnMenuScrollListener;
import com.taltalia.eye.publico.listener.impl.SimpleOperationListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.MenuScrollPanel;
import com.taltalia.eye.publico.widget.picker.PresetNumberPicker;
import com.taltalia.eye.publico.widget.picker.PresetPicker;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fragment nested inside PreviewFragmentQv; it must be attached to that parent before
 * onCreateView, because view setup immediately calls getParent and getParentP and registers its
 * layouts with the parent.
 */
public class BottomMenuPanel extends Fragment implements
        BottomMenuContract.View,
        ViewTreeObserver.OnGlobalLayoutListener,
        View.OnClickListener,
        View.OnTouchListener,
        OnMenuScrollListener,
        PresetNumberPicker.OnScrollListener {

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * Values compared in showSecondMenuView to pick which one secondary panel is visible; any
     * other value hides all four.
     */
    public static final int MENU_TYPE_WINDOW = 0;
    public static final int MENU_TYPE_STREAM = 1;
    public static final int MENU_TYPE_PTZ = 2;
    public static final int MENU_TYPE_SMART_LIGHT = 3;

    /**
     * Source-retention marker for menu-type ints; it is dropped at compile time, so it has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuType {
    }

    /**
     * 10dp converted to pixels in onCreateView; onScroll uses it as a tolerance band at both ends
     * of the scroll range.
     */
    private int PADDING_10;
    /**
     * Visible width of the scroll panel, captured once in onGlobalLayout; it is 0 until the first
     * layout pass.
     */
    private int hsWidth;
    /**
     * Width of the scroll panel's only child. It is first read from the measured width in
     * onCreateView and then replaced by the laid-out width in onGlobalLayout.
     */
    private int contentWidth;

    private LinearLayout windowGroup;
    private Button btnPresetSet;
    private Button btnPresetDele;
    private Button btnPresetGoto;

    /**
     * The icons below are swapped by the operationListener callbacks to reflect record, talk,
     * sound, stream, light and corridor state.
     */
    private ImageView ivCapture;
    public ImageView ivRecord;
    public ImageView ivMic;
    public ImageView ivSound;
    public ImageView ivStream;
    public ImageView ivLight;
    public ImageView ivAlarmOutput;
    public ImageView ivCorridor;

    /**
     * Only one of these two is visible at a time: stop while playing, play while stopped; the play
     * button starts hidden.
     */
    private Button tvAllStop;
    private Button tvAllPlay;

    private RadioGroup rgWindow;
    private RadioButton rbOne;
    private RadioButton rbFour;
    private RadioButton rbNine;
    private RadioButton rbSixteen;

    /**
     * Content view of the most recently built popup; showPopupWindow reads its background to set
     * the alpha.
     */
    View popView;
    /**
     * At most one popup exists; initPopupWindow dismisses the previous one before replacing this
     * reference.
     */
    private PopupWindow mPopWindow;
    @Deprecated
    private boolean isAllPlay = false;

    private ImageView rightPull;
    private ImageView leftPull;

    private View mView;

    private MenuScrollPanel hsView;

    /**
     * PTZ toggles whose checked state tracks which popup is open; each click path clears the other
     * three.
     */
    private CheckBox ivFocalLength;
    private CheckBox ivNearfocus;
    private CheckBox ivAperture;
    private CheckBox ivPreset;
    /**
     * Reassigned to the plus and minus buttons of whichever focus, zoom or aperture popup was
     * built last.
     */
    private ImageView ivAdd;
    private ImageView ivReduce;
    /**
     * Set only once the preset popup has been inflated; onScrollCompleted reads its number.
     */
    private PresetPicker presetPicker;
    LinearLayout llCloudGroup;

    private RelativeLayout functionLayout;

    /**
     * Static, so one value is shared by every instance of this panel; it starts at 4.
     */
    public static int lastWndNum = 4;

    /**
     * ButterKnife fills these bound fields in onCreateView and releases them through unbinder in
     * onDestroyView; they are null outside that span.
     */
    @BindView(R.id.preview_iv_menu_collect)
    ImageView ivCollect;
    @BindView(R.id.preview_iv_menu_face_recognition)
    ImageView ivFaceRecognition;
    @BindView(R.id.preview_ll_menu_second_stream)
    LinearLayout llStreamGroup;
    @BindView(R.id.preview_ll_menu_second_smart_light)
    LinearLayout llMenuSecondLight;
    @BindView(R.id.preview_rg_stream_group)
    RadioGroup rgStreamGroup;
    @BindView(R.id.preview_rb_main_stream)
    RadioButton rbMainStream;
    @BindView(R.id.preview_rb_sub_stream)
    RadioButton rbSubStream;
    @BindView(R.id.preview_rb_third_stream)
    RadioButton rbThirdStream;
    @BindView(R.id.preview_rg_smart_light_group)
    RadioGroup rgLightGroup;
    @BindView(R.id.preview_rb_auto_light)
    RadioButton rbAutoLight;
    @BindView(R.id.preview_rb_open_light)
    RadioButton rbOpenLight;
    @BindView(R.id.preview_rb_close_light)
    RadioButton rbCloseLight;
    Unbinder unbinder;

    /**
     * Cached by getParent on the first non-null lookup.
     */
    private PreviewFragmentQv parentFragment;
    /**
     * Cached by getParentP on the first lookup; this needs the parent to be attached.
     */
    private PreviewPresenterQv parentPresenter;
    private ViewTreeObserver vto;
    private SimpleOperationListener operationListener;
    private static final int PTZ_CMD_SET_PRESET = 8;//设置预置点
    private static final int PTZ_CMD_DELETE_PRESET = 9;//删除预置点
    private static final int PTZ_CMD_GOTO_PRESET = 39;//转到预置点

    private int currentStream = 0;

    /**
     * When the fragment is being recreated from saved state, it hides itself in a transaction. A
     * restored panel therefore starts hidden until the parent shows it again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(this);
            ft.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        mView=inflater.inflate(R.layout.bottom_menu, container, false);
        // Binding must come before initView, which hides the bound face-recognition icon.
        unbinder=ButterKnife.bind(this,mView);

        // Warms both caches; getParentP calls getParent().getP(), so the parent must already exist
        // with a presenter.
        getParent();
        getParentP();
        // The layout root must be a RelativeLayout, or this cast fails.
        getParent().setBottomLayout((RelativeLayout) mView);

        PADDING_10=ConvertUtils.dp2px(getActivity(),10);
        // Order matters. initView finds the scroll panel, icons and play/stop buttons that
        // addListener then wires to this fragment.
        initView();
        addListener();
        initMenu();
        // The layout listener captures real widths after the first layout pass; onGlobalLayout
        // removes itself right after.
        vto=hsView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
        // Callbacks the parent or presenter fires to mirror playback state onto the icons and
        // radio groups of this panel.
        operationListener=new SimpleOperationListener() {
            @Override
            public void operateRecord(boolean isStart) {
                // Recording shows the fixed pressed drawable; idle restores the state selector.
                if (isStart) {
                    ivRecord.setImageResource(R.drawable.live_btn_record_pre);
                } else {
                    ivRecord.setImageResource(R.drawable.selector_playback_btn_record);
                }
            }

            @Override
            public void operateSound(boolean isOpen) {
                if (isOpen) {
                    ivSound.setImageResource(R.drawable.live_btn_listen_pre);
                } else {
                    ivSound.setImageResource(R.drawable.selector_bottom_sound);
                }
            }

            @Override
            public void operateMic(boolean openMic) {
                if (openMic) {
                    ivMic.setImageResource(R.drawable.live_btn_talk_pre);
                } else {
                    ivMic.setImageResource(R.drawable.selector_playback_btn_talk);
                }
            }

            @Override
            public void operateCloseOrPlay(boolean isClose) {
                // isClose true means playback is running, so only the stop-all button is offered.
                if (isClose) {
                    tvAllStop.setVisibility(View.VISIBLE);
                    tvAllPlay.setVisibility(View.GONE);
                } else {
                    tvAllPlay.setVisibility(View.VISIBLE);
                    tvAllStop.setVisibility(View.GONE);
                }
            }

            @Override
            public void operateWhichCheck(int wndNum) {
                // Only 1, 4, 9 and 16 map to a button; other counts leave the selection alone.
                // Unlike refreshWndNum, the group listener stays attached. Checking a different
                // button here therefore also calls windowNumChangeSwitch on the presenter.
                switch (wndNum) {
                    case 1: {
                        rbOne.setChecked(true);
                        break;
                    }
                    case 4: {
                        rbFour.setChecked(true);
                        break;
                    }
                    case 9: {
                        rbNine.setChecked(true);
                        break;
                    }
                    case 16: {
                        rbSixteen.setChecked(true);
                        break;
                    }
                }
            }

            @Override
            public void operateStreamType(int streamType) {
                // Stream codes are 1 main, 2 sub and 3 third, the same codes streamChangeListener
                // sends; other values leave the icon unchanged.
                switch (streamType) {
                    case 1:
                        ivStream.setImageResource(R.drawable.selector_playback_btn_stream);
                        break;
                    case 2:
                        ivStream.setImageResource(R.drawable.selector_playback_btn_sub_stream);
                        break;
                    case 3:
                        ivStream.setImageResource(R.drawable.selector_playback_btn_third_stream);
                        break;
                }
            }

            @Override
            public void operateSetAlarmOutMode(QvAlarmOut alarmOut) {
                // Alarm-out settings are passed straight to the presenter, not shown in this
                // panel.
                getParentP().setAlarmOutConfig(alarmOut);
            }

            @Override
            public void operateCorridorMode(boolean isLongMode) {
                if (isLongMode) {
                    ivCorridor.setImageResource(R.drawable.selector_bottom_corridormode);
                } else {
                    ivCorridor.setImageResource(R.drawable.selector_bottom_tilemode);
                }
            }

            @Override
            public void operateLight(int mode) {
                // Light modes are 0 off, 1 manual and 2 auto, matching the codes
                // lightChangeListener sends; other modes keep the current icon.
                switch (mode) {
                    case 0:
                        ivLight.setImageResource(R.drawable.selector_bottom_light_close);
                        break;
                    case 1:
                        ivLight.setImageResource(R.drawable.selector_bottom_light_manual);
                        break;
                    case 2:
                        ivLight.setImageResource(R.drawable.selector_bottom_light_auto);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void enableSmartLight(boolean enable) {
                ivLight.setEnabled(enable);
            }

            @Override
            public void enableAlarmOut(boolean enable) {
                ivAlarmOutput.setEnabled(enable);
            }
        };
        // Registering the finished listener with the parent is what lets presenter-side state
        // changes reach these icons.
        getParent().setOperationListener(operationListener);
        // Forces explicit item and row widths before the row width is read. Before the first
        // layout the measured width can still be 0, which is why the RTL scroll below is skipped
        // then.
        measureChild();
        contentWidth=hsView.getChildAt(0).getMeasuredWidth();

        // In right-to-left layouts the row is scrolled to its full content width. Posting defers
        // the scroll until the view has been attached.
        if (ScreenUtils.isRTL()&&contentWidth != 0) {
            hsView.post(new Runnable() {
                @Override
                public void run() {

                    hsView.scrollTo(contentWidth, 0);
                }
            });
        }

        return mView;
    }

    /**
     * Looks up the non-ButterKnife views and sets this fragment as click listener on the four PTZ
     * checkboxes, so onClick handles them. It then hands the window, direction, bottom and
     * function layouts to the parent, which shows and hides them itself.
     */
    private void initView() {
        hsView=(MenuScrollPanel) mView.findViewById(R.id.hscroll_layout);
        leftPull=(ImageView) mView.findViewById(R.id.leftpull);
        rightPull=(ImageView) mView.findViewById(R.id.rightpull);
        ivCapture=(ImageView) mView.findViewById(R.id.menu_capture);
        ivRecord=(ImageView) mView.findViewById(R.id.menu_record);
        ivSound=(ImageView) mView.findViewById(R.id.menu_sound);
        ivMic=(ImageView) mView.findViewById(R.id.menu_mic);
        ivStream=(ImageView) mView.findViewById(R.id.menu_stream);
        ivLight=(ImageView) mView.findViewById(R.id.menu_smartLight);
        ivAlarmOutput=(ImageView) mView.findViewById(R.id.menu_alarmOutput);
        ivCorridor=(ImageView) mView.findViewById(R.id.menu_corridorMode);

        windowGroup=(LinearLayout) mView.findViewById(R.id.menu_second_home);

        ivFocalLength=(CheckBox) mView.findViewById(R.id.bt_focal_length);
        ivFocalLength.setOnClickListener(BottomMenuPanel.this);
        ivNearfocus=(CheckBox) mView.findViewById(R.id.bt_nearfocus);
        ivNearfocus.setOnClickListener(BottomMenuPanel.this);
        ivAperture=(CheckBox) mView.findViewById(R.id.bt_large_aperture);
        ivAperture.setOnClickListener(BottomMenuPanel.this);
        ivPreset=(CheckBox) mView.findViewById(R.id.bt_preset);
        ivPreset.setOnClickListener(BottomMenuPanel.this);
        llCloudGroup=(LinearLayout) mView.findViewById(R.id.menu_second_direction);

        tvAllPlay=(Button) mView.findViewById(R.id.bt_all_play);
        tvAllPlay.setVisibility(View.GONE);
        tvAllStop=(Button) mView.findViewById(R.id.bt_all_close);

        functionLayout=(RelativeLayout) mView.findViewById(R.id.parent_function_layout);
        getParent().setWindowLayout(windowGroup);
        getParent().setDirectionLayout(llCloudGroup);
        getParent().setBottomLayout((RelativeLayout) mView);
        getParent().setFunctionLayout(functionLayout);

        // Face recognition is always hidden in this panel, although its click is still bound in
        // onViewClicked.
        ivFaceRecognition.setVisibility(View.GONE);
    }


    /**
     * Gives every child of the scroll row the same width, and the row nine such widths. Portrait
     * uses a fifth of the screen and landscape a ninth, with integer division. Example: a 1080px
     * portrait screen gives 216px items and a 1944px row, so about five show at once and the rest
     * scroll. A 1920px landscape screen gives 213px items and a 1917px row, which fits without
     * scrolling.
     */
    private void measureChild() {
        int itemWidth = 0;
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        LogUtil.i("screen  is portrait: " + ScreenUtils.isPortrait(getActivity()));
        //根据多分屏时和全屏做适配
        if (ScreenUtils.isPortrait(getActivity())) {
            itemWidth = screenWidth / 5;
        } else {
            itemWidth = screenWidth / 9;
        }
        int preWidth = itemWidth;
        int totalWidth = preWidth * 9;
        LogUtil.i("screen  prewidth: " + preWidth + "  totalwidth: " + totalWidth);
        // Assumes the scroll panel's first child is a ViewGroup and that it and all of its
        // children already have layout params.
        ViewGroup rl = (ViewGroup) hsView.getChildAt(0);
        ViewGroup.LayoutParams rlParams = rl.getLayoutParams();
        rlParams.width = totalWidth;
        rl.setLayoutParams(rlParams);
        int childCount = rl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = rl.getChildAt(i);
            ViewGroup.LayoutParams tempParams = child.getLayoutParams();
            tempParams.width = preWidth;
            child.setLayoutParams(tempParams);
        }
    }

    /**
     * Inflates the given popup layout, picks out its controls, wires them to this fragment, and
     * replaces mPopWindow with a new, not yet shown PopupWindow. The focus, zoom and aperture
     * layouts each use their own ids for the plus and minus buttons. The preset layout instead
     * provides the number picker and three command buttons.
     */
    private void initPopupWindow(int layout) {
        popView=LayoutInflater.from(getActivity()).inflate(layout, null);
        switch (layout) {
            case R.layout.pop_focus_length:
                ivAdd=(ImageView) popView.findViewById(R.id.add_focal_length);
                ivReduce=(ImageView) popView.findViewById(R.id.reduce_focal_length);
                break;
            case R.layout.pop_nearfocus:
                ivAdd=(ImageView) popView.findViewById(R.id.add_focus);
                ivReduce=(ImageView) popView.findViewById(R.id.reduce_focus);
                break;
            case R.layout.pop_aperture:
                ivAdd=(ImageView) popView.findViewById(R.id.add_aperture);
                ivReduce=(ImageView) popView.findViewById(R.id.reduce_aperture);
                break;
            case R.layout.pop_preset:
                presetPicker=(PresetPicker) popView.findViewById(R.id.presetPicker);
                btnPresetDele=(Button) popView.findViewById(R.id.btn_presetDete);
                btnPresetSet=(Button) popView.findViewById(R.id.btn_presetSet);
                btnPresetGoto=(Button) popView.findViewById(R.id.btn_presetGoto);
                break;
            default:
                break;
        }
        // Plus and minus buttons use touch rather than click, so onTouch can send a command on
        // press and another on release.
        if (ivAdd != null && ivReduce != null) {
            ivAdd.setOnTouchListener(this);
            ivReduce.setOnTouchListener(this);
        }
        if(presetPicker != null && btnPresetDele != null && btnPresetGoto != null && btnPresetSet != null){
            presetPicker.setOnScrollListener((PresetNumberPicker.OnScrollListener) this);
            // The picker is reset to "000" each time the preset popup is built; presetPos changes
            // only after a scroll completes.
            presetPicker.setNumber("000");
            btnPresetSet.setOnClickListener(this);
            btnPresetDele.setOnClickListener(this);
            btnPresetGoto.setOnClickListener(this);
        }
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }

        // The popup width is an eighth of four or five screen widths: half the screen for presets,
        // five eighths otherwise. Example: 1080px gives 540px for the preset popup and 675px for
        // the others.
        int screenWidth = layout == R.layout.pop_preset ? (int) (AppVariate.getScreenWidth() * 4) : AppVariate.getScreenWidth() * 5;
        mPopWindow=new PopupWindow(popView, (int)(screenWidth/ 8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lets touches outside the popup dismiss it. It requires mPopWindow to have been built, and
     * the empty BitmapDrawable supplies the background PopupWindow uses for outside-touch
     * handling.
     */
    public void setOutSideDimiss() {
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * False when no popup has been built yet or the current one is hidden.
     */
    private boolean isShowPopWindow() {
        return mPopWindow != null && mPopWindow.isShowing();
    }

    private void initMenu() {
    }

    /**
     * Beyond wiring listeners, this also looks up the window-count radio buttons. Four is checked
     * before the group listener is attached, so startup does not send windowNumChangeSwitch(4).
     */
    private void addListener() {

        rbOne=(RadioButton) mView.findViewById(R.id.bt_one);
        rbFour=(RadioButton) mView.findViewById(R.id.bt_four);
        rbFour.setChecked(true);
        rbNine=(RadioButton) mView.findViewById(R.id.bt_nine);
        rbSixteen=(RadioButton) mView.findViewById(R.id.bt_sixteen);
        rgWindow=(RadioGroup) mView.findViewById(R.id.window_group);
        rgWindow.setOnCheckedChangeListener(windowNumChangeListener);
        tvAllPlay.setOnClickListener(this);
        tvAllStop.setOnClickListener(this);
        hsView.setScrollListener(this);
        ivCapture.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivMic.setOnClickListener(this);
        ivSound.setOnClickListener(this);
        ivLight.setOnClickListener(this);
        ivStream.setOnClickListener(this);
        ivAlarmOutput.setOnClickListener(this);
        ivCorridor.setOnClickListener(this);
        if (getParent()==null) {
            parentFragment=(PreviewFragmentQv) getParentFragment();
        }

        getParent().setOperationListener(this.operationListener);

        rgStreamGroup.setOnCheckedChangeListener(streamChangeListener);
    }

    /**
     * The isChecked guard lets only a button that is now checked send its window count of 1, 4, 9
     * or 16 to the presenter.
     */
    public RadioGroup.OnCheckedChangeListener windowNumChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.bt_one:
                    if (rbOne.isChecked()) {
                        getParentP().windowNumChangeSwitch(1);
                    }
                    break;
                case R.id.bt_four:
                    if (rbFour.isChecked()) {
                        getParentP().windowNumChangeSwitch(4);
                    }
                    break;
                case R.id.bt_nine:
                    if (rbNine.isChecked()) {
                        getParentP().windowNumChangeSwitch(9);
                    }
                    break;
                case R.id.bt_sixteen:
                    if (rbSixteen.isChecked()) {
                        getParentP().windowNumChangeSwitch(16);
                    }
                    break;
            }
        }
    };

    /**
     * Runs once. It removes itself on the first call, using the pre-API-16 method name where
     * needed, and stores the laid-out content and viewport widths that onScroll compares against.
     */
    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT<16) {
            hsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            hsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        contentWidth=hsView.getChildAt(0).getWidth();
        hsWidth=hsView.getWidth();
    }

    private boolean isParentAttached() {
        return getParent()!=null;
    }

    /**
     * Caches the first non-null parent fragment; while there is none it asks getParentFragment
     * again on each call.
     */
    private PreviewFragmentQv getParent() {
        parentFragment=parentFragment==null ? (PreviewFragmentQv) getParentFragment(): parentFragment;
        return parentFragment;
    }

    private PreviewPresenterQv getParentP() {
        parentPresenter=parentPresenter==null ? getParent().getP(): parentPresenter;
        return parentPresenter;
    }

    /**
     * Null when no parent is attached. Otherwise it asks the parent's presenter directly, not the
     * cached one.
     */
    public PlayWindow getPlayWindow() {
        return !isParentAttached() ? null : getParent().getP().getPlayWindow();
    }

    /**
     * Both mode checks return false without a parent and otherwise delegate to PlayWindowHelper
     * with the current play window.
     */
    public boolean isPtzMode() {
        return isParentAttached() && PlayWindowHelper.isPtzMode(getPlayWindow());
    }

    public boolean isDigitalZoomMode() {
        return isParentAttached() && PlayWindowHelper.isDigitalZoomMode(getPlayWindow());
    }


    /**
     * Every click first calls refreshDelay on the parent, before any filtering or dispatch.
     */
    @Override
    public void onClick(View v) {
        getParent().refreshDelay();
        switch (v.getId()) {
            // A CheckBox has already flipped before onClick runs, so isChecked is the new state.
            // Checking opens the matching popup and clears the other boxes. Unchecking only
            // dismisses the popup, and dismissPopupWindow then clears all boxes.
            case R.id.bt_focal_length:

                if (ivFocalLength.isChecked()) {
                    showPopupWindow(R.layout.pop_focus_length);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);
                } else {
                    if (isShowPopWindow()) {
                        dismissPopupWindow();
                    }
                }

                break;

            case R.id.bt_nearfocus:
                if (ivNearfocus.isChecked()) {
                    showPopupWindow(R.layout.pop_nearfocus);
                    ivFocalLength.setChecked(false);
                    ivAperture.setChecked(false);
                    ivPreset.setChecked(false);

                } else {
                    if (isShowPopWindow()) {
                        dismissPopupWindow();
                    }
                }

                break;

            case R.id.bt_large_aperture:
                if (ivAperture.isChecked()) {
                    showPopupWindow(R.layout.pop_aperture);
                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivPreset.setChecked(false);
                } else {
                    if (isShowPopWindow()) {
                        dismissPopupWindow();
                    }
                }
                break;

            case R.id.bt_preset:

                // The preset button acts on the device shown in the current window position; with
                // no device the click ends here.
                Device curDevice = getParentP().getVideoPlayer().getDevice(getPlayWindow().getCurrentPosition());

                if(curDevice == null) {
                    return;
                }

               // IoT devices skip the preset popup and toggle the parent's PTZ mode view instead,
               // on both check and uncheck; unchecking also clears all four boxes.
               boolean isIotDevice = curDevice.isIotDevice();

                if (ivPreset.isChecked()) {
                    if (isIotDevice) getParent().switchPtzModeView();
                    else showPopupWindow(R.layout.pop_preset);

                    ivFocalLength.setChecked(false);
                    ivNearfocus.setChecked(false);
                    ivAperture.setChecked(false);
                } else {
                    if (isIotDevice) {
                        getParent().switchPtzModeView();
                        ivFocalLength.setChecked(false);
                        ivNearfocus.setChecked(false);
                        ivAperture.setChecked(false);
                        ivPreset.setChecked(false);
                    } else {
                        if (isShowPopWindow()) {
                            dismissPopupWindow();
                        }
                    }
                }
                break;

            default:
                // When ClickFilter rejects the id, the click is dropped. Only a rejected capture
                // tap shows the too-frequent message.
                if(ClickFilter.filter(v.getId())) {
                    if (v.getId() == R.id.menu_capture) {
                        getParent().showMessage(R.string.operation_frequent);
                    }
                    return;
                }

                switch (v.getId()) {
                    case R.id.menu_alarmOutput:// 报警输出
                        getParentP().alarmOutputSwitch();
                        break;

                    case R.id.menu_corridorMode:
                        getParentP().corridorModeSwitch();
                        break;

                    case R.id.menu_capture:// 抓图

                        getParentP().snapshotSwitch();
                        break;

                    case R.id.menu_record:// 录像
                        getParentP().recordSwitch();
                        break;

                    case R.id.menu_smartLight:// 智能补光
                        getParentP().smartLightMenuSwitch();
                        break;

                    case R.id.menu_stream:// 切换码流
                        getParentP().streamMenuSwitch();
                        break;

                    case R.id.menu_mic:// 对讲
                        getParentP().talkSwitch();
                        break;

                    case R.id.menu_sound:// 声音
                        getParentP().audioSwitch();
                        break;

                    case R.id.bt_all_play:// 播放

                        getParentP().allPlaySwitch();
                        break;

                    case R.id.bt_all_close:// 停止

                        getParentP().allStopSwitch(true, false);
                        break;

                    // All three preset commands send presetPos, the number saved by
                    // onScrollCompleted. It stays 0 on this instance until the picker has finished
                    // a scroll.
                    case R.id.btn_presetDete://删除预置点
                        getParentP().execPtzPresetCmd((byte) 10, presetPos);
                        break;

                    case R.id.btn_presetGoto://转到预置点
                        getParentP().execPtzPresetCmd((byte) 11, presetPos);
                        break;

                    case R.id.btn_presetSet://设置预置点
                        getParentP().execPtzPresetCmd((byte) 9, presetPos);
                        break;
                }
                break;
        }
    }


    /**
     * Shows the popup anchored at the top of the decor view. Its y offset is
     * Constants.gridBottomPos minus 160dp for presets or 80dp otherwise. Example: at 3x density
     * with gridBottomPos 1200, the y offsets are 720 and 960. The popup's root view must have a
     * background, whose alpha is set to 100 of 255 to make it translucent.
     */
    public void showPopupWindow(int layout) {
        initPopupWindow(layout);
        if (isShowPopWindow()) {
            mPopWindow.dismiss();
        }
        if (layout == R.layout.pop_preset) {
            popView.getBackground().setAlpha(100);
            mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, Constants.gridBottomPos - ConvertUtils.dp2px(getActivity(),160));
        } else {
            popView.getBackground().setAlpha(100);
            mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, Constants.gridBottomPos - ConvertUtils.dp2px(getActivity(),80));
        }
    }


    /**
     * Clears the PTZ boxes only when a popup was actually showing. resetPtzButtonState clears them
     * unconditionally and leaves any popup open.
     */
    public void dismissPopupWindow() {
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
     * Dismisses any popup so it is not left over the window after the fragment stops; checkbox
     * states are kept.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }


    /**
     * Press sends executeCommand with false, and release or cancel sends it with true, so a
     * gesture interrupted by a parent still gets its closing call. Returning true consumes every
     * event, so this view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getParent()==null) {
            parentFragment=(PreviewFragmentQv) getParentFragment();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().executeCommand(v, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().executeCommand(v, true);
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Re-applies item widths on every scroll, then shows the arrow hints. Landscape hides both
     * arrows. Portrait compares scrollX with the 10dp band at each end of the range 0 to
     * contentWidth minus hsWidth.
     */
    @Override
    public void onScroll(int scrollX) {
        measureChild();
        if (!ScreenUtils.isPortrait(getActivity())) {
            leftPull.setVisibility(View.GONE);
            rightPull.setVisibility(View.GONE);
        } else {
            if (!ScreenUtils.isRTL()) {
                // Example: content 1944, viewport 1080 and a 30px band put the end threshold at
                // 834. A scrollX of 20 shows only the right arrow, 400 shows both, and 850 shows
                // only the left arrow.
                if (scrollX < PADDING_10) {
                    leftPull.setVisibility(View.GONE);
                    rightPull.setVisibility(View.VISIBLE);
                } else if (scrollX >= PADDING_10 && scrollX <= contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.VISIBLE);
                } else if (scrollX > contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.GONE);
                }
            } else {
                // RTL mirrors the arrows. The all-zero case covers calls before onGlobalLayout has
                // stored the widths, when only the right arrow is shown.
                if (scrollX < PADDING_10) {
                    if( scrollX == 0 && contentWidth == 0 && hsWidth == 0){
                        leftPull.setVisibility(View.GONE);
                        rightPull.setVisibility(View.VISIBLE);
                    } else {
                        leftPull.setVisibility(View.VISIBLE);
                        rightPull.setVisibility(View.GONE);
                    }
                } else if (scrollX >= PADDING_10 && scrollX <= contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.VISIBLE);
                    rightPull.setVisibility(View.VISIBLE);
                } else if (scrollX > contentWidth - hsWidth - PADDING_10) {
                    leftPull.setVisibility(View.GONE);
                    rightPull.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 更新分屏数选中状态，期间暂停 CheckedChangeListener，避免重复触发切换
     * @param checkId  分屏数
     */
    public void refreshWndNum(int checkId){
        rgWindow.setOnCheckedChangeListener(null);
        // Only 1, 4, 9 and 16 select a button; other values keep the current selection.
        switch (checkId) {
            case 1: {
                rbOne.setChecked(true);
                break;
            }
            case 4: {
                rbFour.setChecked(true);
                break;
            }
            case 9: {
                rbNine.setChecked(true);
                break;
            }
            case 16: {
                rbSixteen.setChecked(true);
                break;
            }
        }
        rgWindow.setOnCheckedChangeListener(windowNumChangeListener);
    }

    /**
     * ButterKnife routes these three ids here; each goes through ClickFilter, and rejected taps
     * are dropped silently.
     */
    @OnClick({R.id.preview_iv_menu_collect, R.id.preview_btn_menu_jump_playback, R.id.preview_iv_menu_face_recognition})
    public void onViewClicked(View v) {
        if (ClickFilter.filter(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.preview_btn_menu_jump_playback:
                getParentP().previewJumpPlaybackSwitch();
                break;
            case R.id.preview_iv_menu_collect:
                getParentP().collectSwitch();
                break;
            case R.id.preview_iv_menu_face_recognition:
                getParentP().faceMenuSwitch();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife nulls the bound fields here, so bound views must not be touched after the
        // view is destroyed.
        unbinder.unbind();
    }

    /**
     * Shows exactly one secondary panel for menu types 0 to 3 and none otherwise. For PTZ it also
     * enables the controls the current device supports. The enabled states keep their previous
     * values if PTZ mode is off or no channel or device is found.
     */
    @Override
    public void showSecondMenuView(int menuType) {
        windowGroup.setVisibility(menuType == MENU_TYPE_WINDOW ? View.VISIBLE : View.GONE);
        llStreamGroup.setVisibility(menuType == MENU_TYPE_STREAM ? View.VISIBLE : View.GONE);
        llCloudGroup.setVisibility(menuType == MENU_TYPE_PTZ ? View.VISIBLE : View.GONE);
        llMenuSecondLight.setVisibility(menuType == MENU_TYPE_SMART_LIGHT ? View.VISIBLE : View.GONE);

        if(menuType == 2) {

            PlayWindow playWindow = getParentP().getPlayWindow();
            if(!playWindow.isPtzMode()) return;

            Channel channel = getParentP().getVideoPlayer().getChannel(playWindow.getCurrentPosition());
            if(channel == null) return;

            Device device = DeviceManager.getDevice(channel.getCid());
            if(device == null) return;

            boolean singleChannel = device.isQvSingleChannelDevice();
            boolean isIOTDevice = device.isIotDevice();

            // IoT devices lose focus, zoom and aperture. Presets stay enabled unless a
            // single-channel device reports no preset support. Example: a single-channel non-IoT
            // camera without presets keeps the first three enabled and disables presets.
            ivFocalLength.setEnabled(!isIOTDevice);
            ivAperture.setEnabled(!isIOTDevice);
            ivNearfocus.setEnabled(!isIOTDevice);

          if(singleChannel) {
              boolean isSupportPreset = device.getDeviceAbility().isSupportPreset();
              ivPreset.setEnabled(isSupportPreset);
          }
          else {
              ivPreset.setEnabled(true);
          }

        }
    }

    @Override
    public void refreshSecondMenuStream(int streamType) {
        // The listener is detached while checking, so a presenter-driven refresh does not call
        // streamSwitch back.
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

    /**
     * Sends stream codes 1, 2 and 3 for main, sub and third, the same codes
     * refreshSecondMenuStream and operateStreamType read.
     */
    public RadioGroup.OnCheckedChangeListener streamChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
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
        }
    };

    /**
     * Light modes are 0 off, 1 open and 2 auto. This class attaches the light group's listener
     * only here, so user choices reach smartLightSwitch only after this has run once.
     */
    @Override
    public void refreshSecondMenuLight(int lightMode) {
        rgLightGroup.setOnCheckedChangeListener(null);
        switch (lightMode) {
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

    /**
     * Maps the checked light button to smartLightSwitch codes 2 auto, 1 open and 0 off.
     */
    public RadioGroup.OnCheckedChangeListener lightChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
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
        }
    };

    // PTZ buttons are mutually exclusive: checking one opens its popup and unchecks the others
    public CompoundButton.OnCheckedChangeListener changeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a box becoming checked acts here. The setChecked(false) calls on the other
            // boxes re-enter this listener and fall through, because those boxes are then
            // unchecked. The preset branch always opens the preset popup, with no IoT check.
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
            } else if (buttonView == ivPreset && ivPreset.isChecked()) {
                showPopupWindow(R.layout.pop_preset);
                ivFocalLength.setChecked(false);
                ivNearfocus.setChecked(false);
                ivAperture.setChecked(false);
            }
        }
    };

    long stopAllTime = 0L;
    long startAllTime = 0L;

    /**
     * Last preset number the picker settled on; it is kept across popups and sent by the three
     * preset buttons.
     */
    private int presetPos=0;

    /**
     * Parses the picker text as a decimal, so "007" becomes 7. Text that is not a number throws
     * NumberFormatException, and the picker must already exist from the preset popup.
     */
    @Override
    public void onScrollCompleted() {
        presetPos = Integer.valueOf(presetPicker.getNumber());
    }

    /**
     * Scroll state changes are ignored; only a completed scroll updates presetPos.
     */
    @Override
    public void onScrollStateChange(PresetNumberPicker view, int scrollState) {

    }
}
