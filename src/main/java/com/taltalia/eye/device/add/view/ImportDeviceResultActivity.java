/*
 * Shows the result of a device import. processLogic reads the import_dev_result extra, splits it
 * at colons and formats the first two parts into the device_import_result string. The finish
 * button, bound through @OnClick, closes the screen unless ClickFilter drops the click. There is
 * no presenter.
 */
package com.taltalia.eye.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.qvlib.util.ClickFilter;

public class ImportDeviceResultActivity extends TitlebarBaseActivity {
    @BindView(R.id.device_tv_import_result)
    TextView tvImportResult;
    @BindView(R.id.device_bt_finish)
    Button btnFinish;

    @Override
    public void setListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_import_dev_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_import));
    }

    @Override
    public void processLogic() {
        Intent intent = getIntent();
        String importResult = intent.getStringExtra("import_dev_result");
        try {
            // For an extra of "3:1", the parts "3" and "1" fill the two format placeholders and
            // any later parts are ignored. A missing extra or fewer than two parts throws, the
            // exception is caught, and the text view keeps its layout text.
            String[] resultArray = importResult.split(":");
            String result = String.format(getString(R.string.device_import_result),resultArray[0],resultArray[1]);
            tvImportResult.setText(result);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.device_bt_finish)
    public void onViewClicked(View view) {
        // When ClickFilter.filter returns true for this view id, the click is dropped and the
        // screen stays open.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        finish();
    }
}
