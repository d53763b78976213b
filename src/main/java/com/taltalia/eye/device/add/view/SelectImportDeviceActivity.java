/*
 * Lets the user pick which devices from an account to import and then start the import.
 * processLogic reads the account name, an import-allowed flag and the device list from the
 * launching intent, then gives the list to the presenter. The presenter calls back into
 * showImportDevList and showAllSelectState as the selection changes. The title bar button and each
 * row's select button both route to the presenter. After the import, the result screen opens for a
 * result; when it closes, this screen returns RESULT_OK to its own caller and finishes.
 */
package com.taltalia.eye.device.add.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.adapter.SelectImportDeviceAdapter;
import com.taltalia.eye.device.add.contract.SelectImportDeviceContract;
import com.taltalia.eye.device.add.entity.ImportDeviceInfo;
import com.taltalia.eye.device.add.model.SelectImportDeviceModel;
import com.taltalia.eye.device.add.presenter.SelectImportDevicePresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.util.DialogUtils;
import com.taltalia.qvlib.util.ClickFilter;

import java.util.ArrayList;
import java.util.List;

public class SelectImportDeviceActivity extends TitlebarBaseActivity<SelectImportDevicePresenter>
        implements SelectImportDeviceContract.View{

    /**
     * Request code for ImportDeviceResultActivity; onActivityResult checks it.
     */
    public static final int REQUEST_CODE_SHOW_RESULT        = 1;

    @BindView(R.id.device_tv_account_name)
    TextView                 tvAccountName;
    @BindView(R.id.device_lv_import_dev_list)
    ListView                 lvImportDevList;
    @BindView(R.id.device_bt_import)
    Button                   btImport;

    private SelectImportDeviceAdapter mAdapter;

    private Dialog mLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_select_import_device;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_import));
        // Toggles the selection of every device; the presenter reports the new state through
        // showAllSelectState.
        setTitlebarRightBtn(R.drawable.device_btn_select_pre, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getP().switchAllSelectState();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        // Without a launching intent there are no extras to read, so the screen closes.
        if(getIntent() == null){
            finish();
            return;
        }

        String accountName = getIntent().getStringExtra("userName");
        boolean isAbleImport = getIntent().getBooleanExtra("is_able_import", false);
        // May be null if the extra is missing; it is passed to the presenter unchanged.
        ArrayList<ImportDeviceInfo> devList = getIntent().getParcelableArrayListExtra("import_dev_list");

        showAccountName(accountName);
        initBottomButton(isAbleImport);
        getP().setImportDevList(devList);
    }

    @Override
    public SelectImportDevicePresenter createPresenter() {
        return new SelectImportDevicePresenter(new SelectImportDeviceModel(), this);
    }

    @Override
    public void showLoading() {
        mLoadingDialog = DialogUtils.showWaitDialog(this, getString(R.string.device_import_dev_loading_tip), true);
    }

    @Override
    public void hideLoading() {
        DialogUtils.closeDialog(mLoadingDialog);
    }

    @Override
    public void showAccountName(String name) {
        tvAccountName.setText(name);
    }

    @Override
    public void initBottomButton(final boolean isAbleImport) {
        // When import is not allowed, the same button is labelled Back and just returns to the
        // caller.
        btImport.setText(isAbleImport ? R.string.device_import : R.string.BACK);
        btImport.setOnClickListener(v -> {
            // Skips the tap when ClickFilter reports this button id as filtered.
            if (ClickFilter.filter(v.getId())) return;
            if (isAbleImport) {
                getP().importDevList();
            } else {
                backDevListView();
            }

        });
    }

    @Override
    public void backDevListView() {
        // RESULT_OK lets the caller know it returned from this flow.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void initImportDevAdapter(List<ImportDeviceInfo> devList) {
        mAdapter = new SelectImportDeviceAdapter(devList, this);
        mAdapter.setOnClickSelectStateBtnListener(new SelectImportDeviceAdapter.OnClickSelectStateBtnListener() {
            @Override
            public void onClick(int position) {
                getP().switchSelectState(position);
            }
        });
        lvImportDevList.setAdapter(mAdapter);
    }

    @Override
    public void showImportDevList(List<ImportDeviceInfo> devList) {
        // The adapter is created on the first list and refreshed in place afterwards, so the
        // per-row select listener is attached only once.
        if (mAdapter == null) {
            initImportDevAdapter(devList);
        } else {
            mAdapter.refreshData(devList);
        }

    }

    @Override
    public void showAllSelectState(boolean allSelect) {
        // The selected icon is shown when every device is selected, and the unselected icon
        // otherwise.
        setTitlebarRightBtnDrawable(allSelect ? R.drawable.device_btn_select_pre
                : R.drawable.device_btn_select_n);
    }

    @Override
    public void jumpToShowImportResult(String devNames) {
        Intent intent = new Intent(this, ImportDeviceResultActivity.class);
        intent.putExtra("import_dev_result", devNames);
        // Opened for a result so that closing it also closes this screen.
        startActivityForResult(intent, REQUEST_CODE_SHOW_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so any return from the result screen, including back,
        // finishes this screen with RESULT_OK.
        if (requestCode == REQUEST_CODE_SHOW_RESULT) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
