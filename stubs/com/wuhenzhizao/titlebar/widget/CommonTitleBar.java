// Stand-in for com.wuhenzhizao.titlebar.widget.CommonTitleBar, a title bar view that no registry
// here serves. Own code, written from what this project calls: a bar with a left image button, a
// center title (or a search box), a right text, a right image button and an optional right custom
// view, one click listener for all of them, and an optional status bar filler.
//
// Layout attributes (app: namespace, declared in res/values/attrs.xml as CommonTitleBar):
//   centerType       none | textView (default) | searchView
//   centerText       title text (string or @string)
//   centerSearchHint hint of the search box
//   leftImageResource   drawable of the left button
//   rightType        none | textView | imageButton | customView (default: text and button)
//   rightText        text of the right text view
//   rightImageResource  drawable of the right button
//   rightCustomView  layout inflated on the right when rightType is customView
//   fillStatusBar    true adds a filler of the status bar's height above the bar
//   titleBarHeight   height of the bar itself (default 48dp)
//   showBottomLine   true draws a 1px line under the bar
package com.wuhenzhizao.titlebar.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {

    private static final String NS_ANDROID = "http://schemas.android.com/apk/res/android";

    /** Clicks reported to OnTitleBarListener.onClicked, with the text that goes with them. */
    public static final int ACTION_LEFT_BUTTON = 1;
    public static final int ACTION_LEFT_TEXT = 2;
    public static final int ACTION_RIGHT_BUTTON = 3;
    public static final int ACTION_RIGHT_TEXT = 4;
    public static final int ACTION_CENTER_TEXT = 5;
    /** The search box was submitted (keyboard search or enter); extra is its text. */
    public static final int ACTION_SEARCH_SUBMIT = 6;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_TEXT_VIEW = 1;
    public static final int TYPE_IMAGE_BUTTON = 2;
    public static final int TYPE_CUSTOM_VIEW = 3;
    public static final int TYPE_CENTER_SEARCH_VIEW = 2;

    /** changeStatusBarMode: dark icons for a light bar. */
    public static final int STATUS_BAR_MODE_LIGHT = 0;
    /** changeStatusBarMode: light icons for a dark bar. */
    public static final int STATUS_BAR_MODE_DARK = 1;

    private View viewStatusBarFill;
    private RelativeLayout rlMain;
    private ImageButton leftImageButton;
    private TextView centerTextView;
    private EditText centerSearchEditText;
    private LinearLayout rightLayout;
    private TextView rightTextView;
    private ImageButton rightImageButton;
    private View rightCustomView;
    private View bottomLine;

    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int barHeight = dp(48);
        boolean fillStatusBar = false;
        boolean showBottomLine = false;
        int centerType = TYPE_TEXT_VIEW;
        int rightType = -1;
        CharSequence centerText = null;
        CharSequence searchHint = null;
        CharSequence rightText = null;
        int leftImage = 0;
        int rightImage = 0;
        int rightCustomLayout = 0;
        if (attrs != null) {
            fillStatusBar = readBoolean(attrs, "fillStatusBar", false);
            showBottomLine = readBoolean(attrs, "showBottomLine", false);
            centerType = readInt(attrs, "centerType", TYPE_TEXT_VIEW);
            rightType = readInt(attrs, "rightType", -1);
            centerText = readText(context, attrs, "centerText");
            searchHint = readText(context, attrs, "centerSearchHint");
            rightText = readText(context, attrs, "rightText");
            leftImage = readResource(attrs, "leftImageResource");
            rightImage = readResource(attrs, "rightImageResource");
            rightCustomLayout = readResource(attrs, "rightCustomView");
            int height = readDimension(context, attrs, "titleBarHeight");
            if (height > 0) {
                barHeight = height;
            }
        }

        // The status bar filler sits on top, the bar below it; both take the bar's background.
        if (fillStatusBar) {
            viewStatusBarFill = new View(context);
            viewStatusBarFill.setId(View.generateViewId());
            LayoutParams fillParams = new LayoutParams(LayoutParams.MATCH_PARENT, getStatusBarHeight(context));
            fillParams.addRule(ALIGN_PARENT_TOP);
            addView(viewStatusBarFill, fillParams);
        }

        rlMain = new RelativeLayout(context);
        rlMain.setId(View.generateViewId());
        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        if (viewStatusBarFill != null) {
            mainParams.addRule(BELOW, viewStatusBarFill.getId());
        } else {
            mainParams.addRule(ALIGN_PARENT_TOP);
        }
        addView(rlMain, mainParams);

        // Left: an image button, shown from the start; without a drawable it is empty.
        leftImageButton = new ImageButton(context);
        leftImageButton.setId(View.generateViewId());
        leftImageButton.setBackgroundColor(Color.TRANSPARENT);
        leftImageButton.setPadding(dp(12), 0, dp(12), 0);
        leftImageButton.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        if (leftImage != 0) {
            leftImageButton.setImageResource(leftImage);
        }
        leftImageButton.setOnClickListener(v -> dispatch(v, ACTION_LEFT_BUTTON, null));
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        rlMain.addView(leftImageButton, leftParams);

        // Right: a row holding the text, the image button and the custom view.
        rightLayout = new LinearLayout(context);
        rightLayout.setId(View.generateViewId());
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        rlMain.addView(rightLayout, rightParams);

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(dp(12), 0, dp(12), 0);
        rightTextView.setTextColor(Color.WHITE);
        if (rightText != null) {
            rightTextView.setText(rightText);
        }
        rightTextView.setOnClickListener(v -> dispatch(v, ACTION_RIGHT_TEXT, rightTextView.getText().toString()));
        rightLayout.addView(rightTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        rightImageButton = new ImageButton(context);
        rightImageButton.setBackgroundColor(Color.TRANSPARENT);
        rightImageButton.setPadding(dp(12), 0, dp(12), 0);
        rightImageButton.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        if (rightImage != 0) {
            rightImageButton.setImageResource(rightImage);
        }
        rightImageButton.setOnClickListener(v -> dispatch(v, ACTION_RIGHT_BUTTON, null));
        rightLayout.addView(rightImageButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        switch (rightType) {
            case TYPE_NONE:
                rightTextView.setVisibility(GONE);
                rightImageButton.setVisibility(GONE);
                break;
            case TYPE_TEXT_VIEW:
                rightImageButton.setVisibility(GONE);
                break;
            case TYPE_IMAGE_BUTTON:
                rightTextView.setVisibility(GONE);
                break;
            case TYPE_CUSTOM_VIEW:
                rightTextView.setVisibility(GONE);
                rightImageButton.setVisibility(GONE);
                if (rightCustomLayout != 0) {
                    setRightView(LayoutInflater.from(context).inflate(rightCustomLayout, rightLayout, false));
                }
                break;
            default:
                // No type given: text and button both present, each empty until set.
                break;
        }

        // Center: the title, or a search box; it fills the room between left and right.
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_IN_PARENT);
        centerTextView = new TextView(context);
        centerTextView.setId(View.generateViewId());
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTextView.setTextColor(Color.WHITE);
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setSingleLine(true);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerTextView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(150));
        if (centerText != null) {
            centerTextView.setText(centerText);
        }
        centerTextView.setOnClickListener(v -> dispatch(v, ACTION_CENTER_TEXT, centerTextView.getText().toString()));
        rlMain.addView(centerTextView, centerParams);

        if (centerType == TYPE_CENTER_SEARCH_VIEW) {
            centerTextView.setVisibility(GONE);
            centerSearchEditText = new EditText(context);
            centerSearchEditText.setId(View.generateViewId());
            centerSearchEditText.setSingleLine(true);
            centerSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            centerSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            centerSearchEditText.setPadding(dp(10), 0, dp(10), 0);
            centerSearchEditText.setBackgroundColor(0x33FFFFFF);
            if (searchHint != null) {
                centerSearchEditText.setHint(searchHint);
            }
            centerSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    hideSoftInput(v);
                    dispatch(v, ACTION_SEARCH_SUBMIT, centerSearchEditText.getText().toString());
                    return true;
                }
                return false;
            });
            LayoutParams searchParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(32));
            searchParams.addRule(CENTER_VERTICAL);
            searchParams.addRule(END_OF, leftImageButton.getId());
            searchParams.addRule(START_OF, rightLayout.getId());
            rlMain.addView(centerSearchEditText, searchParams);
        }

        if (showBottomLine) {
            bottomLine = new View(context);
            bottomLine.setBackgroundColor(0xFFDDDDDD);
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lineParams.addRule(BELOW, rlMain.getId());
            addView(bottomLine, lineParams);
        }
    }

    private void dispatch(View v, int action, String extra) {
        if (listener != null) {
            listener.onClicked(v, action, extra == null ? "" : extra);
        }
    }

    /**
     * Index of the app attribute with that name, whatever namespace URI the compiled layout gives
     * it (res-auto or the package's); -1 when absent.
     */
    private static int indexOf(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i)) && !NS_ANDROID.equals(attrs.getAttributeNamespace(i))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean readBoolean(AttributeSet attrs, String name, boolean defaultValue) {
        int index = indexOf(attrs, name);
        return index < 0 ? defaultValue : attrs.getAttributeBooleanValue(index, defaultValue);
    }

    private static int readInt(AttributeSet attrs, String name, int defaultValue) {
        int index = indexOf(attrs, name);
        return index < 0 ? defaultValue : attrs.getAttributeIntValue(index, defaultValue);
    }

    private static int readResource(AttributeSet attrs, String name) {
        int index = indexOf(attrs, name);
        return index < 0 ? 0 : attrs.getAttributeResourceValue(index, 0);
    }

    private static CharSequence readText(Context context, AttributeSet attrs, String name) {
        int index = indexOf(attrs, name);
        if (index < 0) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(index, 0);
        if (resId != 0) {
            return context.getText(resId);
        }
        return attrs.getAttributeValue(index);
    }

    private static int readDimension(Context context, AttributeSet attrs, String name) {
        int index = indexOf(attrs, name);
        if (index < 0) {
            return 0;
        }
        int resId = attrs.getAttributeResourceValue(index, 0);
        if (resId != 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        String value = attrs.getAttributeValue(index);
        if (value == null) {
            return 0;
        }
        // Literal dimensions come in compiled form ("48.0dip"); only dp and px are read.
        try {
            if (value.endsWith("dip") || value.endsWith("dp")) {
                String number = value.substring(0, value.length() - (value.endsWith("dip") ? 3 : 2));
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(number),
                        context.getResources().getDisplayMetrics());
            }
            if (value.endsWith("px")) {
                return (int) Float.parseFloat(value.substring(0, value.length() - 2));
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    /**
     * The search box, or null unless the bar was laid out with centerType searchView.
     */
    public EditText getCenterSearchEditText() {
        return centerSearchEditText;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    /**
     * The view inflated from rightCustomView or set by setRightView; null when there is none.
     */
    public View getRightCustomView() {
        return rightCustomView;
    }

    /**
     * Puts a custom view at the right end, after the text and button, replacing an earlier one.
     */
    public void setRightView(View view) {
        if (rightCustomView != null) {
            rightLayout.removeView(rightCustomView);
        }
        rightCustomView = view;
        if (view != null) {
            rightLayout.addView(view);
        }
    }

    /**
     * Colours the status bar filler, when there is one, and the window's status bar.
     */
    public void setStatusBarColor(int color) {
        if (viewStatusBarFill != null) {
            viewStatusBarFill.setBackgroundColor(color);
        }
        Activity activity = findActivity();
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * STATUS_BAR_MODE_LIGHT (0) asks for dark status bar icons, for a light bar;
     * STATUS_BAR_MODE_DARK (1) for light icons, for a dark bar.
     */
    public void changeStatusBarMode(int mode) {
        Activity activity = findActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (mode == STATUS_BAR_MODE_LIGHT) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Shows or hides the line under the bar, creating it on first use.
     */
    public void showBottomLine(boolean show) {
        if (bottomLine == null) {
            if (!show) {
                return;
            }
            bottomLine = new View(getContext());
            bottomLine.setBackgroundColor(0xFFDDDDDD);
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lineParams.addRule(BELOW, rlMain.getId());
            addView(bottomLine, lineParams);
        }
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The bar's background colour, or transparent when the background is not a plain colour.
     */
    public int getBackgroundColor() {
        if (getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) getBackground()).getColor();
        }
        return Color.TRANSPARENT;
    }

    public interface OnTitleBarListener {
        /**
         * @param v      the view clicked
         * @param action one of the ACTION_ constants
         * @param extra  the text that goes with the action (the search text for
         *               ACTION_SEARCH_SUBMIT), or ""
         */
        void onClicked(View v, int action, String extra);
    }
}
