/*
 * Runs the app's main screen: a slide-out drawer holds a MenuFragment, and a content area shows
 * one of seven fragments, each picked by a string tag and created lazily. Most changes of screen
 * go through switchFragment. Menu clicks go through switchContent, which closes the drawer and
 * waits for onDrawerClosed before switching. Push intents and EventBus events switch at once and
 * then call notifyMenuRefresh to keep the menu highlight in step. The current tag is saved in
 * onSaveInstanceState and read back in initContents. Static flags in AppVariate and Constants
 * record whether preview or playback is showing; the connectivity receiver reads them to decide
 * whether to warn about mobile data.
 */
package com.taltalia.eye.main.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.taltalia.core.QvCore;
import com.taltalia.eye.R;
import com.taltalia.eye.account.view.LoginActivity;
import com.taltalia.eye.alarm.view.fragment.AlarmMsgListFragment;
import com.taltalia.eye.config.view.fragment.ConfigFragment;
import com.taltalia.eye.device.manage.view.fragment.DeviceManageFragment;
import com.taltalia.eye.file.view.fragment.FileManageFragment;
import com.taltalia.eye.main.adapter.MenuAdapter;
import com.taltalia.eye.main.contract.MainContract;
import com.taltalia.eye.main.event.SwitchFragmentEvent;
import com.taltalia.eye.main.model.MainModel;
import com.taltalia.eye.main.presenter.MainPresenter;
import com.taltalia.eye.main.view.fragment.MenuFragment;
import com.taltalia.eye.playback.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.event.SharePushEvent;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.share.entity.card.DeviceShareCard;
import com.taltalia.eye.share.manager.DeviceShareManager;
import com.taltalia.eye.share.view.fragment.DeviceShareManageFragment;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvlib.util.QvHandleBackUtil;
import com.taltalia.qvlib.util.QvSystemUtil;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The MVP view for MainContract; createPresenter builds the presenter once, and the code reaches
 * it through getP() for login, user and share-status calls.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View {
    /**
     * Each tag value equals the simple class name of its fragment, the same form initMenu uses to
     * find MenuFragment; initContents relies on finding restored fragments under these strings, so
     * each must stay distinct and match a case in switchFragment.
     */
    public static final String FRAGMENT_TAG_PREVIEW = "PreviewFragmentQv";
    public static final String FRAGMENT_TAG_PLAYBACK = "PlaybackFragmentQv";
    public static final String FRAGMENT_TAG_DEVICE_MANAGE = "DeviceManageFragment";
    public static final String FRAGMENT_TAG_DEVICE_SHARE_MANAGE = "DeviceShareManageFragment";
    public static final String FRAGMENT_TAG_ALARM = "AlarmMsgListFragment";
    private static final String FRAGMENT_TAG_FILE_MANAGE = "FileManageFragment";
    private static final String FRAGMENT_TAG_CONFIG = "ConfigFragment";

    /**
     * Bundle key under which mCurrentFragmentTag survives the activity being recreated.
     */
    private static final String CURRENT_FRAGMENT_TAG = "current_fragment_tag";

    @BindView(R.id.fl_main_content)
    FrameLayout flContent;
    @BindView(R.id.ll_main_menu)
    LinearLayout flMenu;
    @BindView(R.id.dl_main_drawer)
    DrawerLayout dlDrawer;
    /**
     * EditText that onResume briefly focuses on Android Q before the share check; it never opens
     * the soft keyboard.
     */
    @BindView(R.id.et_test)
    EditText etTest;

    /**
     * The fragment now shown in fl_main_content. switchFragment hides it before showing another,
     * and the two switch*Fragment methods replace it.
     */
    private Fragment mCurrentFragment;
    /**
     * Cached fragment instances: null until a getter creates one or initContents finds one
     * restored by the FragmentManager, then reused so their state survives switches.
     */
    private PreviewFragmentQv previewFragment;
    private PlaybackFragmentQv playbackFragment;
    private DeviceManageFragment deviceManageFragment;
    private DeviceShareManageFragment deviceShareManageFragment;
    private AlarmMsgListFragment alarmMsgListFragment;
    private FileManageFragment fileManageFragment;
    private ConfigFragment configFragment;

    /**
     * Static counter that keeps at most one share-request dialog open. It goes up when a dialog is
     * shown and down when either button is pressed, and being static it outlives any single
     * activity instance.
     */
    public static int dialog_num = 0;

    private OnContentShowCompletedListener listener;
    /**
     * Tag of the content now shown; compared in switchFragment and switchContent to decide whether
     * a switch is needed.
     */
    private String mCurrentFragmentTag;
    private static boolean bCheckGTPushTaskRun = true;

    private Runnable switchFragmentRunnable = null;

    //关闭侧滑及下次切换fragment
    private OnSwitchAndDrawerClosedListener mSwitchAndDrawerClosedListener = null;
    /**
     * Cleared in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private MenuFragment menuFragment;

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_main;
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(new MainModel(), this);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reset on every creation, including recreation, before initContents may show the preview
        // fragment.
        AppVariate.isFirstLoadPreview = true;
        // initContents must run first, because initMenu hands the resolved mCurrentFragmentTag to
        // MenuAdapter.
        initContents(savedInstanceState);
        initMenu(savedInstanceState);
    }

    private void initContents(Bundle savedInstanceState) {
        // In local-login mode the alarm list is neither looked up on restore nor allowed as the
        // restored page.
        boolean localLogin = SpUtil.getInstance().isLocalLogin();
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            previewFragment = (PreviewFragmentQv) fm.findFragmentByTag(FRAGMENT_TAG_PREVIEW);
            playbackFragment = (PlaybackFragmentQv) fm.findFragmentByTag(FRAGMENT_TAG_PLAYBACK);
            deviceManageFragment = (DeviceManageFragment) fm.findFragmentByTag(FRAGMENT_TAG_DEVICE_MANAGE);
            deviceShareManageFragment = (DeviceShareManageFragment) fm.findFragmentByTag(FRAGMENT_TAG_DEVICE_SHARE_MANAGE);
            if (!localLogin) {
                alarmMsgListFragment = (AlarmMsgListFragment) fm.findFragmentByTag(FRAGMENT_TAG_ALARM);
            }
            fileManageFragment = (FileManageFragment) fm.findFragmentByTag(FRAGMENT_TAG_FILE_MANAGE);
            configFragment = (ConfigFragment) fm.findFragmentByTag(FRAGMENT_TAG_CONFIG);
            // After recreation the FragmentManager re-adds every fragment that was added before.
            // All are hidden here so that only the one switchFragment shows below is visible.
            hideFragment(previewFragment);
            hideFragment(playbackFragment);
            hideFragment(deviceManageFragment);
            hideFragment(deviceShareManageFragment);
            hideFragment(alarmMsgListFragment);
            hideFragment(fileManageFragment);
            hideFragment(configFragment);

            mCurrentFragmentTag = savedInstanceState.getString(CURRENT_FRAGMENT_TAG);
        }
        // Example: on a fresh start the tag is null and becomes the preview tag. On restore with
        // "AlarmMsgListFragment" saved under local login, it is also replaced by the preview tag.
        if (TextUtils.isEmpty(mCurrentFragmentTag)) {
            mCurrentFragmentTag = FRAGMENT_TAG_PREVIEW;
        } else if (localLogin && FRAGMENT_TAG_ALARM.equals(mCurrentFragmentTag)) {
            mCurrentFragmentTag = FRAGMENT_TAG_PREVIEW;
        }
        // On restore the tag equals mCurrentFragmentTag, so switchFragment only re-shows the
        // hidden fragment without hiding another.
        switchFragment(mCurrentFragmentTag);
    }

    private void initMenu(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reuses the restored menu fragment and presets the static selected tag, so the
            // adapter highlights the restored page.
            menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getSimpleName());
            MenuAdapter.setSelectedFragmentTag(mCurrentFragmentTag);
        }
        // Created only when none was restored, so the menu is never added twice.
        if (menuFragment == null) menuFragment = new MenuFragment();
        showFragment(R.id.ll_main_menu, menuFragment);
    }

    @Override
    public void setListener() {
        registerReceiver();
        // A pending page switch set by switchContent runs only once the drawer has finished
        // closing. It is then cleared so it fires once only.
        dlDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (mSwitchAndDrawerClosedListener != null) {
                    mSwitchAndDrawerClosedListener.onSwitchAndDrawerClosed();
                    mSwitchAndDrawerClosedListener = null;
                }
            }
        });
    }

    /**
     * Registers mReceiver for connectivity changes; releaseRes unregisters it from onDestroy.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态改变的广播
        intentFilter2.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//蓝牙设备建立连接
        intentFilter2.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//蓝牙设备断开了连接
    }

    @Override
    public void processLogic() {
        // Keeps each known device's online flag in step with status reports. Statuses 3 and 4 map
        // to 1 and anything else to 0, and online devices are pre-connected. Example: status 4 for
        // a known uid calls preConnect and sets state 1; status 2 sets 0 without connecting; an
        // unknown uid is ignored.
        QvCore.getInstance().addOnlineListener(status -> {
            String uid = status.getUid();
            int onlineStatus = status.getStatus();
            LogUtil.d("addOnlineListener uid = " + uid + ",onlineStatus = " + onlineStatus);
            Device device = DeviceManager.getDevice(uid);
            if (device == null) return;
            // 状态 3 和 4 视为在线
            int devOnlineState = (onlineStatus == 3 || onlineStatus == 4) ? 1 : 0;
            if (devOnlineState == 1) {
                QvDeviceSDK.getInstance().preConnect(uid);
            }
            device.setDevOnlineState(devOnlineState);
        });
        // Outside no-login mode, a stored user whose login has not yet succeeded is sent to
        // LoginActivity. Posting on flContent defers the start until after the current setup pass
        // on the main thread.
        if (!AppVariate.isNoLoginMode()) {
            if (getP().getUser() != null && !AppVariate.isLoginSuccess()) {
                flContent.post(() -> startActivity(LoginActivity.class));
            }
        }
    }

    @Override
    public void showNewDeviceShareDialog(Context context, DeviceShareCard deviceShareCard) {
        // While a share dialog is open (counter above 0), new share cards are dropped, not queued.
        if (dialog_num > 0) {
            return;
        }
        dialog_num++;
        MyDialog2 myDialog2;
        myDialog2 = new MyDialog2(mContext);
        myDialog2.setMessage(String.format(this.getString(R.string.key_share_request_info), deviceShareCard.getSrcName(), deviceShareCard.getDevName()));


        // Accept and ignore both report the choice for the device uid, lower the counter and
        // dismiss, so the next share card can open a dialog.
        myDialog2.setPositiveClickListener(R.string.key_accept, new MyDialog2.onPositiveClickListener() {
            @Override
            public void onClick() {
                getP().setDeviceShareStatus(deviceShareCard.getDevUid(), true);
                dialog_num--;
                myDialog2.dismiss();
            }
        });
        myDialog2.setNegativeClickListener(R.string.share_ignore, new MyDialog2.onNegativeClickListener() {
            @Override
            public void onClick() {
                getP().setDeviceShareStatus(deviceShareCard.getDevUid(), false);
                dialog_num--;
                myDialog2.dismiss();
            }
        });
        // Back and outside touches cannot close it, so only the two buttons end it, and each
        // lowers dialog_num.
        myDialog2.setCancelable(false);
        myDialog2.setCanceledOnTouchOutside(false);
        myDialog2.show();
    }

    @Override
    public void refresh() {
        // Reference comparison: the refresh is forwarded only while the device-management fragment
        // is the one on screen.
        if (mCurrentFragment == deviceManageFragment) {
            deviceManageFragment.refresh();
        }
    }

    /**
     * Resolves the tag to its cached fragment and sets isInPreviewOrPlaybackModule: true for
     * preview, playback and unknown tags, false for the rest. An unknown tag shows the preview
     * fragment, yet the unknown string itself is kept as mCurrentFragmentTag.
     */
    public void switchFragment(String tag) {
        LogUtil.i("switchFragment, tag = " + tag);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Fragment fragment = null;
        switch (tag) {
            case FRAGMENT_TAG_PREVIEW: {
                AppVariate.isInPreviewOrPlaybackModule = true;
                fragment = getPreviewFragment();
                break;
            }
            case FRAGMENT_TAG_PLAYBACK: {
                AppVariate.isInPreviewOrPlaybackModule = true;
                fragment = getPlaybackFragment();
                break;
            }
            case FRAGMENT_TAG_DEVICE_MANAGE: {
                AppVariate.isInPreviewOrPlaybackModule = false;
                fragment = getDeviceManageFragment();
                break;
            }
            case FRAGMENT_TAG_DEVICE_SHARE_MANAGE: {
                AppVariate.isInPreviewOrPlaybackModule = false;
                fragment = getDeviceShareManageFragment();
                break;
            }
            case FRAGMENT_TAG_ALARM: {
                AppVariate.isInPreviewOrPlaybackModule = false;
                fragment = getAlarmMsgListFragment();
                break;
            }
            case FRAGMENT_TAG_FILE_MANAGE: {
                AppVariate.isInPreviewOrPlaybackModule = false;
                fragment = getFileManageFragment();
                break;
            }
            case FRAGMENT_TAG_CONFIG: {
                AppVariate.isInPreviewOrPlaybackModule = false;
                fragment = getConfigFragment();
                break;
            }
            default: {
                AppVariate.isInPreviewOrPlaybackModule = true;
                fragment = getPreviewFragment();
                break;
            }
        }
        // Same tag: nothing is hidden, and the fragment is shown only if not visible, as after
        // initContents hid everything on restore.
        if (tag.equals(mCurrentFragmentTag)) {
            if (!fragment.isVisible()) {
                showFragment(R.id.fl_main_content, fragment);
            }
        } else {
            // Different tag: the old fragment is hidden before the new one is shown, so only one
            // is visible in the container.
            hideFragment(mCurrentFragment);
            showFragment(R.id.fl_main_content, fragment);
            mCurrentFragmentTag = tag;
        }
        // Updated in both branches so mCurrentFragment always matches what was just shown.
        mCurrentFragment = fragment;
    }

    /**
     * Lazy getters: each creates its fragment on first use and then returns the same instance,
     * whether that instance was created here or restored in initContents.
     */
    private PreviewFragmentQv getPreviewFragment() {
        if (previewFragment == null) {
            previewFragment = new PreviewFragmentQv();
        }
        return previewFragment;
    }

    private PlaybackFragmentQv getPlaybackFragment() {
        if (playbackFragment == null) {
            playbackFragment = new PlaybackFragmentQv();
        }
        return playbackFragment;
    }

    public DeviceManageFragment getDeviceManageFragment() {
        if (deviceManageFragment == null) {
            deviceManageFragment = new DeviceManageFragment();
        }
        return deviceManageFragment;
    }

    public DeviceShareManageFragment getDeviceShareManageFragment() {
        if (deviceShareManageFragment == null) {
            deviceShareManageFragment = new DeviceShareManageFragment();
        }
        return deviceShareManageFragment;
    }

    public AlarmMsgListFragment getAlarmMsgListFragment() {
        if (alarmMsgListFragment == null) {
            alarmMsgListFragment = new AlarmMsgListFragment();
        }
        return alarmMsgListFragment;
    }

    public FileManageFragment getFileManageFragment() {
        if (fileManageFragment == null) {
            fileManageFragment = new FileManageFragment();
        }
        return fileManageFragment;
    }

    public ConfigFragment getConfigFragment() {
        if (configFragment == null) {
            configFragment = new ConfigFragment();
        }
        return configFragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("MainActivity onNewIntent");
        // Replaces the stored intent so later getIntent() calls see this push intent, not the one
        // that first started the activity.
        setIntent(intent);

        // Only intents carrying a push channel id switch pages. "channel_alarm" opens the alarm
        // list; any other non-empty id opens share management.
        String channelId = intent.getStringExtra("push_channel_id");
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        String tag = FRAGMENT_TAG_DEVICE_SHARE_MANAGE;
        if ("channel_alarm".equals(channelId)) {
            tag = FRAGMENT_TAG_ALARM;
        }
        switchFragment(tag);
        notifyMenuRefresh(tag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.i("MainActivity onSaveInstanceState");
        // Read back in initContents on recreation to re-show the same page.
        outState.putString(CURRENT_FRAGMENT_TAG, mCurrentFragmentTag);
    }

    /**
     * 用于在菜单点击后切换页面
     */
    public void switchContent(final String tag) {
        // 如果tag为空，则不切换任何页面
        if (TextUtils.isEmpty(tag)) {
            // An empty tag leaves both the drawer and the page unchanged.
            return;
        }
        // 关闭侧滑
        toggleDrawer(false);
        // A different tag installs a one-shot listener, so the switch happens only after the
        // drawer finishes closing. The same tag just closes the drawer. A second click before the
        // drawer closes replaces the pending listener, so the latest tag wins.
        if (TextUtils.isEmpty(mCurrentFragmentTag) || !mCurrentFragmentTag.equals(tag)) {
            setOnSwitchAndDrawerClosedListener(new OnSwitchAndDrawerClosedListener() {
                @Override
                public void onSwitchAndDrawerClosed() {
                    switchFragment(tag);
                }
            });
        }
    }

    /**
     * 切换预览页面
     */
    public void switchPreviewFragment(Fragment fragment) {
        // Accepts only a PreviewFragmentQv; any other type fails fast with a RuntimeException.
        if (!(fragment instanceof PreviewFragmentQv)) {
            throw new RuntimeException("this fragment is not PreviewFragment!");
        }
        AppVariate.isInPreviewOrPlaybackModule = true;
        // Installs a preview fragment supplied by the caller instead of the cached one, without
        // going through switchFragment.
        hideFragment(mCurrentFragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The instance already added under the preview tag is removed in a separate transaction,
        // so two preview fragments do not stay in the container.
        Fragment fragmentPreviousPreview = fm.findFragmentByTag(FRAGMENT_TAG_PREVIEW);
        if (fragmentPreviousPreview != null && fragmentPreviousPreview.isAdded()) {
            transaction.remove(fragmentPreviousPreview);
        }
        // The new instance becomes the cached one, so later switchFragment calls with the preview
        // tag return it.
        previewFragment = (PreviewFragmentQv) fragment;
        showFragment(R.id.fl_main_content, fragment);
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
        // switchFragment is bypassed, so the current tag and the menu highlight are updated here
        // by hand.
        mCurrentFragmentTag = FRAGMENT_TAG_PREVIEW;
        notifyMenuRefresh(FRAGMENT_TAG_PREVIEW);
    }

    /**
     * 切换回放页面
     */
    public void switchPlaybackFragment(Fragment fragment) {
        // Playback counterpart of switchPreviewFragment, with the same steps: type check, hide
        // current, remove the old tagged instance, cache and show the new one, then sync tag and
        // menu.
        if (!(fragment instanceof PlaybackFragmentQv)) {
            throw new RuntimeException("this fragment is not PlayBackFragment!");
        }
        AppVariate.isInPreviewOrPlaybackModule = true;
        hideFragment(mCurrentFragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragmentPreviousPlayback = fm.findFragmentByTag(FRAGMENT_TAG_PLAYBACK);
        if (fragmentPreviousPlayback != null && fragmentPreviousPlayback.isAdded()) {
            transaction.remove(fragmentPreviousPlayback);
        }
        playbackFragment = (PlaybackFragmentQv) fragment;
        showFragment(R.id.fl_main_content, fragment);
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
        mCurrentFragmentTag = FRAGMENT_TAG_PLAYBACK;
        notifyMenuRefresh(FRAGMENT_TAG_PLAYBACK);
    }

    /**
     * 设置是否能侧滑出drawer
     */
    public void setDrawerGestureSwipeEnable(boolean canScroll) {
        // LOCK_MODE_LOCKED_CLOSED closes the drawer and stops the user from swiping it open;
        // LOCK_MODE_UNLOCKED allows swiping again.
        dlDrawer.setDrawerLockMode(canScroll ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setDrawerBg(int resId) {
        dlDrawer.setBackgroundResource(resId);
    }

    /**
     * 刷新侧滑菜单选中状态
     */
    public void notifyMenuRefresh(String fragmentTag) {
        // Does nothing until the menu fragment and its adapter exist, or when the tag is empty.
        if (menuFragment != null && menuFragment.getMenuAdapter() != null && !TextUtils.isEmpty(fragmentTag)) {
            menuFragment.getMenuAdapter().refreshSelectedFragmentTag(fragmentTag);
        }
    }

    public void toggleDrawer() {
        // Flips the start-side drawer: it opens when closed and closes when open.
        toggleDrawer(!dlDrawer.isDrawerOpen(Gravity.START));
    }

    public void toggleDrawer(boolean isOpen) {
        if (!isOpen) {
            dlDrawer.closeDrawer(Gravity.START);
        } else {
            dlDrawer.openDrawer(Gravity.START);
        }
    }

    public boolean isDrawerOpen() {
        return dlDrawer.isDrawerOpen(Gravity.START);
    }

    public void releaseRes() {
        // These static flags outlive the activity, so they are reset to let a later instance start
        // clean.
        AppVariate.isPcNeedStop = false;
        AppVariate.isFromHelpFrag = false;// 退出app 时将帮助页面的标识符重置

        unregisterReceiver(mReceiver);

        Constants.isClickedCancel = false;
        Constants.isClickedContinue = false;
        AppVariate.isInPreviewOrPlaybackModule = false;

        // Deletes the downloaded picture cache under AppVariate's download path.
        QvFileUtils.delAllFile(AppVariate.getDownloadPicPath(""));// 清理下载的图片缓存
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On Android Q the EditText takes focus without raising the keyboard, and the share check
        // is posted to run after that focus change; focus is then dropped and the keyboard hidden.
        // Other versions check at once.
        if (QvSystemUtil.IsAndroidQ()) {
            etTest.setShowSoftInputOnFocus(false);
            etTest.requestFocus();
            etTest.post(() -> {
                DeviceShareManager.getInstance().checkShareInfo(mContext);
                etTest.clearFocus();
                hideSoftInput();
            });
        } else
            DeviceShareManager.getInstance().checkShareInfo(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-resolves the menu background colour against the new configuration.
        flMenu.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Static flag, true when the class loads and cleared whenever the activity pauses.
        bCheckGTPushTaskRun = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.i("come to onDestroy!");
        // Disposes the subscriptions held in mCompositeDisposable.
        mCompositeDisposable.clear();

        releaseRes();
        // The network dialog is static, so it is dismissed and nulled here; a later instance then
        // builds a new one with its own context.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void onClosed() {
        // Forwards to the listener only when one has been set.
        if (listener != null) {
            listener.onShowCompleted();
        }
    }

    public void setOnContentShowCompletedListener(OnContentShowCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置切换及关闭侧滑监听
     */
    public void setOnSwitchAndDrawerClosedListener(OnSwitchAndDrawerClosedListener switchAndDrawerClosedListener) {
        // A single slot: a new listener replaces any pending one, and the drawer-closed callback
        // clears it after running it.
        mSwitchAndDrawerClosedListener = switchAndDrawerClosedListener;
    }

    /**
     * The one shared network-change dialog; null means none is showing, which lets
     * showNetworkChangeDialog create a new one.
     */
    private static MyDialog2 mDialog = null;

    public static void showNetworkChangeDialog(Context context) {
        // Shows nothing if a dialog is already up or the user asked not to be warned again. Either
        // button saves that choice when the dialog's checkbox is ticked.
        if (mDialog == null) {
            if (!SpUtil.getInstance().isNetChangedNoTip()) {
                mDialog = new MyDialog2(context);
                mDialog.setMessage(R.string.network_to_mobile_warning);
                mDialog.setPositiveClickListener(R.string.general_confirm, () -> {
                    // Confirming sets isClickedContinue, which stops the receiver from warning
                    // again until Wi-Fi resets it.
                    Constants.isClickedContinue = true;
                    Constants.isClickedContinueInPreview = true;
                    if (mDialog.isChecked()) {
                        SpUtil.getInstance().setIsNetChangedNoTip(true);
                    }
                    mDialog.dismiss();
                    mDialog = null;
                });
                mDialog.setNegativeClickListener(R.string.cancel, () -> {
                    // Cancelling leaves isClickedContinue false, so the next switch to mobile data
                    // while in preview or playback warns again.
                    Constants.isClickedCancel = true;
                    if (mDialog.isChecked()) {
                        SpUtil.getInstance().setIsNetChangedNoTip(true);
                    }
                    mDialog.dismiss();
                    mDialog = null;
                });
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
            }
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Example: a change to mobile data while preview is showing and the user has not
            // chosen to continue opens the warning dialog. A later change to Wi-Fi clears
            // isClickedContinue, so the next switch to mobile warns again.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (NetworkUtils.isMobileConnected(context)) {
                        if (!Constants.isClickedContinue) {//防止弹多次窗口
                            if (AppVariate.isInPreviewOrPlaybackModule) {
                                MainActivity.showNetworkChangeDialog(context);
                            }
                        }
                    } else if (NetworkUtils.isWifiConnected(context)) {
                        Constants.isClickedContinue = false;
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is offered to QvHandleBackUtil first. Only when it does not handle it does back
        // close an open drawer, or else move the task to the background instead of finishing the
        // activity.
        if (!QvHandleBackUtil.handleBackPress(this)) {
            if (isDrawerOpen()) {
                dlDrawer.closeDrawer(Gravity.START);
            } else {
                moveTaskToBack(false);
            }
        }
    }

    /**
     * Set by setOnContentShowCompletedListener and called from onClosed.
     */
    public interface OnContentShowCompletedListener {
        void onShowCompleted();
    }

    /**
     * One-shot callback run by the drawer listener once the drawer has closed, then cleared.
     */
    public interface OnSwitchAndDrawerClosedListener {
        void onSwitchAndDrawerClosed();
    }

    /**
     * EventBus订阅方法,收到切换页面事件后切换到对应页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFragmentEvent(SwitchFragmentEvent event) {
        // Delivered on the main thread, since switchFragment changes fragments. Null events and
        // empty tags are ignored.
        if (event != null) {
            if (!TextUtils.isEmpty(event.getFragmentTag())) {
                String fragmentTag = event.getFragmentTag();
                switchFragment(fragmentTag);
                notifyMenuRefresh(fragmentTag);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSharePushEvent(SharePushEvent event) {
        if (event != null) {
            // Only a push message whose device info is non-empty triggers the device-list refresh
            // and the new-share check.
            if (event.getMsg() != null
                    && !TextUtils.isEmpty(event.getMsg().getDevInfo())) {
                getP().refreshDevListAndCheckNewShare();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageLoginChangeEvent(MessageLoginChangeEvent event) {
        // Any login change returns to the preview page and moves the menu highlight with it.
        switchFragment(FRAGMENT_TAG_PREVIEW);
        notifyMenuRefresh(FRAGMENT_TAG_PREVIEW);
    }

    /**
     * 隐藏导航栏
     */
    public void hideNavigationBar() {
        hideNavigationBar(null);
    }

    /**
     * 显示导航栏
     */
    public void showNavigationBar() {
        showNavigationBar(null);
    }

}
