/*
 * Shows a dialog with one button and an optional title, message, text field and password eye icon.
 * Setters only store values; onCreate applies them, so calls made after the dialog is first
 * created change nothing on screen. onCreate binds the views, then initData fills each part or
 * hides it when unset, then initEvent wires the button to the positive listener. The nested
 * Builder has static factories for common confirm and info dialogs.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvlib.util.QvTextUtil;

public class TipDialog extends Dialog {
    private String titleStr;
    private String message;
    private String positiveStr;
    private String editText;
    private Button positiveButton;
    private onPositiveClickListener onPositiveClickListener;
    private onNegativeClickListener onNegativeClickListener;
    private TextView titleView;
    private TextView messageView;
    private ProhibitCopyEditText editTextView;
    private ImageView editShowImageView;
    private FrameLayout editFreameLayout;

    private boolean isShowOrHideEdit = false;
    private boolean isEditNum = false;
    private boolean isEditPwd = false;
    private boolean isPwdShowIconSelect = false;
    /**
     * A value of -1 or any value of zero or below means no length filter is installed.
     */
    private int etInputMaxLength = -1;
    /**
     * Kept so the resource-id setters can resolve strings before the dialog is created.
     */
    private Context context;
    /**
     * When both arrays are set, this one takes priority and clickBlockList2 is ignored.
     */
    private QvTextUtil.ClickBlock[] clickBlockList;
    private QvTextUtil.ClickBlock[] clickBlockList2;
    private String etMessage;

    /**
     * Uses the MyDialog theme by default.
     */
    public TipDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected TipDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * initView must run first, because initData and initEvent dereference the view fields it
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog);
        initView();
        initData();
        initEvent();
    }

    /**
     * A null label leaves the earlier label in place. If the label is still null at creation, the
     * button is hidden.
     */
    public void setPositiveClickListener(String positiveStr, onPositiveClickListener onPositiveClickListener) {
        if (positiveStr != null) {
            this.positiveStr = positiveStr;
        }
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setPositiveClickListener(int resId, onPositiveClickListener onPositiveClickListener) {
        this.positiveStr = context.getString(resId);
        this.onPositiveClickListener = onPositiveClickListener;

    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    /**
     * Overrides Dialog.setTitle but only stores the text. It affects the view only if called
     * before onCreate.
     */
    @Override
    public  void setTitle(int resId){
        this.titleStr=context.getString(resId);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage(int resId) {
        this.message = context.getString(resId);
    }

    public void setEditHintText(String editText) {
        this.editText = editText;
    }

    public void setEditHintText(int resId) {
        this.editText = context.getString(resId);
    }

    public void setEtInputMaxLength(int etInputMaxLength) {
        this.etInputMaxLength = etInputMaxLength;
    }

    /**
     * Only valid after onCreate. Before that, editTextView is still null.
     */
    public String getEditText() {
        return editTextView.getText().toString();
    }

    /**
     * When true, the eye icon is shown and the field starts masked.
     */
    public void setShowOrHideEdit(boolean showOrHideEdit) {
        isShowOrHideEdit = showOrHideEdit;
    }

    public void setEditNum(boolean editNum) {
        isEditNum = editNum;
    }

    /**
     * If both the number and password flags are set, the password input type is applied last and
     * replaces the number type.
     */
    public void setEditPwd(boolean editPwd) {
        isEditPwd = editPwd;
    }

    /**
     * Used only when a message is set. The blocks are applied through QvTextUtil.setClickText over
     * the plain text set just before.
     */
    public void setMessageClickBlock(QvTextUtil.ClickBlock... clickBlockList) {
        this.clickBlockList = clickBlockList;
    }

    public void setMessageClickBlock2(QvTextUtil.ClickBlock... clickBlockList) {
        this.clickBlockList2 = clickBlockList;
    }

    /**
     * The button never dismisses the dialog itself; the listener must do that, as the Builder
     * lambdas do.
     */
    private void initEvent() {
        positiveButton.setOnClickListener(v -> {
            if (onPositiveClickListener != null) onPositiveClickListener
                    .onClick();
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
            if (clickBlockList != null) {
                QvTextUtil.setClickText(messageView, message,clickBlockList);
            } else if (clickBlockList2 != null) {
                QvTextUtil.setClickText2(messageView, message,clickBlockList2);
            }
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (positiveStr != null) {
            positiveButton.setText(positiveStr);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        // A non-null hint is the switch that shows the text field. A null hint hides both the
        // field and its frame. Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with the
        // soft keyboard so the field can receive typing.
        if (editText != null) {
            editTextView.setHint(editText);
            RtlUtils.dealWithEdit(editTextView);

            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }

            // The LengthFilter replaces any filters already on the view. For example, a value of 6
            // caps input at six characters.
            if (etInputMaxLength > 0) {
                editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etInputMaxLength)});
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        } else {
            editTextView.setVisibility(View.GONE);
            editFreameLayout.setVisibility(View.GONE);
        }
        // The prefill runs even when the field is hidden. The cursor is moved to the end, so for
        // "abc" the selection is 3.
        if(!TextUtils.isEmpty(etMessage)){
            editTextView.setText(etMessage);
            editTextView.setSelection(editTextView.getText().toString().length());

        }

        if (isEditNum) {
            editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (isEditPwd) {
            editTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // The initial masking uses the same transformation that showOrHidePwd switches back to, so
        // the first tap reveals the text.
        if (isShowOrHideEdit) {
            editShowImageView.setOnClickListener(v -> showOrHidePwd());
            editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editShowImageView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        positiveButton = (Button) findViewById(R.id.yes);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        editTextView = (ProhibitCopyEditText) findViewById(R.id.my_dialog_edit);
        editShowImageView = (ImageView) findViewById(R.id.my_dialog_show_edit);
        editFreameLayout = (FrameLayout) findViewById(R.id.my_dialog_edit_frame);
    }

    /**
     * isPwdShowIconSelect tracks the state: false means masked, true means plain. Each tap flips
     * the flag, swaps the transformation between password dots and plain text, and updates the
     * icon to match.
     */
    private void showOrHidePwd() {
        if (isPwdShowIconSelect) //选中状态(可见)---》设置为不可见状态
        {
            isPwdShowIconSelect = false;
            editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editShowImageView.setImageResource(R.drawable.pubilco_btn_show_password_big);
        }
        else //选中状态（不可见）--》设置为可见状态
        {
            isPwdShowIconSelect = true;
            editTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editShowImageView.setImageResource(R.drawable.pubilco_btn_show_password_big_selected);
        }
        // Moves the cursor back to the end after the transformation changes.
        editTextView.setSelection(editTextView.getText().length());
    }



    /**
     * Callback for the single button; it takes no arguments and has no return value.
     */
    public interface onPositiveClickListener {
        void onClick();
    }

    public interface onNegativeClickListener {
        void onClick();
    }

    /**
     * A null or empty prefill leaves the field's text unchanged.
     */
    public void setEtMessage(String etMessage) {
        this.etMessage = etMessage;
    }

    /**
     * builder 类
     */
    public static class Builder {
        /**
         * Resolves the string resource, then delegates to the String overload.
         */
        public static TipDialog GenerateCommonDialog(Context context, int stringRes, onPositiveClickListener listener) {

            return GenerateCommonDialog(context, context.getString(stringRes), listener);
        }

        /**
         * The confirm button dismisses the dialog before calling the listener. The listener must
         * be non-null, or the click throws a NullPointerException after dismissal.
         */
        public static TipDialog GenerateCommonDialog(Context context, String message, onPositiveClickListener listener) {
            TipDialog dialog = new TipDialog(context);
            dialog.setMessage(message);
            dialog.setPositiveClickListener(R.string.general_confirm, () -> {
                dialog.dismiss();
                listener.onClick();
            });
            return dialog;
        }

        /**
         * Builds the common dialog and shows it immediately.
         */
        public static void ShowCommonDialog(Context context, int stringRes, onPositiveClickListener listener) {
            GenerateCommonDialog(context, stringRes, listener).show();
        }

        /**
         * The confirm button only dismisses the dialog. No title, field or callback is set.
         */
        public static TipDialog GenerateInfoDialog(Context context, int stringRes) {
            TipDialog dialog = new TipDialog(context);
            dialog.setMessage(stringRes);
            dialog.setPositiveClickListener(R.string.general_confirm, dialog::dismiss);
            return dialog;
        }

        /**
         * The confirm button dismisses the dialog, then calls the positive listener. The message
         * comes from a resource id.
         */
        public static TipDialog GenerateCommonDialog(Context context, int stringRes, onPositiveClickListener listener,
                                                     onNegativeClickListener listenerReject) {
            TipDialog dialog = new TipDialog(context);
            dialog.setMessage(stringRes);
            dialog.setPositiveClickListener(R.string.general_confirm, () -> {
                dialog.dismiss();
                listener.onClick();
            });
            return dialog;
        }
    }

}
