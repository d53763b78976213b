/*
 * Collects a username and password for importing devices. The import button passes them to the
 * presenter's loginAndQueryHsDevList. The view callback jumpToImportDevList then opens
 * SelectImportDeviceActivity with the username, an all-importable flag and the device list. A
 * touch listener on the password field turns its end drawable into a show/hide toggle, with
 * pwdStatus tracking the current state. An OK result from the selection screen closes this screen.
 */
package com.taltalia.eye.device.add.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.contract.DevImportLoginContract;
import com.taltalia.eye.device.add.entity.ImportDeviceInfo;
import com.taltalia.eye.device.add.model.DevImportLoginModel;
import com.taltalia.eye.device.add.presenter.DevImportLoginPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;

import java.util.ArrayList;

public class DevImportLoginActivity extends TitlebarBaseActivity<DevImportLoginPresenter> implements DevImportLoginContract.View {
    private static final int REQUEST_CODE_IMPORT_DEV_LIST = 1;

    @BindView(R.id.device_et_username)
    EditText etUsername;
    @BindView(R.id.device_et_password)
    EditText etPassword;

    /**
     * Starts as hidden; each tap on the end icon flips it.
     */
    private boolean pwdStatus = false; // false 隐藏, true 显示

    @Override
    public DevImportLoginPresenter createPresenter() {
        return new DevImportLoginPresenter(new DevImportLoginModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_dev_imprt_login;
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_import));
    }

    @Override
    public void setListener() {
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //控件右边有个可点击的图标
                final int DRAWABLE_END = 2; // 下标为2位置为右边的 drawableRight
                // This snapshot keeps the left, top and bottom drawables so they can be put back
                // unchanged when the end icon is swapped.
                Drawable[] drawables = etPassword.getCompoundDrawables();
                Drawable drawableRight = etPassword.getCompoundDrawables()[DRAWABLE_END];
                // The toggle fires only if there is an end icon, the event is ACTION_UP, and x
                // lies within the icon. With width 600, paddingEnd 24 and a 48-wide icon, only x ≥
                // 528 counts.
                if (drawableRight == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                if (event.getX() < etPassword.getWidth() - etPassword.getPaddingEnd() - drawableRight.getIntrinsicWidth())
                    return false;
                // Touch on the end icon toggles password visibility
                if (pwdStatus) {
                    final int DRAWABLE_FIRST = 0;
                    Drawable drawable = getDrawable(R.drawable.pubilco_btn_show_password_big);
                    // setCompoundDrawables draws a drawable only if bounds are set, so they are
                    // set from its minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    etPassword.setCompoundDrawables(drawables[DRAWABLE_FIRST], drawables[1], drawable, drawables[3]);
                    // The password variation is combined with TYPE_CLASS_TEXT so the field stays a
                    // text field.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    final int DRAWABLE_FIRST = 0;
                    Drawable drawable = getDrawable(R.drawable.pubilco_btn_show_password_big_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    etPassword.setCompoundDrawables(drawables[DRAWABLE_FIRST], drawables[1], drawable, drawables[3]);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                pwdStatus = !pwdStatus;

                //密码切换后保持光标在最后位置
                etPassword.setSelection(etPassword.getText().toString().length());
                // Returning false leaves the touch to the EditText's default handling, so focus
                // and cursor still respond to the same tap.
                return false;
            }
        });
    }

    @Override
    public void jumpToImportDevList(String userName, boolean isAllAble, ArrayList<ImportDeviceInfo> hsDeviceInfos) {
        Intent intent = new Intent(this, SelectImportDeviceActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("is_able_import", isAllAble);
        intent.putParcelableArrayListExtra("import_dev_list", hsDeviceInfos);
        // The selection screen's answer returns under REQUEST_CODE_IMPORT_DEV_LIST, and only
        // RESULT_OK closes this screen.
        startActivityForResult(intent, REQUEST_CODE_IMPORT_DEV_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMPORT_DEV_LIST && resultCode == RESULT_OK) {
            finish();
        }
    }

    @OnClick(R.id.device_bt_import)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.device_bt_import:
                // The username is trimmed, but the password is sent as typed, so spaces at its
                // ends are kept.
                getP().loginAndQueryHsDevList(etUsername.getText().toString().trim(), etPassword.getText().toString());
                break;
        }
    }

}
