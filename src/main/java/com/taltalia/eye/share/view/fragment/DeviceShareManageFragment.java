/*
 * Hosts two tabs of FriendAllShareFragment in a ViewPager linked to a TabLayout. Position 0 lists
 * shares made to others (newInstance(true)) and position 1 lists shares received
 * (newInstance(false)); getPageTitle supplies the titles. When child fragments survive a
 * re-creation, they are reused instead of new ones being created. The index last reported by
 * onPageScrolled is kept in position_outer, and when this fragment is shown again that page's
 * fragment is asked to refresh.
 */
package com.taltalia.eye.share.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *  文件描述：设备分享管理界面
 */
public class DeviceShareManageFragment extends TitlebarBaseFragment {
    @BindView(R.id.tl_main) TabLayout tlMain;
    @BindView(R.id.vp_main) ViewPager vpMain;

    private TabFragmentPagerAdapter adapter;
    /**
     * Page index from the latest onPageScrolled callback; it starts at 0, the first tab.
     */
    int position_outer;
    @Override
    public IPresenter createPresenter() {
        // No presenter; this screen only arranges the child pages.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_share_manger;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_share), R.drawable.selector_title_menu, v -> {
            // The menu button toggles the drawer only when the host is MainActivity; anywhere else
            // the click does nothing.
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).toggleDrawer();
        });
        // After re-creation the child FragmentManager already holds the restored pages, and
        // FragmentPagerAdapter reuses those by tag. Building the list from them keeps getItem
        // returning the instances actually on screen.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        List<Fragment>  list = new ArrayList<>();
        if (fragments.isEmpty()) {
            list.add(FriendAllShareFragment.newInstance(true));
            list.add(FriendAllShareFragment.newInstance(false));
        } else {
            for (Fragment fragment : fragments) {
                // Only FriendAllShareFragment instances are kept, so the cast in onHiddenChanged
                // holds for every page; the list order follows getFragments.
                if (fragment instanceof FriendAllShareFragment) {
                    list.add((FriendAllShareFragment) fragment);
                }
            }
        }
        adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), list);
        vpMain.setAdapter(adapter);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled reports the leftmost visible page. During a drag from page 0 to
                // page 1 this stays 0 until the scroll settles on 1.
                position_outer = i;
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tlMain.setupWithViewPager(vpMain);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility to the lifecycle methods, so hiding acts like a pause and showing
        // acts like a resume.
        if(hidden){
            onPause();
        }else {
            onResume();
            // Refreshes only the page at position_outer. For example, once the user has settled on
            // tab 1, only the received-shares list reloads.
            FriendAllShareFragment friendAllShareFragment = (FriendAllShareFragment)adapter.getItem(position_outer);
            friendAllShareFragment.refresh();
        }
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }



        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 gets an empty title.
            switch (position) {
                case 0:
                    return getString(R.string.key_share_to);
                case 1:
                    return getString(R.string.key_share_from);
            }
            return "";
        }
    }
}
