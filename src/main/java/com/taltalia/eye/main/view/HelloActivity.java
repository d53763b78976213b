/*
 * Shows a five-page swipeable image guide with a page indicator and a start button, or goes
 * straight to MainActivity when a stored flag says the guide was already finished and the screen
 * was not opened from help. setListener uses the views found in initView, so it must run after it.
 * processLogic inflates the pages, loads their images, fills mViewList and only then attaches the
 * adapter. The start button either just closes the guide (help flow) or saves the skip flag and
 * opens MainActivity.
 */
package com.taltalia.eye.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.util.LanguageUtil;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.ButtonStart;
import com.taltalia.eye.publico.widget.ViewPagerIndicatorView;

import java.util.ArrayList;

public class HelloActivity extends BaseActivity {

    private View view1, view2, view3, view4, view5;
    private ViewPager viewPager;
    private ViewPagerIndicatorView indicator;
    private ButtonStart btStart;

    private ImageView iv_guide1, iv_guide2, iv_guide3, iv_guide4, iv_guide5;

    /**
     * Backing list for MyPagerAdapter; list order is page order. It is filled only when the guide
     * is shown, so on the skip path it stays empty.
     */
    ArrayList<View> mViewList = new ArrayList<>();
    LayoutInflater mLayoutInflater;

    @Override
    public void initView(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (ViewPagerIndicatorView) findViewById(R.id.viewPagerIndicatorView1);
        btStart = (ButtonStart) findViewById(R.id.ButtonStart);
    }

    @Override
    public void setListener() {
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From help, closing returns to the caller and leaves the stored skip flag
                // unchanged.
                if (AppVariate.isFromHelpFrag) {
                    finish();
                } else {
                    // The flag is saved before leaving, so on the next launch processLogic skips
                    // the guide.
                    SpUtil.getInstance(HelloActivity.this).setSkipGuide(true);
                    Intent intent = new Intent(HelloActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position runs 0 to 4 here. invalidate forces the indicator to redraw with the
                // new page highlighted.
                indicator.setJ(position);
                indicator.invalidate();
            }
        });
    }

    @Override
    public void processLogic() {
        // The guide is skipped only when both conditions hold. For example, flag true but opened
        // from help still shows the guide.
        if (SpUtil.getInstance().getSkipGuide() && !AppVariate.isFromHelpFrag) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            mLayoutInflater = getInflater();
            // Inflated with no parent; the adapter attaches each page to the ViewPager when it is
            // needed.
            view1 = mLayoutInflater.inflate(R.layout.fragment_guide1, null);
            view2 = mLayoutInflater.inflate(R.layout.fragment_guide2, null);
            view3 = mLayoutInflater.inflate(R.layout.fragment_guide3, null);
            view4 = mLayoutInflater.inflate(R.layout.fragment_guide_4, null);
            view5 = mLayoutInflater.inflate(R.layout.fragment_guide_5, null);

            // Every guide layout reuses the id imageView1, so each lookup must run on its own page
            // view, not on the activity.
            iv_guide1 = (ImageView) view1.findViewById(R.id.imageView1);
            iv_guide2 = (ImageView) view2.findViewById(R.id.imageView1);
            iv_guide3 = (ImageView) view3.findViewById(R.id.imageView1);
            iv_guide4 = (ImageView) view4.findViewById(R.id.imageView1);
            iv_guide5 = (ImageView) view5.findViewById(R.id.imageView1);

            // Both the "ru" case and the default case load the same default drawables.
            switch (LanguageUtil.getLanguage()) {
                case "ru":
                    initDefaultGuideView();
                    break;
                default:
                    initDefaultGuideView();
                    break;
            }

            // Adding in this order fixes the page positions used by the adapter and the indicator.
            mViewList.add(view1);
            mViewList.add(view2);
            mViewList.add(view3);
            mViewList.add(view4);
            mViewList.add(view5);

            // The adapter is set only after the list is full, because getCount reads its size.
            MyPagerAdapter mPagerAdapter = new MyPagerAdapter();
            viewPager.setAdapter(mPagerAdapter);
        }
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_hello;
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViewList.get(position), 0);
            // Returning the page View itself as the key lets isViewFromObject match by identity.
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // This is true only for the View that instantiateItem returned for that page.
            return arg0 == arg1;
        }
    }

    private void initDefaultGuideView() {
        initGuideView(R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4, R.drawable.guide5);
    }

    /**
     * Assigns the five drawables in order to the five page image views, which processLogic must
     * look up first.
     */
    private void initGuideView(int resGuide1, int resGuide2, int resGuide3, int resGuide4, int resGuide5) {
        iv_guide1.setImageResource(resGuide1);
        iv_guide2.setImageResource(resGuide2);
        iv_guide3.setImageResource(resGuide3);
        iv_guide4.setImageResource(resGuide4);
        iv_guide5.setImageResource(resGuide5);
    }
}
