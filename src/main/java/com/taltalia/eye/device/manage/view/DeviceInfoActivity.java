/*
 * Shows the stored details of one device, looked up by the "dev_uId" intent extra, and lets the
 * user edit its name, credentials, IP, ports and stream choices. Most edits open a MyDialog2 input
 * dialog whose confirm handler checks the input and hands it to the presenter. The presenter then
 * calls a showModify*Succeed method, and most of these re-read values from the shared device
 * object. Stream choices skip the presenter: a bottom list dialog writes the choice into the
 * device and DeviceManager directly. Deleting asks for confirmation and finishes on success. The
 * preview button returns result code 100 with the device cid.
 */
package com.taltalia.eye.device.manage.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.adapter.AddDevDialogAdapter;
import com.taltalia.eye.device.manage.contract.DeviceInfoContract;
import com.taltalia.eye.device.manage.model.DeviceInfoModel;
import com.taltalia.eye.device.manage.presenter.DeviceInfoPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.ClickFilter;

import java.util.List;

public class DeviceInfoActivity extends TitlebarBaseActivity<DeviceInfoPresenter> implements DeviceInfoContract.View {
    /**
     * Matched in onActivityResult to take a new name from the "deviceNameModify" extra.
     */
    private final static int REQUEST_MODIFY_DEVICE_NAME = 1;

    /**
     * Records which of the two stream rows opened the list dialog. onViewClicked sets it just
     * before showDialog. The item click handler compares it by reference to decide which device
     * field to write.
     */
    private TextView mCurrentStreamTv;
    /**
     * Labels indexed by stream value minus one, because stream values start at 1. A preview stream
     * of 2 shows streamStrArr[1].
     */
    private String[] streamStrArr;
    private String[] playbackStreamStrArr;

    /**
     * Taken from DeviceManager once in showDeviceInfoView. It is passed to the presenter calls,
     * and the name, IP, port and CGI port success callbacks read their displayed values from it
     * rather than from arguments.
     */
    private Device device;

    @BindView(R.id.device_ll_dev_name)
    RelativeLayout llDevName;
    @BindView(R.id.device_tv_dev_name)
    TextView tvDevName;
    @BindView(R.id.device_tv_channel_name)
    TextView tvChannelNum;
    @BindView(R.id.device_bt_jump_to_preview)
    Button btJumpToPreview;
    @BindView(R.id.device_tv_uid)
    TextView tvUid;
    @BindView(R.id.device_tv_username)
    TextView tvUsername;
    @BindView(R.id.device_tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_device_ip)
    TextView tvDeviceIp;
    @BindView(R.id.tv_device_port)
    TextView tvDevicePort;
    @BindView(R.id.tv_device_http_port)
    TextView tvDeviceHttpPort;
    @BindView(R.id.tv_device_https_port)
    TextView tvDeviceHttpsPort;
    @BindView(R.id.device_tv_preview_stream)
    TextView tvPreviewStream;
    @BindView(R.id.device_tv_playback_stream)
    TextView tvPlaybackStream;
    @BindView(R.id.device_ll_user_and_pwd)
    LinearLayout llUserAndPwd;
    @BindView(R.id.device_ll_preview_stream)
    LinearLayout llPreviewStream;
    @BindView(R.id.device_ll_playback_stream)
    LinearLayout llPlaybackStream;
    @BindView(R.id.ll_ip_device)
    LinearLayout llIpDevice;
    @BindView(R.id.device_ll_uid)
    LinearLayout llDeviceUid;
    /**
     * Replaced on every showDialog call. Its cancel button and the list's item click both dismiss
     * whichever instance is current.
     */
    private Dialog streamSelectDialog;
    private Dialog mModifyHsDevUsernameDialog;
    private Dialog mModifyHsDevPasswordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public DeviceInfoPresenter createPresenter() {
        return new DeviceInfoPresenter(new DeviceInfoModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_device_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_info));
        // The title bar's right button is the only entry point to device deletion on this screen.
        setTitlebarRightBtn(R.drawable.selector_file_del, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击删除按钮
                showDeleteDeviceDialog();
            }
        });

        // Must run before showDeviceInfoView, which indexes into the two stream label arrays.
        initParam();

        showDeviceInfoView();
    }

    private void initParam() {
        streamStrArr = getResources().getStringArray(R.array.maliu);
        playbackStreamStrArr = getResources().getStringArray(R.array.maliu_playback);
    }

    /**
     * Finishes and returns early when the intent is missing, the id extra is empty, or
     * DeviceManager has no such device. Returning keeps the fields below from being read off a
     * null device.
     */
    private void showDeviceInfoView() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String uId = intent.getStringExtra("dev_uId");
        if (TextUtils.isEmpty(uId)) {
            finish();
            return;
        }
        device = DeviceManager.getDevice(uId);
        if (null == device) {
            finish();
            return;
        }
        /*
         设备UID
         */
        uId = device.getCid();
        tvUid.setText(uId);

        /*
         设备名称
         */
        String deviceName = device.getDeviceName();
        tvDevName.setText(deviceName);

        /*
         通道数量
         */
        int chnNum = device.getChannelNum();
        tvChannelNum.setText(String.valueOf(chnNum));

        /*
         预览码流
         */
        int previewStream = device.getPreviewStream();
        // Expects a preview stream from 1 to the array length. A value outside that range would
        // throw ArrayIndexOutOfBoundsException here.
        tvPreviewStream.setText(streamStrArr[previewStream - 1]);

        /*
         回放码流
         */
        int playbackStream = device.getPlaybackStream();
        tvPlaybackStream.setText(playbackStreamStrArr[playbackStream - 1]);

        // 仅非分享的云设备及IP设备（添加类型 5）显示用户名密码
        if ((device.isHsCloudDevice() && !device.isShareDevice())
                || device.getAddType() == 5) {
            llUserAndPwd.setVisibility(View.VISIBLE);
            /*
             返回用户名
             */
            uId = device.getDevUserName();
            tvUsername.setText(uId);

            /*
             返回密码
             */
            String devPassword = device.getDevPassword();
            tvPassword.setText(devPassword);
        } else {
            llUserAndPwd.setVisibility(View.GONE);
        }

        // IP设备需要展示IP端口号
        if (device.getAddType() == 5) {
            llIpDevice.setVisibility(View.VISIBLE);
            tvDeviceIp.setText(device.getCid());
            tvDevicePort.setText(String.valueOf(device.getStreamPort()));
            tvDeviceHttpPort.setText(String.valueOf(device.getHttpPort()));
            tvDeviceHttpsPort.setText(String.valueOf(device.getHttpsPort()));
            llDeviceUid.setVisibility(View.GONE);
        } else {
            llIpDevice.setVisibility(View.GONE);
            llDeviceUid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出修改设备名称dialog
     */
    public void showModifyDeviceNameDialog() {
        MyDialog2 myDialog = new MyDialog2(mContext);
        myDialog.setMessage(R.string.device_modify_dev_name);
        myDialog.setEditHintText(R.string.devices_alias);
        // The dialog is prefilled from the displayed label rather than from the device field.
        final String devName = tvDevName.getText().toString();
        myDialog.setEtMessage(devName);

        myDialog.setEtInputMaxBytes(60);
        myDialog.setEtInputFilterRegex("[<>]");
        myDialog.setPositiveClickListener(R.string.general_confirm, () -> {
            // After trimming, an empty name shows a message and returns before dismiss, so the
            // dialog stays open. A name equal to the current one reports success without calling
            // the presenter. Any other name goes to the presenter. Both of those paths dismiss the
            // dialog.
            String newName = myDialog.getEditText().trim();
            if (TextUtils.isEmpty(newName)) {
                showMessage(R.string.input_device_name);
                return;
            } else if (newName.equals(device.getDeviceName())) {
                showMessage(R.string.device_modify_dev_name_success);
            } else {
                getP().modifyDeviceName(newName, device);
            }
            myDialog.dismiss();
        });
        myDialog.setNegativeClickListener(R.string.cancel, myDialog::dismiss);
        myDialog.show();
    }

    /**
     * 显示删除设备对话框
     */
    @Override
    public void showDeleteDeviceDialog() {
        MyDialog2 myDialog2 = new MyDialog2(mContext);
        myDialog2.setMessage(R.string.resure_delete);
        myDialog2.setPositiveClickListener(R.string.general_confirm, new MyDialog2.onPositiveClickListener() {
            @Override
            public void onClick() {
                // The dialog closes before deleteDevice runs. showDeleteDeviceSuccessView then
                // finishes the activity.
                myDialog2.dismiss();
                getP().deleteDevice(device);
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

    /**
     * 删除设备成功，退出当前界面
     */
    @Override
    public void showDeleteDeviceSuccessView() {
        finish();
    }

    /**
     * 弹出修改设备用户名dialog
     */
    @Override
    public void showModifyDevUsernameDialog() {
        MyDialog2 myDialog2 = new MyDialog2(mContext);
        myDialog2.setMessage(R.string.device_modify_dev_username);
        myDialog2.setEditHintText(R.string.username);
        // The prefill is trimmed. The value entered is sent with the device cid as getEditText
        // returns it, and this method adds no emptiness check.
        String devUserName = tvUsername.getText().toString().trim();
        myDialog2.setEtMessage(devUserName);

        myDialog2.setEtInputMaxBytes(60);
        myDialog2.setEtInputFilterRegex("[<>]");
        myDialog2.setPositiveClickListener(R.string.general_confirm, new MyDialog2.onPositiveClickListener() {
            @Override
            public void onClick() {
                myDialog2.dismiss();
                // Reading the text after dismiss works because the dialog object is still
                // referenced here.
                String newUsername = myDialog2.getEditText();
                getP().modifyDevUsername(device.getCid(), newUsername);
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

    /**
     * 弹出修改设备密码dialog
     */
    @Override
    public void showModifyDevPasswordDialog() {
        MyDialog2 myDialog2 = new MyDialog2(mContext);
        myDialog2.setMessage(R.string.device_modify_dev_password);
        myDialog2.setEditHintText(R.string.pwd_register);
        String devPassword = tvPassword.getText().toString();
        myDialog2.setEtMessage(devPassword);
        myDialog2.setEtInputMaxBytes(60);
        myDialog2.setEtInputFilterRegex("[<>]");
        myDialog2.setEditPwd(true);
        myDialog2.setShowOrHideEdit(true);
        myDialog2.setPositiveClickListener(R.string.general_confirm, new MyDialog2.onPositiveClickListener() {
            @Override
            public void onClick() {
                myDialog2.dismiss();
                String password = myDialog2.getEditText();
                // The password goes to the presenter keyed by cid. showModifyHsDevPasswordSucceed
                // later writes the returned value into the label.
                getP().modifyDevPassword(device.getCid(), password);
            }
        });
        myDialog2.setNegativeClickListener(R.string.cancel, myDialog2::dismiss);
        myDialog2.show();
    }

    /**
     * 弹出修改设备 IP dialog
     */
    private void showModifyDeviceIpDialog() {
        MyDialog2 myDialog = new MyDialog2(mContext);
        myDialog.setMessage(R.string.key_modify_device_ip);
        myDialog.setEditHintText(R.string.key_ip_address);
        final String devName = tvDeviceIp.getText().toString();
        myDialog.setEtMessage(devName);
        myDialog.setEditTrim(true);
        myDialog.setPositiveClickListener(R.string.general_confirm, () -> {
            String newIp = myDialog.getEditText();
            // On invalid input checkInputIpValid has already shown the reason, and returning
            // before dismiss keeps the dialog open for a correction.
            if (!checkInputIpValid(newIp)) {
                return;
            }
            myDialog.dismiss();
            getP().modifyDeviceIP(device, newIp);
        });
        myDialog.setNegativeClickListener(R.string.cancel, myDialog::dismiss);
        myDialog.show();
    }

    /**
     * Returns false with a message in three cases: the input is empty, InputCheckHelper rejects
     * its format, or it equals the cid of any device in DeviceManager's list. The list scan stops
     * at the first match. If this device is in that list, submitting its current IP unchanged is
     * reported as an existing device.
     */
    private boolean checkInputIpValid(String ip) {
        boolean valid;
        if (TextUtils.isEmpty(ip)) {
            valid = false;
            showMessage(R.string.key_ip_cannot_empty);
        } else if (!InputCheckHelper.checkIPFormat(ip)) {
            valid = false;
            showMessage(R.string.key_ip_format_error);
        } else {
            valid = true;
            List<Device> devList = DeviceManager.getDeviceList();
            for (Device dev : devList) {
                if (ip.equals(dev.getCid())) {
                    valid = false;
                    showMessage(R.string.device_exist);
                    break;
                }
            }
        }

        return valid;
    }

    /**
     * 弹出修改设备 Port dialog
     */
    private void showModifyDevicePortDialog() {
        MyDialog2 myDialog = new MyDialog2(mContext);
        myDialog.setMessage(R.string.key_modify_device_port);
        myDialog.setEditHintText(R.string.key_media_port);
        final String devName = tvDevicePort.getText().toString();
        myDialog.setEtMessage(devName);
        myDialog.setEditTrim(true);
        myDialog.setEditNum(true);
        myDialog.setPositiveClickListener(R.string.general_confirm, () -> {
            // The local is named newIp but holds the media port. Only emptiness is checked here
            // before the text goes to the presenter.
            String newIp = myDialog.getEditText();
            if (TextUtils.isEmpty(newIp)) {
                showMessage(R.string.key_media_port_empty);
            } else {
                myDialog.dismiss();
                getP().modifyDevicePort(device, newIp);
            }
        });
        myDialog.setNegativeClickListener(R.string.cancel, myDialog::dismiss);
        myDialog.show();
    }

    /**
     * 弹出修改设备 Http/Https Port dialog
     */
    private void showModifyDeviceCgiPortDialog(boolean isHttps) {
        MyDialog2 myDialog = new MyDialog2(mContext);
        myDialog.setMessage(R.string.key_modify_http_s_port);
        myDialog.setEditHintText(isHttps ? R.string.key_https_port : R.string.key_http_port);
        // The isHttps flag picks both the hint text and which port label prefills the input, so
        // one dialog serves both ports.
        final String devName = (isHttps ? tvDeviceHttpsPort : tvDeviceHttpPort).getText().toString();
        myDialog.setEtMessage(devName);
        myDialog.setEditTrim(true);
        myDialog.setEditNum(true);
        myDialog.setPositiveClickListener(R.string.general_confirm, () -> {
            String port = myDialog.getEditText();
            if (TextUtils.isEmpty(port)) {
                showMessage(R.string.key_http_s_port_empty);
            } else {
                myDialog.dismiss();
                // The presenter receives the flag, so the same call covers both the HTTP and HTTPS
                // port.
                getP().modifyDeviceCgiPort(device, isHttps, port);
            }
        });
        myDialog.setNegativeClickListener(R.string.cancel, myDialog::dismiss);
        myDialog.show();
    }

    @Override
    public void showModifyDevUsernameSucceed(String username) {
        // The username comes from the callback argument. The channel count is also refreshed from
        // the device after the change.
        tvUsername.setText(username);
        tvChannelNum.setText(String.valueOf(device.getChannelNum()));
    }

    @Override
    public void showModifyHsDevPasswordSucceed(String password) {
        tvPassword.setText(password);
        tvChannelNum.setText(String.valueOf(device.getChannelNum()));
    }

    @Override
    public void showModifyDeviceNameSucceed() {
        // Reads the name back from the device object, which covers the unchanged-name path as well
        // as presenter updates.
        String devName = device.getDeviceName();
        tvDevName.setText(devName);
    }

    @Override
    public void showModifyDeviceIpSucceed() {
        tvDeviceIp.setText(device.getCid());
        tvChannelNum.setText(String.valueOf(device.getChannelNum()));
    }

    @Override
    public void showModifyDevicePortSucceed() {
        tvDevicePort.setText(String.valueOf(device.getStreamPort()));
        tvChannelNum.setText(String.valueOf(device.getChannelNum()));
    }

    @Override
    public void showModifyDeviceCgiPortSucceed() {
        // Both CGI port labels are refreshed whichever one was edited, along with the channel
        // count.
        tvDeviceHttpPort.setText(String.valueOf(device.getHttpPort()));
        tvDeviceHttpsPort.setText(String.valueOf(device.getHttpsPort()));
        tvChannelNum.setText(String.valueOf(device.getChannelNum()));
    }

    @OnClick({R.id.device_ll_username, R.id.device_ll_password, R.id.device_ll_dev_name,
            R.id.device_bt_jump_to_preview, R.id.device_tv_preview_stream, R.id.device_tv_playback_stream,
            R.id.ll_device_ip, R.id.ll_device_port, R.id.ll_device_http_port,
            R.id.ll_device_https_port})
    public void onViewClicked(View view) {
        // When ClickFilter.filter returns true for this view id, the click is dropped before any
        // dialog opens.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.device_ll_username: // 点击设备用户名按钮
                showModifyDevUsernameDialog();
                break;
            case R.id.device_ll_password: // 点击设备密码按钮
                showModifyDevPasswordDialog();
                break;
            case R.id.ll_device_ip: // 点击设备IP
                showModifyDeviceIpDialog();
                break;
            case R.id.ll_device_port: // 点击设备Port
                showModifyDevicePortDialog();
                break;
            case R.id.ll_device_http_port: // 点击修改 Http Port
                showModifyDeviceCgiPortDialog(false);
                break;
            case R.id.ll_device_https_port: // 点击修改 Https Port
                showModifyDeviceCgiPortDialog(true);
                break;
            case R.id.device_ll_dev_name: // 点击修改设备名称
                showModifyDeviceNameDialog();
                break;
            case R.id.device_bt_jump_to_preview: // 点击查看实时预览按钮
                jumpToPreview();
                break;
            case R.id.device_tv_preview_stream: // 点击预览码流
                mCurrentStreamTv = tvPreviewStream;
                // Passing the current stream minus one lets the list highlight the active choice.
                // A stream of 1 highlights row 0.
                showDialog(getString(R.string.real_preview_menu), streamStrArr, device.getPreviewStream() - 1);
                break;
            case R.id.device_tv_playback_stream: // 点击回放码流
                mCurrentStreamTv = tvPlaybackStream;
                showDialog(getString(R.string.playback_menu), playbackStreamStrArr, device.getPlaybackStream() - 1);
                break;

            default:
                break;
        }
    }

    /**
     * 弹出码流列表选择Dialog
     *
     * @param titleText   当前弹出Dialog的标题
     * @param streamStrs  码流List
     * @param selectIndex List选中下标
     */
    public void showDialog(String titleText, String streamStrs[], int selectIndex) {
        // Inflated with no parent. The window is then pinned to the bottom at full width so it
        // acts as a bottom sheet.
        LinearLayout dialog = (LinearLayout) getInflater().inflate(R.layout.adddev_dialog, null);
        TextView tvCancel = dialog.findViewById(R.id.tv_adddev);
        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(titleText);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                streamSelectDialog.dismiss();
            }
        });
        ListView lv = dialog.findViewById(R.id.lv_adddev);
        setDialogList(lv, streamStrs, selectIndex);
        // A new Dialog is built on every call and stored in the field, so the listeners above and
        // in setDialogList dismiss this instance.
        streamSelectDialog = new Dialog(DeviceInfoActivity.this, R.style.CustomDialogTheme);
        streamSelectDialog.setContentView(dialog);
        Window dialogWindow = streamSelectDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        streamSelectDialog.show();
    }

    /**
     * 自定义对话框中的列表数据显示
     */
    public void setDialogList(final ListView mListView, final String[] strings, final int selectIndex) {
        final AddDevDialogAdapter adapter = new AddDevDialogAdapter(this, strings, selectIndex);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                streamSelectDialog.dismiss();
                mCurrentStreamTv.setText(adapter.getItem(position));
                // 设置码流值
                if (mCurrentStreamTv == tvPreviewStream) {
                    // The list position is converted back to a 1-based stream value (position 0
                    // becomes stream 1) and then persisted through DeviceManager by cid.
                    device.setPreviewStream(position + 1);
                    DeviceManager.modifyDevPreviewStream(device.getCid(), device.getPreviewStream());
                } else if (mCurrentStreamTv == tvPlaybackStream) {
                    device.setPlaybackStream(position + 1);
                    DeviceManager.modifyDevPlaybackStream(device.getCid(), device.getPlaybackStream());
                }
            }
        });
    }

    /**
     * 跳转至预览界面
     */
    private void jumpToPreview() {
        Intent intent = new Intent();
        intent.putExtra("dev_uId", device.getCid());
        // Result code 100 with the cid lets the calling screen open this device's preview after
        // this activity finishes.
        setResult(100, intent);
        finish();
    }


    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores canceled results and results without data before reading any extra.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_MODIFY_DEVICE_NAME:
                // Updates both the label and the in-memory device name. Later name dialogs compare
                // against this value.
                String deviceName = data.getStringExtra("deviceNameModify");
                tvDevName.setText(deviceName);
                device.setDeviceName(deviceName);
                break;
            default:
                break;
        }
    }
}
