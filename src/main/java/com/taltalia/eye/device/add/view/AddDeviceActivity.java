/*
 * Collects what is needed to add one camera device and hands it to the presenter: either a UID,
 * plus an auth code or a username and password, or an IP address with media, HTTP and HTTPS ports.
 * The intent, or a device held in DeviceAddVariate, picks the IP or UID mode and prefills the
 * fields. processLogic then shows only the inputs that mode needs. The titlebar save button runs
 * switchEditMode, which checks the input, builds a DeviceCard and calls the presenter's addDevice.
 * Bottom dialogs pick the preview and playback stream, stored as 1-based indexes into string
 * arrays.
 */
package com.taltalia.eye.device.add.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.adapter.AddDevDialogAdapter;
import com.taltalia.eye.device.add.common.DeviceAddHelper;
import com.taltalia.eye.device.add.contract.AddDeviceContract;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.model.AddDeviceModel;
import com.taltalia.eye.device.add.model.DeviceAddVariate;
import com.taltalia.eye.device.add.presenter.AddDevicePresenter;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.ClickFilter;

/**
 * 设备添加
 */
public class AddDeviceActivity extends TitlebarBaseActivity<AddDevicePresenter> implements AddDeviceContract.View, View.OnClickListener {

    /**
     * Request code for the device-config screen; onActivityResult passes that screen's result on
     * to this activity's caller and then closes.
     */
    public static final int REQUEST_CODE_TO_DEVICE_CONFIG = 0xC9;

    @BindView(R.id.device_et_dev_name)
    EditText etDevName;
    @BindView(R.id.et_serial)
    EditText etUId;
    @BindView(R.id.device_et_auth_code)
    EditText etDevAuthCode;
    @BindView(R.id.et_uname)
    EditText etUsername;
    @BindView(R.id.et_pwd)
    EditText etPassword;
    @BindView(R.id.et_real)
    TextView mTvReal;
    @BindView(R.id.et_playback)
    TextView mTvPlayback;
    @BindView(R.id.tv_serial)
    TextView mTvSerial;
    @BindView(R.id.device_tv_auth_code)
    TextView tvAuthCode;
    @BindView(R.id.tv_uname)
    TextView tvUsername;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.to_preview)
    Button btnJumpToPreview;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.et_ip)
    EditText etIp;
    @BindView(R.id.tv_port)
    TextView tvPort;
    @BindView(R.id.et_port)
    EditText etPort;
    @BindView(R.id.tv_http_port)
    TextView tvHttpPort;
    @BindView(R.id.et_http_port)
    EditText etHttpPort;
    @BindView(R.id.tv_https_port)
    TextView tvHttpsPort;
    @BindView(R.id.et_https_port)
    EditText etHttpsPort;
    @BindView(R.id.fl_ip)
    FrameLayout flIp;
    @BindView(R.id.fl_port)
    FrameLayout flPort;
    @BindView(R.id.fl_http_port)
    FrameLayout flHttpPort;
    @BindView(R.id.fl_https_port)
    FrameLayout flHttpsPort;
    @BindView(R.id.fl_device_et_auth_code)
    FrameLayout flDevAuthCode;
    @BindView(R.id.fl_serial)
    FrameLayout flUid;
    @BindView(R.id.fl_uname)
    FrameLayout flUsername;
    @BindView(R.id.fl_pwd)
    FrameLayout flPassword;

    /**
     * True for IP mode and false for UID mode; set from the intent in dealInitView and read by
     * processLogic and switchEditMode.
     */
    private boolean ipAddType;
    private int selectedType = 0;
    private String lastDevName;

    /**
     * The stream dialog now shown; its cancel button and item-click handler dismiss it through
     * this field.
     */
    private Dialog streamSelectDialog;
    /**
     * Which stream text view the open dialog edits (mTvReal or mTvPlayback); set in onClick before
     * showDialog so the item handler knows which selection to update.
     */
    private TextView mCurrentStreamTv;
    private EditText mEtChanelNum;
    /**
     * Labels for preview stream choices; entry i is shown for selectPreviewStream i + 1.
     */
    private String[] streamStrArr;
    /**
     * 1-based preview stream choice, passed as-is into DeviceCard; the default 2 shows
     * streamStrArr[1].
     */
    private int selectPreviewStream = 2;
    private String[] playbackStreamStrArr;
    /**
     * 1-based playback stream choice; the default 1 shows playbackStreamStrArr[0].
     */
    private int selectPlaybackStream = 1;

    @Override
    public AddDevicePresenter createPresenter() {
        return new AddDevicePresenter(new AddDeviceModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_add_device;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A recreated instance (non-null saved state) closes at once, so the form is never
        // restored from saved state.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setTitlebar(getString(R.string.add_dev), R.drawable.publico_selector_btn_back, v -> showIgnoreSaveDevDialog());
        setTitlebarRightBtn(R.drawable.selector_devadd_save, v -> switchEditMode());
        mTvSerial.setText(R.string.serial_number);

        streamStrArr = getResources().getStringArray(R.array.maliu);
        playbackStreamStrArr = getResources().getStringArray(R.array.maliu_playback);
        // The stored choices are 1-based, so one is subtracted to get the array index.
        mTvReal.setText(streamStrArr[selectPreviewStream - 1]);
        mTvPlayback.setText(playbackStreamStrArr[selectPlaybackStream - 1]);
    }

    /**
     * Runs from the titlebar save button. It checks the input, writes trimmed values back to the
     * fields, builds a DeviceCard for the current mode and sends it to the presenter; any failed
     * check shows a message and returns before addDevice.
     */
    private void switchEditMode() {
        String devName = etDevName.getText().toString().trim();
        String dev;
        // In IP mode the address is the device key and must be non-empty and pass checkIPFormat;
        // in UID mode the trimmed UID is used with no format check here.
        if (ipAddType) {
            dev = etIp.getText().toString().trim();
            if (TextUtils.isEmpty(dev)) {
                showMessage(R.string.key_ip_cannot_empty);
                return;
            } else if (!InputCheckHelper.checkIPFormat(dev)) {
                showMessage(R.string.key_ip_format_error);
                return;
            }
        } else {
            dev = etUId.getText().toString().trim();
        }
        // DeviceAddHelper has the final say on whether this IP or UID may be added; when it
        // returns false nothing else runs.
        if (!DeviceAddHelper.getInstance().checkDeviceAddAble(this, dev)) return;

        etDevName.setText(devName);
        if (ipAddType) {
            etIp.setText(dev);
        } else {
            etUId.setText(dev);
        }

        DeviceCard card;
        if (ipAddType) {
            String username = etUsername.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces stay part of it.
            String password = etPassword.getText().toString();
            etUsername.setText(username);
            etPassword.setText(password);
            card = new DeviceCard(devName, dev, username, password, selectPreviewStream, selectPlaybackStream);
            // Device type comes from the "device_type" extra and falls back to 6 when absent.
            card.setDeviceType(getIntent().getIntExtra("device_type", 6));
        } else if ((dev.startsWith("um"))) {
            String username = etUsername.getText().toString().trim();
            String password = etPassword.getText().toString();
            etUsername.setText(username);
            etPassword.setText(password);
            card = new DeviceCard(devName, dev, username, password, selectPreviewStream, selectPlaybackStream);
            card.setDeviceType(getIntent().getIntExtra("device_type", 6));
        } else {
            String authCode = etDevAuthCode.getText().toString().trim();
            etDevAuthCode.setText(authCode);
            card = new DeviceCard(devName, dev, authCode, selectPreviewStream, selectPlaybackStream);
        }
        // Port checks come after the card is built, so an empty media, HTTP or HTTPS port still
        // stops the add and nothing reaches the presenter.
        if (ipAddType) {
            if (TextUtils.isEmpty(etPort.getText().toString())) {
                showMessage(R.string.key_media_port_empty);
                return;
            }
            if (TextUtils.isEmpty(etHttpPort.getText().toString()) || TextUtils.isEmpty(etHttpsPort.getText().toString())) {
                showMessage(R.string.key_http_s_port_empty);
                return;
            }
            // Each port field's text is turned into an int with Integer.parseInt; e.g. the
            // prefilled "34567", "80" and "443" become 34567, 80 and 443.
            card.setStreamPort(Integer.parseInt(etPort.getText().toString()));
            card.setHttpPort(Integer.parseInt(etHttpPort.getText().toString()));
            card.setHttpsPort(Integer.parseInt(etHttpsPort.getText().toString()));
            // IP-added cards are always given add type 5 and one channel.
            card.setAddType(5);
            card.setChannelNum(1);
        }


        getP().addDevice(card);
    }

    @Override
    public void setListener() {
        InputCheckHelper.setDeviceNameInputFilter(etDevName);
        InputCheckHelper.setQvDeviceAuthCodeInputFilter(etDevAuthCode);
        InputCheckHelper.setHsDeviceUsernameInputFilter(etUsername);
        InputCheckHelper.setHsDevicePasswordInputFilter(etPassword);
        mTvReal.setOnClickListener(this);
        mTvPlayback.setOnClickListener(this);
        btnJumpToPreview.setOnClickListener(this);
    }

    @Override
    public void processLogic() {
        // dealInitView must run first: it sets ipAddType and fills the UID field, and the branches
        // below read both.
        dealInitView();
        if (ipAddType) {
            mTvSerial.setVisibility(View.GONE);
            flUid.setVisibility(View.GONE);

            tvIp.setVisibility(View.VISIBLE);
            flIp.setVisibility(View.VISIBLE);

            tvPort.setVisibility(View.VISIBLE);
            flPort.setVisibility(View.VISIBLE);

            tvHttpPort.setVisibility(View.VISIBLE);
            tvHttpsPort.setVisibility(View.VISIBLE);
            flHttpPort.setVisibility(View.VISIBLE);
            flHttpsPort.setVisibility(View.VISIBLE);

            tvAuthCode.setVisibility(View.GONE);
            flDevAuthCode.setVisibility(View.GONE);

            tvUsername.setVisibility(View.VISIBLE);
            flUsername.setVisibility(View.VISIBLE);

            tvPwd.setVisibility(View.VISIBLE);
            flPassword.setVisibility(View.VISIBLE);

            // Both IP mode and "um" UIDs start with prefilled username and password values that
            // the user can edit.
            etUsername.setText("admin");
            etPassword.setText("123456");
        } else {
            String uId = etUId.getText().toString().trim();
            // The UID was prefilled by dealInitView, so the "um" check picks the username/password
            // layout; a UID typed later does not switch the layout.
            if (uId.startsWith("um")) {
                tvAuthCode.setVisibility(View.GONE);
                flDevAuthCode.setVisibility(View.GONE);

                tvUsername.setVisibility(View.VISIBLE);
                flUsername.setVisibility(View.VISIBLE);

                tvPwd.setVisibility(View.VISIBLE);
                flPassword.setVisibility(View.VISIBLE);

                etUsername.setText("admin");
                etPassword.setText("123456");
            } else {
                tvAuthCode.setVisibility(View.VISIBLE);
                flDevAuthCode.setVisibility(View.VISIBLE);
                tvUsername.setVisibility(View.GONE);
                flUsername.setVisibility(View.GONE);

                tvPwd.setVisibility(View.GONE);
                flPassword.setVisibility(View.GONE);

                // The auth code field masks its text as a password.
                etDevAuthCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    /**
     * Reads the launch intent. In IP mode it prefills HTTP 80, HTTPS 443, and either the held
     * device's IP and stream port or media port 34567 when none is held. In UID mode the held
     * device's cid wins, then the "deviceBindQrCodeInfo" parcelable, then the "dev_uId" string.
     * With no intent the activity finishes.
     */
    private void dealInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            ipAddType = intent.getBooleanExtra("device_add_type_ip", false);
            if (ipAddType) {
                Device device = DeviceAddVariate.getDevice();
                etHttpPort.setText(String.valueOf(80));
                etHttpsPort.setText(String.valueOf(443));
                if (device == null) {
                    etPort.setText(String.valueOf(34567));
                } else {
                    etIp.setText(device.getIp());
                    etPort.setText(String.valueOf(device.getStreamPort()));
                }
            } else {
                Device device = DeviceAddVariate.getDevice();
                if (device != null) {
                    etUId.setText(device.getCid());
                } else {
                    DeviceAddInfo deviceBindQrCodeInfo = intent.getParcelableExtra("deviceBindQrCodeInfo");
                    if (deviceBindQrCodeInfo != null) {
                        etUId.setText(deviceBindQrCodeInfo.getUid());
                        // The QR auth code is copied only for devices that isHsDevice reports
                        // false for.
                        if (!deviceBindQrCodeInfo.isHsDevice()) {
                            etDevAuthCode.setText(deviceBindQrCodeInfo.getAuthCode());
                        }
                    } else {
                        String uId = intent.getStringExtra("dev_uId");
                        if (!TextUtils.isEmpty(uId)) {
                            etUId.setText(uId);
                        }
                    }
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void showAddDeviceSucceedView(DeviceCard card) {
        startActivity(MainActivity.class);
    }

    @Override
    public void showAddUnsupportedDeviceView() {
        setResult(300);
        finish();
    }

    /**
     * Disables the view and clears only its right compound drawable.
     */
    public void setDisAbled(TextView view) {
        view.setEnabled(false);
        drawRight(view, null);
    }

    /**
     * Enables the view and sets a right icon; etUId always gets the same fixed icon and ignores
     * id.
     */
    public void setEnable(TextView view, int id) {
        view.setEnabled(true);
        if (view == etUId) {
            drawRight(view, getRightDrawable(R.drawable.deviceadd_btn_code_n));
        } else {
            drawRight(view, getRightDrawable(id));
        }
    }

    /**
     * setCompoundDrawables takes left, top, right, bottom, so indexes 0, 1 and 3 are passed back
     * unchanged and only the right one is replaced.
     */
    public void drawRight(TextView view, Drawable drawable) {
        view.setCompoundDrawables(view.getCompoundDrawables()[0], view.getCompoundDrawables()[1], drawable, view.getCompoundDrawables()[3]);
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set here
     * to its own intrinsic size.
     */
    public Drawable getRightDrawable(int id) {
        Drawable right = getResources().getDrawable(id);
        right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        return right;
    }

    /**
     * Back-button prompt: confirming closes the screen with result code 300, which is also what
     * showAddUnsupportedDeviceView returns; cancel just closes the prompt.
     */
    private void showIgnoreSaveDevDialog() {
        final MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(R.string.dev_ignore_save_prompt);
        dialog.setPositiveClickListener(R.string.general_confirm, () -> {
            dialog.dismiss();
            setResult(300);
            finish();
        });
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void onClick(final View v) {
        // Clicks are dropped whenever ClickFilter.filter returns true for this view id.
        if (ClickFilter.filter(v.getId())) return;
        switch (v.getId()) {
            case R.id.et_real:
                mCurrentStreamTv = mTvReal;
                // The dialog gets a 0-based index, so the 1-based choice is decremented; choice 2
                // highlights row 1.
                showDialog(getString(R.string.real_preview_menu), streamStrArr, selectPreviewStream - 1);
                break;
            case R.id.et_playback:
                mCurrentStreamTv = mTvPlayback;
                showDialog(getString(R.string.playback_menu), playbackStreamStrArr, selectPlaybackStream - 1);
                break;
            case R.id.to_preview:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new full-width dialog anchored at the bottom each time it is called and stores it
     * in streamSelectDialog.
     */
    public void showDialog(String title, String[] datas, int currentIndex) {
        LinearLayout layout = (LinearLayout) getInflater().inflate(R.layout.adddev_dialog, null);
        TextView cancle = (TextView) layout.findViewById(R.id.tv_adddev);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        // The lambda reads streamSelectDialog only when clicked, and by then the field holds the
        // dialog assigned below.
        cancle.setOnClickListener(v -> streamSelectDialog.dismiss());
        ListView lv = (ListView) layout.findViewById(R.id.lv_adddev);
        setDialogList(lv, datas, currentIndex);

        streamSelectDialog = new Dialog(this, R.style.CustomDialogTheme);
        streamSelectDialog.setContentView(layout);
        Window dialogWindow = streamSelectDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        streamSelectDialog.show();
    }


    /**
     * On a row click the adapter highlight moves, the dialog closes, the label is copied into
     * mCurrentStreamTv, and the 0-based position is stored as a 1-based choice; e.g. row 0 in the
     * playback dialog sets selectPlaybackStream to 1.
     */
    public void setDialogList(final ListView lv, String[] data, int index) {
        final AddDevDialogAdapter adapter = new AddDevDialogAdapter(this, data, index);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            streamSelectDialog.dismiss();
            mCurrentStreamTv.setText(adapter.getItem(position));
            if (mCurrentStreamTv == mTvReal) {
                selectPreviewStream = position + 1;
            } else if (mCurrentStreamTv == mTvPlayback) {
                selectPlaybackStream = position + 1;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A config result of 100 is forwarded with its data; any other config result becomes
        // RESULT_OK. Either way this activity closes.
        if (requestCode == REQUEST_CODE_TO_DEVICE_CONFIG) {
            if (resultCode == 100) {
                setResult(100, data);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        } else if (resultCode == RESULT_OK) {
            if (data != null) {
                DeviceAddInfo deviceBindQrCodeInfo = data.getParcelableExtra("deviceBindQrCodeInfo");
                if (deviceBindQrCodeInfo != null) {
                    etUId.setText(deviceBindQrCodeInfo.getUid());
                    etDevAuthCode.setText(deviceBindQrCodeInfo.getAuthCode());
                }
            }
        }
    }
}
