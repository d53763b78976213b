/*
 * Shows the side menu of the main screen. initData fills an ordered map of seven entries keyed by
 * fragment class simple name. updateLoginStatus copies a subset of that map into menuItemList,
 * which the adapter displays, and the subset depends on login state and no-login mode. A tap
 * highlights the entry in the adapter and asks MainActivity to switch its content by tag. Login
 * change and alarm push events refresh the list. updateLoginStatus fills the list only after
 * setListener has created mAdapter.
 */
package com.taltalia.eye.main.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.account.view.LoginActivity;
import com.taltalia.eye.account.view.UserSettingActivity;
import com.taltalia.eye.alarm.view.fragment.AlarmMsgListFragment;
import com.taltalia.eye.config.view.fragment.ConfigFragment;
import com.taltalia.eye.device.manage.view.fragment.DeviceManageFragment;
import com.taltalia.eye.file.view.fragment.FileManageFragment;
import com.taltalia.eye.main.adapter.MenuAdapter;
import com.taltalia.eye.main.entity.MenuItem;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.playback.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.base.BaseFragment;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.event.AlarmPushEvent;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.publico.util.AppUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.VersionUpdate;
import com.taltalia.eye.share.view.fragment.DeviceShareManageFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuFragment extends BaseFragment {

    @BindView(R.id.iv_menu_top_logo)
    ImageView ivTopLogo;
    @BindView(R.id.lv_menu_list)
    ListView lvList;
    @BindView(R.id.main_menu_ll_bottom_logo)
    LinearLayout llBottomLogo;
    @BindView(R.id.tv_login_status)
    TextView tvLoginStatus;

    /**
     * Given to MenuAdapter in setListener and refilled in place afterwards, so the adapter keeps
     * seeing it only while this instance is not replaced.
     */
    private List<MenuItem> menuItemList = new ArrayList<>();
    /**
     * Insertion order is kept, so a fully logged-in user sees the entries in the order initData
     * adds them.
     */
    private final Map<String, MenuItem> menuItemMap = new LinkedHashMap<>();
    private MenuAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_menu;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ivTopLogo.setImageDrawable(getResources().getDrawable(R.drawable.icon_account));
        llBottomLogo.setVisibility(View.GONE);

        initData();
    }

    private void initData() {
        menuItemMap.put(PreviewFragmentQv.class.getSimpleName(), new MenuItem(
                getString(R.string.real_preview_menu),
                R.drawable.main_btn_liveview,
                PreviewFragmentQv.class.getSimpleName()));

        menuItemMap.put(PlaybackFragmentQv.class.getSimpleName(), new MenuItem(
                getString(R.string.playback_menu),
                R.drawable.main_btn_playback,
                PlaybackFragmentQv.class.getSimpleName()));

        menuItemMap.put(DeviceManageFragment.class.getSimpleName(), new MenuItem(
                getString(R.string.devmmanager_menu),
                R.drawable.main_btn_device,
                DeviceManageFragment.class.getSimpleName()));

        //device share
        menuItemMap.put(DeviceShareManageFragment.class.getSimpleName(), new MenuItem(
                getString(R.string.key_device_share),
                R.drawable.main_btn_device_share,
                DeviceShareManageFragment.class.getSimpleName()));

        menuItemMap.put(AlarmMsgListFragment.class.getSimpleName(), new MenuItem(
                getString(R.string.alarmmanager_menu),
                R.drawable.main_btn_alarm,
                AlarmMsgListFragment.class.getSimpleName()));

        menuItemMap.put(FileManageFragment.class.getSimpleName(), new MenuItem(
                getString(R.string.filemanager_menu),
                R.drawable.main_btn_file,
                FileManageFragment.class.getSimpleName()));

        menuItemMap.put(ConfigFragment.class.getSimpleName(), new MenuItem(
                getString(R.string.localesetting_menu),
                R.drawable.main_btn_setting,
                ConfigFragment.class.getSimpleName()));
    }

    @Override
    public void setListener() {
        mAdapter = new MenuAdapter(getActivity(), menuItemList);
        // The position indexes menuItemList, which is the same list the adapter shows.
        lvList.setOnItemClickListener((parent, itemView, position, id) -> switchFragment(position));
        lvList.setAdapter(mAdapter);

        // The logo opens user settings when logged in and the login screen otherwise.
        ivTopLogo.setOnClickListener(view -> {
            if (AppVariate.isLoginSuccess()) {
                startActivity(UserSettingActivity.class);
            } else {
                startActivity(LoginActivity.class);
            }
        });
    }

    /**
     * Finds the first entry whose tag matches and switches to it. An unknown tag does nothing.
     */
    public void switchFragment(String fragmentTag) {
        for (int i = 0; i < menuItemList.size(); i++) {
            if (menuItemList.get(i).getFragmentTag().equals(fragmentTag)) {
                switchFragment(i);
                return;
            }
        }
    }

    public void switchFragment(int position) {
        // The position must lie within menuItemList, or get throws. A null entry, which map.get
        // returns for a missing key, or an empty tag is ignored.
        MenuItem menuItem = menuItemList.get(position);
        if (menuItem == null || TextUtils.isEmpty(menuItem.getFragmentTag())) {
            return;
        }

        // The highlight is updated before the activity check, so it changes even when the fragment
        // is detached.
        mAdapter.refreshSelectedFragmentTag(menuItem.getFragmentTag());
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        activity.switchContent(menuItem.getFragmentTag());
    }

    @Override
    public void processLogic() {
        updateLoginStatus();
        judgeIsUpdateVersion(getActivity());
    }

    public MenuAdapter getMenuAdapter() {
        return mAdapter;
    }

    private void checkSettingIcon() {

    }

    private void judgeIsUpdateVersion(Context mContext) {
        /* 判断是否需要升级 */
        final int localCode = AppUtils.getAppVersionCode(mContext);
        // An update is flagged only when the remote version code is higher than the local one and
        // the remote APK name starts with the app name. For example, local 10 and remote 12 with a
        // matching name stores the name and true; remote 10 stores false. A failed load leaves the
        // flag as it was.
        VersionUpdate.getInstance().resolveJsonFileIsSuccess(new LoadListenerImpl() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (VersionUpdate.mVersionCode > localCode
                        && (VersionUpdate.mApkFileName
                        .startsWith(mContext.getString(R.string.app_name)))) {
                    SpUtil.getInstance(mContext).setApkName(VersionUpdate.mApkFileName);
                    SpUtil.getInstance(mContext).setIsNeedVersionUpdate(true);
                    checkSettingIcon();
                } else {
                    SpUtil.getInstance(mContext).setIsNeedVersionUpdate(false);
                    checkSettingIcon();
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                checkSettingIcon();
            }

        }, mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmPushEvent(AlarmPushEvent event) {
        if (event != null) {
            // The flag is static on MenuAdapter, so it applies to every adapter instance. The list
            // is then redrawn to show or hide the icon.
            MenuAdapter.setIsShowNewAlarmIcon(event.isShowNewAlarmIcon());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageLoginChangeEvent(MessageLoginChangeEvent event) {
        updateLoginStatus();
    }

    private void updateLoginStatus() {
        boolean hasLoginSuccess = AppVariate.isLoginSuccess();

        if (hasLoginSuccess) {
            // In no-login mode the visitor label is shown instead of an account name.
            tvLoginStatus.setText(AppVariate.isNoLoginMode() ? getString(R.string.key_visitor) : AppVariate.getUser().getAccount());
        } else {
            tvLoginStatus.setText(R.string.key_ret_no_login);
        }

        if (mAdapter != null) {
            menuItemList.clear();
            // There are three cases. Logged in normally gives all seven entries. Logged in with
            // no-login mode gives six, without device share. Logged out gives five, without device
            // share and alarms.
            if (hasLoginSuccess) {
                if (!AppVariate.isNoLoginMode()) {
                    menuItemList.addAll(menuItemMap.values());
                } else {
                    menuItemList.add(menuItemMap.get(PreviewFragmentQv.class.getSimpleName()));
                    menuItemList.add(menuItemMap.get(PlaybackFragmentQv.class.getSimpleName()));
                    menuItemList.add(menuItemMap.get(DeviceManageFragment.class.getSimpleName()));
                    menuItemList.add(menuItemMap.get(AlarmMsgListFragment.class.getSimpleName()));
                    menuItemList.add(menuItemMap.get(FileManageFragment.class.getSimpleName()));
                    menuItemList.add(menuItemMap.get(ConfigFragment.class.getSimpleName()));
                }
            } else {
                menuItemList.add(menuItemMap.get(PreviewFragmentQv.class.getSimpleName()));
                menuItemList.add(menuItemMap.get(PlaybackFragmentQv.class.getSimpleName()));
                menuItemList.add(menuItemMap.get(DeviceManageFragment.class.getSimpleName()));
                menuItemList.add(menuItemMap.get(FileManageFragment.class.getSimpleName()));
                menuItemList.add(menuItemMap.get(ConfigFragment.class.getSimpleName()));
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
