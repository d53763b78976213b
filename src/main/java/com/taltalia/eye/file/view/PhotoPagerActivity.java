/*
 * Shows a swipeable, full-size view of media items passed in the launching intent, with share and
 * delete actions, plus save on Android 10 and later, for the item on screen. The current page
 * index sets the title text and picks the item each action uses. A single tap toggles between two
 * modes: white with the title bar and bottom menu, or black with both hidden. In landscape the
 * view also switches to black after two seconds if it is still white. Delete asks for confirmation
 * and goes through the presenter, and showDeleteSucceed returns RESPONSE_DELETE_FILE_SUCCEED to
 * the caller and closes the activity.
 */
package com.taltalia.eye.file.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.file.adapter.PhotoPagerAdapter;
import com.taltalia.eye.file.contract.PhotoPagerContract;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.file.model.PhotoPagerModel;
import com.taltalia.eye.file.presenter.PhotoPagerPresenter;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.HackyViewPager;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.ClickFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerActivity extends TitlebarBaseActivity<PhotoPagerPresenter> implements PhotoPagerContract.View {
    /**
     * Result code handed back to the caller when a delete has succeeded.
     */
    public static final int RESPONSE_DELETE_FILE_SUCCEED = 200;
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String STATE_POSITION = "STATE_POSITION";
    @BindView(R.id.pager_file_photo)
    HackyViewPager pagerPhoto;
    @BindView(R.id.iv_file_photo_pager_share)
    ImageView ivShare;
    @BindView(R.id.iv_file_photo_pager_delete)
    ImageView ivDelete;

    @BindView(R.id.ll_file_bottom_menu)
    LinearLayout llBottomMenu;

    @BindView(R.id.rl_file_global_view)
    LinearLayout rlGlobalView;

    private PhotoPagerAdapter mAdapter;
    private List<MediaGridItem> mGirdList = new ArrayList<>();

    private List<View> mPhotoViewList = new ArrayList<>();
    private GestureDetector gestureScanner;
    /**
     * Starts white, with the title bar and bottom menu visible; changeBgMode flips between the two
     * values.
     */
    private BgMode mode = BgMode.white;
    /**
     * Index into mGirdList of the item on screen; the title and every action read it.
     */
    private int pagerPosition;

    @Override
    public PhotoPagerPresenter createPresenter() {
        return new PhotoPagerPresenter(new PhotoPagerModel(), this);
    }

    @Override
    public void initView(Bundle bundle) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The item list comes from the intent extras under EXTRA_IMAGE_URLS; with no extras
            // the activity finishes instead of showing an empty pager.
            mGirdList = (List<MediaGridItem>) getIntent().getExtras().get(EXTRA_IMAGE_URLS);
            pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
            // The title shows a 1-based position, e.g. index 0 of 5 items is formatted with 1 and
            // 5.
            String titleString = getString(R.string.viewpager_indicator, (pagerPosition + 1),
                    mGirdList.size());
            setTitlebar(titleString);
        } else {
            finish();
        }
    }

    @Override
    public void setListener() {
        // The save action is added only on Android 10 (Q) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTitlebarRightBtn(R.drawable.selector_devadd_save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getP().saveFileToLocal(mGirdList.get(pagerPosition).getPath());
                }
            });
        }

        mAdapter = new PhotoPagerAdapter(mContext, mGirdList);
        pagerPhoto.setAdapter(mAdapter);
        // Opens on the item index taken from the intent.
        pagerPhoto.setCurrentItem(pagerPosition);

        gestureScanner = new GestureDetector(this, new ChangeBgGestureListener());
        // The pager passes touch events to this detector, which sends confirmed single taps to
        // ChangeBgGestureListener.
        pagerPhoto.setGestureDetector(gestureScanner);

        pagerPhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps pagerPosition in step with swipes so the title, share, delete and save all
                // refer to the visible item.
                pagerPosition = position;
                String titleString = getString(R.string.viewpager_indicator, (pagerPosition + 1),
                        mGirdList.size());
                setTitlebar(titleString);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void showPhotoPagerView(List<View> list) {

    }

    @Override
    public void showDeleteSucceed() {
        setResult(RESPONSE_DELETE_FILE_SUCCEED, new Intent());
        finish();
    }

    /**
     * A confirmed single tap, one not followed by a second tap, toggles the background mode and
     * consumes the event.
     */
    private class ChangeBgGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            changeBgMode();
            return true;
        }
    }

    @OnClick({R.id.iv_file_photo_pager_share, R.id.iv_file_photo_pager_delete})
    public void onViewClicked(View view) {
        // Returns early when ClickFilter.filter returns true for this view id.
        if (ClickFilter.filter(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_file_photo_pager_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                File file = new File(mGirdList.get(pagerPosition).getPath());
                shareIntent.setType(Utils.getMimeType(file.getAbsolutePath()));
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//provider authorities
                    uri = FileProvider.getUriForFile(App.getInstance(), "com.taba.tabacctv.file_provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The share intent is started only when Utils.hasApplication returns true for it.
                if (Utils.hasApplication(getApplicationContext(), shareIntent)) {
                    startActivity(shareIntent);
                }
                break;
            case R.id.iv_file_photo_pager_delete:
                MyDialog2 myDialog = new MyDialog2(mContext);
                myDialog.setMessage(R.string.resure_delete);
                myDialog.setNegativeClickListener(R.string.cancel, myDialog::dismiss);
                myDialog.setPositiveClickListener(R.string.ok, new MyDialog2.onPositiveClickListener() {
                    @Override
                    public void onClick() {
                        // The path is read when OK is pressed, so it is the item on screen at that
                        // moment.
                        getP().deleteFile(mGirdList.get(pagerPosition).getPath());
                    }
                });
                myDialog.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on each resume as well as on configuration changes, so the fullscreen flag
        // matches the orientation the activity comes back in.
        setOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_activity_photo_pager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig.orientation);
    }

    public void setOrientation(int nOrientation) {
        switch (nOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Two seconds after entering landscape the view switches to black mode, but only
                // if it is still white, so a user who already toggled is not flipped back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mode == BgMode.white) {
                            changeBgMode();
                        }
                    }
                }, 2000);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    public void changeBgMode() {
        // Guards against the delayed landscape callback arriving after the activity is finishing
        // or after unbind has cleared the views.
        if (isFinishing()) return;
        if (rlGlobalView == null || llBottomMenu == null || mTitlebar == null) return;
        if (mode == BgMode.white) {    // white -----> black
            mode = BgMode.black;
            rlGlobalView.setBackgroundColor(0xff000000);
            llBottomMenu.setVisibility(View.GONE);
            mTitlebar.setVisibility(View.GONE);
        } else if (mode == BgMode.black) {
            mode = BgMode.white;
            rlGlobalView.setBackgroundColor(0xffffffff);
            llBottomMenu.setVisibility(View.VISIBLE);
            mTitlebar.setVisibility(View.VISIBLE);
        }
    }


    public enum BgMode {
        white, black;
    }
}
