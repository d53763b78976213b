/*
 * Builds a dialog with an optional title, message, two buttons, a text input with an optional
 * show/hide toggle, and a check box. Setters only store values in fields. onCreate inflates the
 * layout, initView looks up the views, initData copies the stored values into them and hides each
 * part left unset, and initEvent wires the click and check callbacks. Those values are read once,
 * in onCreate, so configuration must happen before the first show, and getEditText needs the views
 * to exist. The static Builder methods create common confirm/cancel and info dialogs.
 */
package com.taltalia.eye.publico.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvlib.util.QvTextUtil;

public class MyDialog2 extends Dialog {

    private Context context;
    private String positiveStr;
    private String negativeStr;
    private String titleStr;
    private String message;
    private String editText;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private ProhibitCopyEditText editTextView;
    private ImageView editShowImageView;
    private FrameLayout editFreameLayout;
    private CheckBox checkBox;
    /**
     * When true, the input starts masked and the eye icon toggles it; when false, initData hides
     * the icon.
     */
    private boolean isShowOrHideEdit = false;
    private boolean isEditNum = false;
    private boolean isEditPwd = false;
    /**
     * Tracks whether the password is currently shown as plain text; it starts false to match the
     * masked start, and showOrHidePwd flips it.
     */
    private boolean isPwdShowIconSelect = false;
    // 长度限制
    private int etInputMaxLength = -1;
    // 背景
    private LinearLayout llRoot;
    private boolean isEditTrim = false;
    // 输入长度字节限制
    private int etInputMaxBytes = -1;
    // 输入内容限制
    private String etInputFilterRegex = "";
    /**
     * Set only by setDialogPadding; only then does initView look up the root layout and apply the
     * four padding values.
     */
    private boolean isCustomPadding = false;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private String etMessage;

    private String cbText;
    /**
     * Mirrors the check box state and is updated by its change listener; it stays false until the
     * user toggles the box.
     */
    private boolean isChecked = false;

    private onPositiveClickListener onPositiveClickListener;
    private onNegativeClickListener onNegativeClickListener;
    private onMessageClickListener onMessageClickListener;
    private OnCheckChangeListener onCheckChangeListener;

    /**
     * Click regions for the message; if both arrays are set, initData applies only this first one.
     */
    private QvTextUtil.ClickBlock[] clickBlockList;
    private QvTextUtil.ClickBlock[] clickBlockList2;

    public interface onPositiveClickListener {
        void onClick();
    }

    public interface onNegativeClickListener {
        void onClick();
    }

    public interface onMessageClickListener {
        void onClick();
    }

    public interface OnCheckChangeListener {
        void onCheckChange(boolean isChecked);
    }

    /**
     * Uses R.style.MyDialog as the theme; the other constructors let the caller pick one.
     */
    public MyDialog2(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public static class Builder {

        /**
         * Resolves the string resource, then delegates to the String overload.
         */
        public static MyDialog2 GenerateCommonDialog(Context context, int msgId, onPositiveClickListener onPositiveClickListener) {
            String message = context.getString(msgId);
            return GenerateCommonDialog(context, message, onPositiveClickListener);
        }

        /**
         * Only builds the dialog and does not show it; confirm dismisses first and then runs the
         * callback, while cancel only dismisses.
         */
        public static MyDialog2 GenerateCommonDialog(Context context, String message, onPositiveClickListener onPositiveClickListener) {
            MyDialog2 dialog2 = new MyDialog2(context);
            dialog2.setMessage(message);
            dialog2.setPositiveClickListener(R.string.general_confirm, () -> {
                dialog2.dismiss();
                onPositiveClickListener.onClick();
            });
            dialog2.setNegativeClickListener(R.string.cancel, dialog2::dismiss);
            return dialog2;
        }

        /**
         * Same dialog as the resource-id builder, shown at once.
         */
        public static void ShowCommonDialog(Context context, int resId, onPositiveClickListener onPositiveClickListener) {
            GenerateCommonDialog(context, resId, onPositiveClickListener).show();
        }

        /**
         * Both buttons dismiss the dialog before running their own callbacks.
         */
        public static MyDialog2 GenerateCommonDialog(Context context, int msgId, onPositiveClickListener onPositiveClickListener,
                                                     onNegativeClickListener onNegativeClickListener) {
            MyDialog2 dialog2 = new MyDialog2(context);
            dialog2.setMessage(msgId);
            dialog2.setPositiveClickListener(R.string.general_confirm, () -> {
                dialog2.dismiss();
                onPositiveClickListener.onClick();
            });
            dialog2.setNegativeClickListener(R.string.cancel, () -> {
                dialog2.dismiss();
                onNegativeClickListener.onClick();
            });
            return dialog2;
        }

        /**
         * The negative label stays null, so initData hides the cancel button and only a confirm
         * button that dismisses is left.
         */
        public static MyDialog2 GenerateInfoDialog(Context context,int msgId) {
            MyDialog2 dialog2 = new MyDialog2(context);
            dialog2.setMessage(msgId);
            dialog2.setPositiveClickListener(R.string.general_confirm, dialog2::dismiss);
            return dialog2;
        }

    }

    public MyDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected MyDialog2(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.custom_dialog);
        Window window = this.getWindow();
        // getWindow can return null; when present, the window is stretched to full width and wraps
        // its content height.
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // initView must run first because initData and initEvent use the views it assigns.
        initView();
        initData();
        initEvent();
    }

    public void setNegativeClickListener(String text,
                                         onNegativeClickListener onNegativeClickListener) {
        // A null text keeps any earlier label; labels start null, so a button whose label is never
        // set stays hidden. The resource-id overloads always overwrite.
        if (text != null)
            this.negativeStr = text;
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public void setNegativeClickListener(int id, onNegativeClickListener onNegativeClickListener) {
        this.negativeStr = context.getString(id);
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public void setPositiveClickListener(String text,
                                         onPositiveClickListener onPositiveClickListener) {
        if (text != null)
            this.positiveStr = text;
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setPositiveClickListener(int id, onPositiveClickListener onPositiveClickListener) {
        this.positiveStr = context.getString(id);
        this.onPositiveClickListener = onPositiveClickListener;
    }

    /**
     * Also sets the message text, so the message is shown, not hidden.
     */
    public void setMessageClickListener(int id, onMessageClickListener onMessageClickListener) {
        this.message = context.getString(id);
        this.onMessageClickListener = onMessageClickListener;
    }

    public void setMessageClickListener(String text,
                                        onMessageClickListener onMessageClickListener) {
        if (text != null)
            this.message = text;
        this.onMessageClickListener = onMessageClickListener;
    }

    public void setCheckBoxText(int id) {
        cbText = context.getString(id);
    }

    /**
     * Setting the box text is what makes initData show the check box.
     */
    public void setCheckChangeListener(int id, OnCheckChangeListener onCheckChangeListener) {
        cbText = context.getString(id);
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public void setCheckChangeListener(String text, OnCheckChangeListener onCheckChangeListener) {
        if (text != null) {
            cbText = text;
        }
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public void setTitle(String text) {
        this.titleStr = text;
    }

    public void setTitle(int id) {
        this.titleStr = context.getString(id);
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setMessage(int id) {
        this.message = context.getString(id);
    }

    public void setEditHintText(String editText) {
        this.editText = editText;
    }

    public void setEditHintText(int id) {
        this.editText = context.getString(id);
    }

    /**
     * 设置输入框的最大长度
     */
    public void setEtInputMaxLength(int etInputMaxLength) {
        this.etInputMaxLength = etInputMaxLength;
    }

    /**
     * 设置输入长度字节限制
     */
    public void setEtInputMaxBytes(int etInputMaxBytes) {
        this.etInputMaxBytes = etInputMaxBytes;
    }

    /**
     * 设置输入内容限制，具体看InputCheckHelper输入帮助类
     */
    public void setEtInputFilterRegex(String etInputFilterRegex) {
        this.etInputFilterRegex = etInputFilterRegex;
    }

    public String getEditText() {
        // Reads the field's live contents, so call it only after the dialog is created; with trim
        // on, "  abc " returns "abc".
        return isEditTrim ? editTextView.getText().toString().trim() : editTextView.getText().toString();
    }

    /**
     * 显示输入密码框
     */
    public void setShowOrHideEdit(boolean isShowOrHideEdit) {
        this.isShowOrHideEdit = isShowOrHideEdit;
    }

    /**
     * 设置输入框为只能输入数字
     */
    public void setEditNum(boolean isEditNum) {
        this.isEditNum = isEditNum;
    }

    /**
     * 设置输入框为密码输入框
     */
    public void setEditPwd(boolean isEditPwd) {
        this.isEditPwd = isEditPwd;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setMessageClickBlock(QvTextUtil.ClickBlock... clickBlockList) {
        this.clickBlockList = clickBlockList;
    }

    public void setMessageClickBlock2(QvTextUtil.ClickBlock... clickBlockList) {
        this.clickBlockList2 = clickBlockList;
    }

    private void initEvent() {
        // The button handlers never dismiss; the caller's listener must do it, as the Builder
        // methods do.
        positiveButton.setOnClickListener(view -> {
            if (onPositiveClickListener != null)
                onPositiveClickListener.onClick();
        });
        negativeButton.setOnClickListener(view -> {
            if (onNegativeClickListener != null)
                onNegativeClickListener.onClick();
        });
        messageView.setOnClickListener(view -> {
            if (onMessageClickListener != null)
                onMessageClickListener.onClick();
        });
        // The box is reset before its listener is attached, so the reset does not fire the
        // callback and it matches isChecked being false.
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.isChecked = isChecked;
            if (onCheckChangeListener != null) {
                onCheckChangeListener.onCheckChange(isChecked);
            }
        });
    }

    private void initData() {
        if (titleStr != null) {
            titleView.setText(titleStr);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (message != null) {
            messageView.setText(message);
            // The plain setText above always runs; click regions then apply from clickBlockList,
            // or from clickBlockList2 only when the first is null.
            if (clickBlockList != null) {
                QvTextUtil.setClickText(messageView, message, clickBlockList);
            } else if (clickBlockList2 != null) {
                QvTextUtil.setClickText2(messageView, message, clickBlockList2);
            }
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (positiveStr != null) {
            positiveButton.setText(positiveStr);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        if (negativeStr != null) {
            negativeButton.setText(negativeStr);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        // The hint doubles as the switch for the input: with no hint, both the field and its frame
        // are hidden.
        if (editText != null) {
            editTextView.setHint(editText);
            RtlUtils.dealWithEdit(editTextView);
            Window window = this.getWindow();
            if (window != null) {
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the window work with the input method, so
                // the soft keyboard can appear for the field.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            // The byte limit takes priority: with maxBytes 20 and maxLength 10, only the
            // byte-based filter applies. The length filter is used only when the byte limit is not
            // positive, and the defaults of -1 leave the input unrestricted.
            if (etInputMaxBytes > 0) {
                // 输入限制
                InputCheckHelper.setEditTextInputFilter(editTextView, etInputFilterRegex, etInputMaxBytes);
            } else {
                // 输入长度限制
                if (etInputMaxLength > 0) {
                    // setFilters replaces any filters already on the field.
                    editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etInputMaxLength)});
                    if (window != null) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }
                }
            }
        } else {
            editTextView.setVisibility(View.GONE);
            editFreameLayout.setVisibility(View.GONE);
        }
        // The prefill runs even when the input is hidden, and the cursor is placed at the end of
        // the prefilled text.
        if (!TextUtils.isEmpty(etMessage)) {
            editTextView.setText(etMessage);
            editTextView.setSelection(editTextView.getText().toString().length());
        }
        if (isEditNum) {
            editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // This runs after the numeric type, so when both flags are set, the password type wins.
        if (isEditPwd) {
            editTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The text starts masked; each tap on the icon toggles it through showOrHidePwd.
        if (isShowOrHideEdit) {
            editShowImageView.setOnClickListener(v -> showOrHidePwd());
            editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else
            editShowImageView.setVisibility(View.GONE);
        // Null or empty text hides the check box.
        if (TextUtils.isEmpty(cbText)) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(cbText);
        }
    }

    private void initView() {
        positiveButton = findViewById(R.id.yes);
        negativeButton = findViewById(R.id.no);

        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);

        editTextView = findViewById(R.id.my_dialog_edit);
        editShowImageView = findViewById(R.id.my_dialog_show_edit);
        editFreameLayout = findViewById(R.id.my_dialog_edit_frame);

        checkBox = findViewById(R.id.my_dialog_checkbox);
        // llRoot is looked up only here, so it stays null unless custom padding was requested
        // before the dialog was created.
        if (isCustomPadding) {
            llRoot = findViewById(R.id.root);
            llRoot.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * 设置输入框的字符限制
     *
     * @param etInputMaxBytes    最大字节数
     * @param etInputFilterRegex 输入框限制 具体查询类InputCheckHelper常量
     */
    public void setEtInputLimit(int etInputMaxBytes, String etInputFilterRegex) {
        this.etInputMaxBytes = etInputMaxBytes;
        this.etInputFilterRegex = etInputFilterRegex;
    }

    /**
     * 设置是否需要对输入内容进行trim后返回
     */
    public void setEditTrim(boolean isEditTrim) {
        this.isEditTrim = isEditTrim;
    }

    private void showOrHidePwd() {
        // Swaps between the masked and plain transformations and the matching icon, then moves the
        // cursor to the end of the text.
        if (isPwdShowIconSelect) {
            isPwdShowIconSelect = false;
            editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editShowImageView.setImageResource(R.drawable.pubilco_btn_show_password_big);
        } else {
            isPwdShowIconSelect = true;
            editTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editShowImageView.setImageResource(R.drawable.pubilco_btn_show_password_big_selected);
        }
        editTextView.setSelection(editTextView.getText().length());
    }

    public void setEtMessage(String etMessage) {
        this.etMessage = etMessage;
    }

    /**
     * The four values go to View.setPadding, so they are in pixels; they only take effect if set
     * before onCreate.
     */
    public void setDialogPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        isCustomPadding = true;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }
}
