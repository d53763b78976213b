/*
 * Fragment counterpart of QvActivity. onCreateView inflates and binds a rootView that is kept
 * across view recreations, and onActivityCreated runs the same hook order: EventBus registration,
 * createPresenter, initView, setListener, processLogic. onDestroyView releases that setup, so each
 * new view gets a new presenter and registration. The loading dialog, toast and activity-launch
 * helpers match the activity's, with bundles under QvActivity.BASE_INTENT, and back presses go to
 * QvHandleBackUtil.
 */
package com.velvelix.mvpart.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velvelix.mvpart.R;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.qvlib.util.QvHandleBackUtil;
import com.taltalia.qvlib.util.QvToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements HandleBackInterface so QvHandleBackUtil can offer this fragment the back press
 * through onBackPressed.
 */
public abstract class QvFragment<P extends IPresenter> extends Fragment implements IFragment<P>, IView,
        QvHandleBackUtil.HandleBackInterface {

    public interface IntentCallBack {
        void onStart(Intent intent);
    }

    /**
     * Inflated once and not cleared in onDestroyView, so the same view tree comes back when the
     * fragment returns, for example from the back stack.
     */
    protected View rootView;
    /**
     * Set in onAttach, refreshed in onCreateView and cleared in onDestroyView; createIntent and
     * the dialog are built on it.
     */
    protected Context mContext;
    protected final String TAG = this.getClass().getSimpleName();
    //progress dialog
    private ProgressDialog mProgressDialog;

    /**
     * The inflater from the latest onCreateView, kept for subclasses.
     */
    protected LayoutInflater mInflater;
    private Unbinder mUnbinder;
    /**
     * Private, unlike the activity's field; subclasses reach it through getP.
     */
    private P mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContext = getContext();
        // rootView survives view recreation, and ButterKnife binds it on every creation. A
        // reused view is detached from its old parent first, since a view with a parent cannot be
        // added again. Inflating with a null root drops the root element's layout params.
        if (rootView == null) {
            // A layout id of zero or less returns a null view, so the fragment has no UI and
            // nothing is bound.
            if (getLayoutId() > 0) {
                rootView = inflater.inflate(getLayoutId(), null);
                mUnbinder = ButterKnife.bind(this, rootView);
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
            mUnbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup waits until the host activity's onCreate has finished, and it runs again for every
        // new view, since onDestroyView tears it down.
        initData(savedInstanceState);
    }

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
    public void onDestroyView() {
        // Teardown is tied to the view, not the fragment: it reverses initData so the next
        // onActivityCreated can register and create a presenter again, and drops the dialog built
        // on the mContext cleared here.
        super.onDestroyView();
        //EventBus
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        //presenter
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        //butter knife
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
    }

    /**
     * Null before onActivityCreated and after onDestroyView.
     */
    public P getP() {
        return mPresenter;
    }

    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void showLoading(boolean notCancelable) {
        initProgressDialog();
        // Same rules as the activity: a dialog already showing is left alone, and the custom
        // layout is set after show() so ProgressDialog's own view does not replace it.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.setCancelable(!notCancelable);
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    @Override
    public boolean onBackPressed() {
        // True means QvHandleBackUtil reports the press consumed by this fragment; false lets the
        // host carry on.
        return QvHandleBackUtil.handleBackPress(this);
    }

    @Override
    public void hideLoading() {
        // Only dismisses; this class has no full-screen loading variant, so there are no UI flags
        // to restore.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        QvToastUtil.showS(msg);
    }

    @Override
    public void showMessage(int msgResId) {
        QvToastUtil.showS(getString(msgResId));
    }

    @Override
    public void showError(int errorCode, int msgResId) {
        showError(errorCode, getString(msgResId));
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Built lazily on mContext, so it needs a live view; outside touches never dismiss it, and the
     * back-key flag is set per showLoading call.
     */
    private void initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, R.style.CustomDialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    public void startActivity(Class<? extends Activity> c, Bundle args) {
        startActivity(c, args, false);
    }

    /**
     * Does nothing while detached from an activity; args go as one Bundle under
     * QvActivity.BASE_INTENT, and isFinish finishes the host activity, not just this fragment.
     */
    public void startActivity(Class<? extends Activity> c, Bundle args, boolean isFinish) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = createIntent(c);
        if (args != null) {
            intent.putExtra(QvActivity.BASE_INTENT, args);
        }
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    protected Intent createIntent(Class c) {
        // Uses mContext, which is null between onDestroyView and the next onCreateView.
        return new Intent(mContext, c);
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
     * Takes QvActivity.IntentCallBack, which must be non-null; the result is delivered to this
     * fragment's onActivityResult.
     */
    public void startActivityForResult(Class c, int requestCode, QvActivity.IntentCallBack callBack) {
        Intent intent = createIntent(c);
        callBack.onStart(intent);
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class c, QvActivity.IntentCallBack callBack) {
        Intent intent = createIntent(c);
        callBack.onStart(intent);
        startActivity(intent);
    }

    /**
     * Builds the intent directly rather than through createIntent, so overrides of createIntent do
     * not apply here.
     */
    protected void startTargetActivity(Class<?> clazz) {
        startActivity(new Intent(mContext, clazz));
    }

    /**
     * Uses the child fragment manager, so layoutId must be a container inside this fragment's
     * view; an added fragment is shown, otherwise it is added under its simple class name tag.
     */
    protected void showFragment(int layoutId, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(layoutId, fragment, fragment.getClass().getSimpleName());
            }
            transaction.commitAllowingStateLoss();
        }
    }

}
