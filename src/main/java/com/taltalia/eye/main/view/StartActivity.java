/*
 * Runs the launch screen. It goes on only when it is the fresh root of its task, and it requests
 * external storage permission before asking the presenter to start loading. onPreStart creates the
 * presenter and closes duplicate launches. initView, onStart and a tap on the background each call
 * checkPermission, which also records the largest screen size seen. After permission is granted,
 * the presenter calls back into showLoadingComplete to open the next screen, or into
 * showPwdProtectDialog to ask for a password. AppVariate.isInStart is true from onPreStart until
 * onDestroy.
 */
package com.taltalia.eye.main.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.main.contract.StartContract;
import com.taltalia.eye.main.model.StartModel;
import com.taltalia.eye.main.presenter.StartPresenter;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.manager.AppStatusManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.push.entity.AlarmMessageInfo;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends BaseActivity<StartPresenter> implements StartContract.View {

    /**
     * Cached so that createPresenter returns the same instance on every call.
     */
    private StartPresenter loadingPresenter = null;

    @BindView(R.id.main_ll_layout)
    LinearLayout llBackground;

    private MyDialog2 dialogPwd;
    private AlertDialog dialogPermission;
    //外部通知信息
    private AlarmMessageInfo alarmMessageInfo = null;

    @Override
    public StartPresenter createPresenter() {
        if (loadingPresenter == null) {
            loadingPresenter = new StartPresenter(new StartModel(), this);
        }
        return loadingPresenter;
    }

    @Override
    protected boolean onPreStart() {
        AppVariate.isInStart = true;
        mPresenter = createPresenter();

        // Only continue when this is a fresh task root, otherwise close the duplicate launch
        if (isTaskRoot() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            AppStatusManager.getInstance().setAppStatus(0);
            return true;
        } else {
            finish();
            return false;
        }
    }

    @OnClick(R.id.main_ll_layout)
    public void onViewClicked() {
        checkPermission();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_start;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        checkPermission();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void showLoadingComplete(Class<?> clsTabActivity) {
        // Checks the task root again, because the screen may no longer be the root by the time
        // loading finishes; then it only closes and does not open the next screen a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        startActivity(new Intent(this, clsTabActivity));
        finish();
    }

    @Override
    public void showPwdProtectDialog() {
        // Posting to the view queues the dialog work on the view's UI thread. Any dialog still
        // showing is dismissed first, so only one is on screen at a time.
        llBackground.post(() -> {
            if (dialogPwd != null && dialogPwd.isShowing()) {
                dialogPwd.dismiss();
            }
            dialogPwd = new MyDialog2(mContext);
            dialogPwd.setMessage(R.string.enter_pass);
            dialogPwd.setEditHintText(R.string.pwd_register);
            dialogPwd.setEtInputMaxBytes(60);
            dialogPwd.setEtInputFilterRegex("[<>]");
            dialogPwd.setEditPwd(true);
            // The dialog is not cancelable, so the user has to choose confirm or cancel.
            dialogPwd.setCancelable(false);

            dialogPwd.setPositiveClickListener(R.string.general_confirm, () -> {
                String password = dialogPwd.getEditText().trim();
                // A wrong password keeps the dialog open and shows an error. Only a password that
                // the presenter accepts closes the dialog.
                if (!getP().checkPwd(password)) {
                    showMessage(R.string.PASS_ERROR);
                    return;
                }
                dialogPwd.dismiss();
            });

            dialogPwd.setNegativeClickListener(R.string.cancel, () -> {
                dialogPwd.dismiss();
                // Cancelling the password also closes the launch screen.
                finish();
            });

            dialogPwd.show();
        });
    }

    private void checkPermission() {
        checkPhoneScreenSize();

        QvPermissionUtils.externalStorage(this, new QvPermissionUtils.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                // Records the grant in the presenter before starting it.
                getP().setGetStoragePermission(true);
                getP().start();
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                // The null guard stops settings dialogs from stacking when checkPermission runs
                // again from onStart or a tap. The dialog's callback retries the check.
                if (dialogPermission == null)
                    dialogPermission = QvPermissionUtils.showSettingDialog2(mContext, () -> checkPermission());
            }

            @Override
            public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
                if (dialogPermission == null)
                    dialogPermission = QvPermissionUtils.showSettingDialog2(mContext, () -> checkPermission());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("onStop");
        // Clearing the field lets the next onStart show a fresh settings dialog if permission is
        // still missing.
        if (dialogPermission != null) {
            dialogPermission.dismiss();
            dialogPermission = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("onStart");
        // When an alarm message is held, onStart skips the permission check.
        if (alarmMessageInfo != null) {
            return;
        }
        // onStart runs each time the screen becomes visible again, for example after the user
        // returns from system settings, so the permission is checked again then.
        checkPermission();
    }

    @Override
    protected void onDestroy() {
        hideNavigationBar(null);
        super.onDestroy();
        AppVariate.isInStart = false;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageLoginChangeEvent event) {
        LogUtil.i("onMessageReceive");
        // Passes the current login flag to the presenter.
        getP().onLoginStateChange(AppVariate.isLoginSuccess());
    }

    private void checkPhoneScreenSize() {
        // Measures the visible frame after the navigation bar is hidden. The stored height and
        // width only grow: with a stored 1920 and a measured 2040 the value becomes 2040, and a
        // measured 1800 leaves it unchanged.
        llBackground.post(() -> hideNavigationBar(() -> {
            Rect rect = new Rect();
            llBackground.getWindowVisibleDisplayFrame(rect);
            LogUtil.i("high = " + rect.bottom + " width = " + rect.right);
            if (rect.bottom > SpUtil.getInstance().getAppIsScreenSizeHigh()) {
                SpUtil.getInstance().setAppIsScreenSizeHigh(rect.bottom);
            }
            if (rect.right > SpUtil.getInstance().getAppIsScreenSizeWidth()) {
                SpUtil.getInstance().setAppIsScreenSizeWidth(rect.right);
            }
        }));
    }

}
