/*
 * Base activity for the MVP layer. onCreate runs an optional onPreStart gate, registers the
 * activity with QvBaseApp, inflates and binds the layout, then calls the subclass hooks in a fixed
 * order: EventBus registration, createPresenter, initView, setListener, processLogic. onResume
 * builds the system-bar styling once on API 23 and later, and onDestroy releases what setup
 * created. A lazily built ProgressDialog backs all the loading methods, and other helpers toggle
 * immersive navigation-bar flags, run fragment transactions and start activities with a bundle
 * under BASE_INTENT.
 */
package com.velvelix.mvpart.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.velvelix.mvpart.R;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvHandleBackUtil;
import com.taltalia.qvlib.util.QvToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * P is the presenter type built by createPresenter and exposed through getP; IView's loading and
 * message calls are answered by the dialog and toast helpers below.
 */
public abstract class QvActivity<P extends IPresenter> extends AppCompatActivity implements IActivity<P>, IView {

    /**
     * Extra key under which the startActivity overloads store the args bundle; QvFragment uses the
     * same key, so a receiving activity reads one key whichever side started it.
     */
    public static final String BASE_INTENT = "BASE_INTENT_BUNDLE";

    /**
     * Simple name of the runtime subclass, not of this base class.
     */
    protected final String TAG = this.getClass().getSimpleName();
    //view
    protected Activity mContext;
    /**
     * Created lazily by initProgressDialog and shared by every loading method; onDestroy dismisses
     * and drops it.
     */
    protected ProgressDialog mProgressDialog;
    //bind
    private Unbinder mUnbinder;
    //status bar
    private ImmersionBar immersionBar;
    /**
     * Read by onResume only when it first builds the bar, so a change after that first onResume
     * does not restyle the existing bar.
     */
    private boolean isDarkFont;
    private boolean isFullScreenMode;
    //presenter
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set first so onPreStart, initView and the dialog helpers can use it;
        // isViewAttached reports on it.
        mContext = this;
        // The subclass's isDarkFont() is the default; setDarkFont in initView or later still wins.
        isDarkFont = isDarkFont();
        // A false onPreStart finishes the activity before it is added to QvBaseApp or given a
        // layout, and the return skips initData, so no presenter is created.
        if (!onPreStart()) {
            finish();
            return;
        }
        QvBaseApp.addActivity(this);
        // A layout id of zero or less means no content view and no ButterKnife binding, leaving
        // mUnbinder null for the check in onDestroy.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            mUnbinder = ButterKnife.bind(this);
        }
        initData(savedInstanceState);
    }

    /**
     * The order matters: EventBus is registered and the presenter exists before initView, and
     * listeners are attached before processLogic starts work that may call back into the view.
     */
    private void initData(Bundle savedInstanceState) {
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        mPresenter = createPresenter();
        initView(savedInstanceState);
        setListener();
        processLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bar styling only happens on API 23 (M) and later, and only once per activity, because
        // immersionBar stays non-null until onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (immersionBar == null) {
                // The orientation at that first resume picks the style: landscape gets transparent
                // bars, anything else a black navigation bar.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    immersionBar = ImmersionBar.with(this).transparentBar();
                } else {
                    immersionBar = ImmersionBar.with(this).navigationBarColor(android.R.color.black);
                }
                // keyboardMode makes the window resize for the soft keyboard, so input fields are
                // not covered.
                immersionBar.statusBarDarkFont(isDarkFont, 0.2f)
                        .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                        .init();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restyles the already built bar on rotation only when full-screen mode is on: landscape
        // makes the bars transparent, portrait restores getStatusBarColor and a black navigation
        // bar.
        if (isFullScreenMode && null != immersionBar) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                immersionBar.transparentBar().init();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                immersionBar.statusBarColor(getStatusBarColor()).navigationBarColor(android.R.color.black).init();
            }
        }
    }

    /**
     * Read once in onCreate as the starting value of the status-bar font setting.
     */
    protected abstract boolean isDarkFont();

    /**
     * Only consulted when onConfigurationChanged restyles the bars for portrait.
     */
    protected abstract int getStatusBarColor();

    /**
     * Must run before the first onResume to affect the bar, since the bar is built only once
     * there.
     */
    public void setDarkFont(boolean isDarkFont) {
        this.isDarkFont = isDarkFont;
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the bar, the EventBus registration, the presenter, the bindings and the
        // progress dialog, then clears mContext, so isViewAttached reports false afterwards.
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        //EventBus
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        //mvp
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        //ButterKnife
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        //progress dialog
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        //view
        mContext = null;
        QvBaseApp.removeActivity(this);
    }

    /**
     * Null before initData runs and again after onDestroy.
     */
    public P getP() {
        return mPresenter;
    }

    @Override
    public void showLoading() {
        // The default loading dialog can be cancelled with the back key.
        showLoading(false);
    }

    @Override
    public void showLoading(boolean notCancelable) {
        initProgressDialog();
        // A dialog already on screen is left as is, so repeated calls neither stack dialogs nor
        // change its cancelable flag.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            // notCancelable true gives setCancelable(false), so back cannot dismiss it; outside
            // touches never dismiss it (see initProgressDialog).
            mProgressDialog.setCancelable(!notCancelable);
            mProgressDialog.show();
            // The custom layout is set after show() because show() first creates the dialog, and
            // ProgressDialog installs its own view then, which would override an earlier
            // setContentView.
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    /**
     * Shows the shared loading dialog with the navigation bar hidden: its window is held
     * unfocusable while it appears and gets the immersive flags, then focus is allowed again.
     */
    protected void showFullScreenLoading() {
        initProgressDialog();
        Window window = mProgressDialog.getWindow();
        // Without a window the immersive flags cannot be applied, so it falls back to the plain,
        // cancelable loading dialog.
        if (window == null) {
            LogUtil.e("window is null!");
            showLoading();
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Unlike showLoading, the cancelable flag is not touched here, so it keeps whatever the
        // last showLoading set.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
        View decorView = window.getDecorView();
        setFullScreenViewState(decorView, true);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // After dismissing, the immersive flags are cleared from the dialog's decor view, so a
        // later plain showLoading that reuses this dialog does not hide the navigation bar.
        if (mProgressDialog != null) {
            Window window = mProgressDialog.getWindow();
            if (window == null) {
                LogUtil.e("window is null!");
                return;
            }
            View decorView = window.getDecorView();
            setFullScreenViewState(decorView, false);
        }

    }

    @Override
    public void showMessage(String message) {
        QvToastUtil.showS(message);
    }

    @Override
    public void showMessage(int resId) {
        QvToastUtil.showS(getString(resId));
    }

    @Override
    public void showError(int errorCode, int strResId) {
        // Resolves the string resource and forwards to the String overload with the same error
        // code.
        showError(errorCode, getString(strResId));
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Runs after super.onCreate but before any layout or presenter exists; returning false
     * finishes the activity at once.
     */
    protected boolean onPreStart() {
        return true;
    }

    /**
     * Builds the dialog once against mContext with the CustomDialog style; the back-key cancel
     * flag is set on each showLoading call instead.
     */
    protected void initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, R.style.CustomDialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * Applies the immersive flags to the activity's own window; a given callback runs 300 ms
     * later, posted on the decor view so it runs on the main thread.
     */
    protected void hideNavigationBar(CallBack callBack) {
        LogUtil.i("hideNavigationBar");
        Window window = getWindow();
        View decorView = window.getDecorView();
        setFullScreenViewState(decorView, true);
        if (callBack != null) {
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBack.onComplete();
                }
            }, 300);
        }
    }

    /**
     * Reads the current system UI flags and sets or clears only HIDE_NAVIGATION and
     * IMMERSIVE_STICKY, keeping the rest. Example: flags 0 with fullScreen true become
     * HIDE_NAVIGATION | IMMERSIVE_STICKY, and false removes just those two bits again.
     */
    private void setFullScreenViewState(View decorView, boolean fullScreen) {
        int uiOptions = decorView.getSystemUiVisibility();
        if (fullScreen) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Mirror of hideNavigationBar: clears the two immersive bits and runs the callback 300 ms
     * later.
     */
    protected void showNavigationBar(CallBack callBack) {
        LogUtil.i("showNavigationBar");
        Window window = getWindow();
        View decorView = window.getDecorView();
        setFullScreenViewState(decorView, false);
        if (callBack != null) {
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBack.onComplete();
                }
            }, 300);
        }
    }

    /**
     * Completion hook for hideNavigationBar and showNavigationBar, run once after the 300 ms
     * delay.
     */
    public interface CallBack {
        void onComplete();
    }

    protected void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            // Uses the decor view's window token, so the keyboard closes whichever view in this
            // window has focus; 0 adds no extra hide conditions.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // QvHandleBackUtil gets the first chance to consume back; the default handling runs only
        // when it returns false.
        if (!QvHandleBackUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Shows the fragment if it is already added, otherwise adds it into layoutId tagged with its
     * simple class name; other fragments in that container stay visible, so callers pair this with
     * hideFragment.
     */
    protected void showFragment(int layoutId, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(layoutId, fragment, fragment.getClass().getSimpleName());
            }
            // Committing with possible state loss avoids an exception after onSaveInstanceState,
            // at the risk of the change being lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    protected void hideFragment(Fragment hide) {
        if (hide != null && hide.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(hide).commitAllowingStateLoss();
        }
    }

    /**
     * Puts this fragment in place of whatever sits in layoutId, without a back-stack entry.
     */
    protected void replaceFragment(int layoutId, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(layoutId, fragment, fragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }

    @Deprecated
    protected void removeFragment() {
        // With more than one back-stack entry the top one is popped; with one or none the activity
        // finishes instead.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void startActivity(Class<? extends Activity> c, Bundle args) {
        startActivity(c, args, false);
    }

    /**
     * args travel as one nested Bundle under BASE_INTENT, not as separate extras, and null adds
     * nothing; with finish true this activity finishes right after starting the new one.
     */
    public void startActivity(Class<? extends Activity> c, Bundle args, boolean finish) {
        Intent intent = createIntent(c);
        if (args != null) {
            intent.putExtra(BASE_INTENT, args);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /**
     * Every intent helper builds its explicit intent here, so a subclass override changes all of
     * them.
     */
    protected Intent createIntent(Class c) {
        return new Intent(this, c);
    }

    public void startActivity(Class c) {
        Intent intent = createIntent(c);
        startActivity(intent);
    }

    public void startActivityForResult(Class c, int requestCode) {
        Intent intent = createIntent(c);
        startActivityForResult(intent, requestCode);
    }

    /**
     * callBack is called unconditionally before the launch, so it must not be null; it can add
     * extras or flags.
     */
    public void startActivityForResult(Class c, int requestCode, IntentCallBack callBack) {
        Intent intent = createIntent(c);
        callBack.onStart(intent);
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class c, IntentCallBack callBack) {
        Intent intent = createIntent(c);
        callBack.onStart(intent);
        startActivity(intent);
    }

    public interface IntentCallBack {
        void onStart(Intent intent);
    }

    /**
     * True from onCreate until onDestroy clears mContext, so callers can check it before touching
     * the view.
     */
    public boolean isViewAttached() {
        return mContext != null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With exactly one back-stack entry the back key finishes the activity instead of popping
        // that last entry, and returns true to consume the key; otherwise the default handling
        // runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && (getSupportFragmentManager().getBackStackEntryCount() == 1)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fulfils IView by returning the activity itself.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
