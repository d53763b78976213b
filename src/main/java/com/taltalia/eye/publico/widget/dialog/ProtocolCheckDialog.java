/*
 * Shows a title and an HTML-formatted message. In its default type, a check box gates the positive
 * button; in the other type, only a single positive button is shown. Setters store values that
 * onCreate reads: initView finds the views, applies the layout changes for the type and sets the
 * title and message, then initEvent wires the buttons and ties the positive button's clickability
 * and color to the check box. Type, title and message must be set before the dialog is first
 * shown.
 */
package com.taltalia.eye.publico.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.eye.R;

public class ProtocolCheckDialog extends Dialog {

    private Context context;
    /**
     * 带勾选框
     */
    private static final int TYPE_SHOW_CHECK_BOX  = 0;

    /**
     * 带确定按钮
     */
    private static final int TYPE_SHOW_CONFIRM_BTN = 1;

    private String title;
    private String message;
    private Button positiveButton;
    private Button negativeButton;
    private TextView tvTitle;
    private TextView messageView;
    private CheckBox cbConfirm;
    private LinearLayout llConfirmCheck;

    private onPositiveClickListener onPositiveClickListener;
    private onNegativeClickListener onNegativeClickListener;

    private boolean isCheck = false;
    /**
     * Defaults to the check-box type; setType must be called before the dialog is created because
     * initView reads it.
     */
    private int type = TYPE_SHOW_CHECK_BOX;

    public interface onPositiveClickListener {
        void onClick();
    }

    public interface onNegativeClickListener {
        void onClick();
    }

    public ProtocolCheckDialog(Context context) {
        super(context, R.style.public_dialog_normal);
        this.context = context;
    }

    public ProtocolCheckDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected ProtocolCheckDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.publico_dialog_protocol_check);
        initView();
        initData();
        initEvent();
    }

    public void setNegativeClickListener(onNegativeClickListener onNegativeClickListener ) {
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public void setPositiveClickListener( onPositiveClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setTitle(String text) {
        this.title = text;
    }

    public void setTitle(int id) {
        this.title = context.getString(id);
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    /**
     * 更新协议内容
     */
    public void updateMessage(String html){
        if(messageView != null){
            messageView.setText(Html.fromHtml(html));
        }
    }

    public void setConfirmCheck(boolean isConfirmCheck){
        this.isCheck = isConfirmCheck;
    }

    public void setType(int type){
        this.type = type;
    }

    private void initEvent() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveClickListener != null)
                    onPositiveClickListener.onClick();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNegativeClickListener != null)
                    onNegativeClickListener.onClick();
            }
        });

        cbConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An unchecked box stops the positive button from taking clicks, and its
                // background color switches between the agree and disagree colors.
                positiveButton.setClickable(isChecked);
                if (isChecked) {
                    positiveButton.setBackgroundColor(context.getResources().getColor(R.color.public_protocol_check_agree));
                }else{
                    positiveButton.setBackgroundColor(context.getResources().getColor(R.color.public_protocol_check_disagree));
                }

            }
        });
        // setChecked fires the listener only when the state changes, so clickability is set
        // directly afterwards. This line must also come after setOnClickListener, which makes the
        // button clickable. Example: check-box type with isCheck false gives a non-clickable
        // button, while the confirm-button type is always clickable.
        cbConfirm.setChecked(isCheck);
        positiveButton.setClickable(type != TYPE_SHOW_CHECK_BOX || isCheck);
    }

    private void initData() {

    }

    private void initView() {
        positiveButton = findViewById(R.id.yes);
        negativeButton = findViewById(R.id.no);

        tvTitle = findViewById(R.id.dialog_tv_title);
        messageView = findViewById(R.id.message);
        cbConfirm = findViewById(R.id.cb_confirm);
        llConfirmCheck = findViewById(R.id.ll_confirm_check);
        // The confirm-button type hides the check row and the negative button and restyles the
        // positive button.
        if(type == TYPE_SHOW_CONFIRM_BTN){
            llConfirmCheck.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setBackgroundResource(R.drawable.selector_btn_syn);
            positiveButton.setTextColor(context.getResources().getColor(R.color.public_text));
        }
        tvTitle.setText(title);
        messageView.setText(Html.fromHtml(message));
    }
}
