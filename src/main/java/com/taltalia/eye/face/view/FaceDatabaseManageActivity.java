/*
 * Lists the face databases of one device, named by the uid extra, and routes user actions to the
 * presenter or to other screens. The pull-to-refresh view drives loading: its refresh asks the
 * presenter to query, and the presenter answers through the success or fail callbacks, which fill
 * the adapter and stop the spinner. A tap opens the detail screen, and a long press opens a dialog
 * to update or delete that database. Returning from the add or edit screen redraws the list from
 * the one held by FaceDatabaseManager.
 */
package com.taltalia.eye.face.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.face.adapter.FaceDatabaseAdapter;
import com.taltalia.eye.face.contract.FaceDatabaseManageContract;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.face.model.FaceDatabaseManageModel;
import com.taltalia.eye.face.presenter.FaceDatabaseManagePresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;

import java.util.List;

public class FaceDatabaseManageActivity extends TitlebarBaseActivity<FaceDatabaseManagePresenter> implements FaceDatabaseManageContract.View {
    /**
     * Both codes also act as the expected result code in onActivityResult, so a reload happens
     * only when the returned result equals the request code.
     */
    private static final int REQUEST_CODE_ADD_FACE_DATABASE = 1;
    private static final int REQUEST_CODE_MODIFY_FACE_DATABASE = 2;
    private String mUid;
    /**
     * processLogic sets this and every onResume clears it, so only the first resume after setup
     * skips the manual refresh and every later resume reloads.
     */
    private boolean mIsHasLoadData = false;
    /**
     * Null until the first successful query; later queries reuse it through setData.
     */
    private FaceDatabaseAdapter mAdapter;
    /**
     * Held in a field so the option click listeners can dismiss it; each long press replaces it
     * with a new dialog.
     */
    private Dialog mOperateFaceDatabaseDialog;
    @BindView(R.id.face_xrefresh_view)
    XRefreshView outRefreshView;
    @BindView(R.id.face_lv_face_database)
    ListView lvFaceDatabase;

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_face_database_manage;
    }

    @Override
    public FaceDatabaseManagePresenter createPresenter() {
        return new FaceDatabaseManagePresenter(new FaceDatabaseManageModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.face_face_database));
        // The add button only asks the presenter to run its check; the add screen opens later
        // through jumpToAddFaceDatabaseView if the presenter calls it.
        setTitlebarRightBtn(R.drawable.selector_add_dev, v -> getP().checkIfFaceDatabaseHasNumLimit());

        if (getIntent() == null) {
            finish();
            return;
        }
        // Every query, delete and child screen uses this uid, so an empty or missing extra ends
        // the screen.
        mUid = getIntent().getStringExtra("dev_uId");
        if (TextUtils.isEmpty(mUid)) {
            showMessage(R.string.general_param_error);
            finish();
        }
    }

    @Override
    public void setListener() {
        outRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The only query path in this screen; results come back through
                // showQueryFaceDatabaseSucceedView or showQueryFaceDatabaseFailView, and both stop
                // the refresh animation.
                getP().queryFaceDatabaseList(mUid);
            }
        });
        // Starts the first load by itself, so no explicit query call is needed at startup.
        outRefreshView.setAutoRefresh(true);

        lvFaceDatabase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Rows exist only after an adapter has been set, so mAdapter is not null here.
                QvFaceDatabase faceDatabase = mAdapter.getItem(i);
                jumpToFaceDatabaseDetailView(mUid, faceDatabase);
            }
        });

        lvFaceDatabase.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
                showModifyOrDeleteFaceDatabaseDialog(i);
                // Returning true consumes the long press so the item click listener does not also
                // open the detail screen.
                return true;
            }
        });
    }

    @Override
    public void processLogic() {
        // The auto refresh already loads the list, so the first onResume skips its refresh
        mIsHasLoadData = true;
    }

    @Override
    public void showDeviceNoFoundView() {
        ToastUtils.showS(R.string.device_device_no_found);
        finish();
    }

    @Override
    public void showAddFaceDatabaseDialog() {
        MyDialog2 dialog = new MyDialog2(FaceDatabaseManageActivity.this);
        dialog.setMessage(getString(R.string.face_add_face_database_prompt));
        dialog.setPositiveClickListener(getString(R.string.key_yes), () -> {
            dialog.dismiss();
            // Confirming re-runs the same presenter check as the titlebar add button.
            getP().checkIfFaceDatabaseHasNumLimit();
        });
        dialog.setNegativeClickListener(getString(R.string.cancel), dialog::dismiss);
        dialog.show();
    }

    @Override
    public void initFaceDatabaseAdapter(List<QvFaceDatabase> faceDatabaseList) {
        mAdapter = new FaceDatabaseAdapter(this, faceDatabaseList);
        lvFaceDatabase.setAdapter(mAdapter);
    }

    @Override
    public void showQueryFaceDatabaseSucceedView(List<QvFaceDatabase> faceDatabaseList) {
        // The first result creates the adapter; later results swap its data so the list keeps the
        // same adapter.
        if (mAdapter == null) {
            initFaceDatabaseAdapter(faceDatabaseList);
        } else {
            mAdapter.setData(faceDatabaseList);
        }
        outRefreshView.stopRefresh();
    }

    @Override
    public void showQueryFaceDatabaseFailView() {
        outRefreshView.stopRefresh();
    }

    @Override
    public void jumpToAddFaceDatabaseView() {
        Intent intent = new Intent(this, AddFaceDatabaseActivity.class);
        intent.putExtra("dev_uId", mUid);
        startActivityForResult(intent, REQUEST_CODE_ADD_FACE_DATABASE);
    }

    @Override
    public void showModifyOrDeleteFaceDatabaseDialog(int index) {
        // index is the long-pressed row position, read from the adapter's current data.
        QvFaceDatabase faceDatabase = mAdapter.getData().get(index);

        // Reuses the alarm info selection layout; initDialogView relabels its preview and playback
        // rows as update and delete.
        LinearLayout layout = (LinearLayout) getInflater().inflate(R.layout.alarminfo_select_type_dialog, null);
        initDialogView(layout, faceDatabase);
        mOperateFaceDatabaseDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        mOperateFaceDatabaseDialog.setContentView(layout);
        Window window = mOperateFaceDatabaseDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080 by 1920 screen gives an 810
        // by 640 dialog.
        params.width = AppVariate.getScreenWidth() * 3 / 4;
        params.height = AppVariate.getScreenHeight() / 3;
        window.setAttributes(params);
        mOperateFaceDatabaseDialog.show();
    }

    private void initDialogView(View root, QvFaceDatabase faceDatabase) {
        TextView tvTitle = root.findViewById(R.id.tv_dialog_alarm_title);
        TextView tvAlarmInfo = root.findViewById(R.id.tv_dialog_alarmInfo);
        TextView tvPreview = root.findViewById(R.id.tv_dialog_alarm_previewFrg);
        TextView tvPlayback = root.findViewById(R.id.tv_dialog_alarm_playBackFrg);
        TextView tvCancel = root.findViewById(R.id.tv_dialog_alarm_cancel);
        tvTitle.setText(faceDatabase.getDatabaseName());
        // Shown as the threshold label, a colon, then the raw value.
        tvAlarmInfo.setText(getString(R.string.face_threshold) + ": " + faceDatabase.getThreshold());
        tvPreview.setText(R.string.face_update_face_database);
        tvPlayback.setText(R.string.face_delete_face_database);

        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickFilter.filter returns true for this view id, the tap is dropped and
                // the dialog stays open.
                if (ClickFilter.filter(v.getId())) {
                    return;
                }
                // The dialog is dismissed before navigating so it is not left showing behind the
                // edit screen.
                mOperateFaceDatabaseDialog.dismiss();
                jumpToModifyFaceDatabaseView(faceDatabase);
            }
        });
        tvPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.filter(v.getId())) {
                    return;
                }
                mOperateFaceDatabaseDialog.dismiss();
                showDeleteFaceDatabaseDialog(faceDatabase);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.filter(v.getId())) {
                    return;
                }
                mOperateFaceDatabaseDialog.dismiss();
            }
        });
    }

    @Override
    public void jumpToModifyFaceDatabaseView(QvFaceDatabase faceDatabase) {
        Intent intent = new Intent(this, AddFaceDatabaseActivity.class);
        intent.putExtra("dev_uId", mUid);
        // This is the same screen as adding; the faceDatabase extra and the separate request code
        // are what set this path apart.
        intent.putExtra("faceDatabase", faceDatabase);
        startActivityForResult(intent, REQUEST_CODE_MODIFY_FACE_DATABASE);
    }

    @Override
    public void showDeleteFaceDatabaseDialog(QvFaceDatabase faceDatabase) {
        MyDialog2 myDialog2 = new MyDialog2(mContext);
        myDialog2.setMessage(R.string.resure_delete);
        myDialog2.setPositiveClickListener(R.string.ok, new MyDialog2.onPositiveClickListener() {
            @Override
            public void onClick() {
                myDialog2.dismiss();
                // Deletion goes by the database's own index field, not by its row position in the
                // list.
                getP().deleteFaceDatabase(mUid, faceDatabase.getIndex());
            }
        });
        myDialog2.setNegativeClickListener(R.string.cancel, new MyDialog2.onNegativeClickListener() {
            @Override
            public void onClick() {
                myDialog2.dismiss();
            }
        });
        myDialog2.show();
    }

    @Override
    public void jumpToFaceDatabaseDetailView(String uid, QvFaceDatabase faceDatabase) {
        Intent intent = new Intent(this, FaceDatabaseDetailActivity.class);
        intent.putExtra("dev_uId", mUid);
        intent.putExtra("faceDatabase", faceDatabase);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code equal to the request code counts as a change; a cancel or any other
        // code leaves the list as it is.
        if ((requestCode == REQUEST_CODE_ADD_FACE_DATABASE && resultCode == REQUEST_CODE_ADD_FACE_DATABASE)
                || (requestCode == REQUEST_CODE_MODIFY_FACE_DATABASE && resultCode == REQUEST_CODE_MODIFY_FACE_DATABASE)) {
            // Reads the list held by FaceDatabaseManager instead of querying the device;
            // onActivityResult runs before onResume, which then also starts a refresh.
            List<QvFaceDatabase> faceDatabaseList = FaceDatabaseManager.getFaceDatabaseList();
            showQueryFaceDatabaseSucceedView(faceDatabaseList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: setup sets the flag, so the first resume skips this refresh and clears the
        // flag; after a return from the detail screen the flag is false, so a refresh starts.
        if (!mIsHasLoadData) {
            outRefreshView.startRefresh();
        }
        mIsHasLoadData = false;
    }
}
