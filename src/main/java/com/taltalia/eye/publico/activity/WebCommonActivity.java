/*
 * A general web page screen. The caller passes a URL and a string resource id for the title.
 * processLogic closes the screen if the URL is null or empty; otherwise it loads the URL with
 * JavaScript enabled and a WebViewClient that shows a loading indicator while each page loads.
 * Links with the js scheme are never loaded; the one with authority webview and function=sendLog
 * opens AppReportActivity.
 */
package com.taltalia.eye.publico.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.config.view.AppReportActivity;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.qvlib.util.LogUtil;

public class WebCommonActivity extends TitlebarBaseActivity {


    public static final String INTENT_TARGET_URL = "intent_target_url";
    /**
     * Holds a string resource id, an int, not the title text itself; -1 means no title.
     */
    public static final String INTENT_TITLE = "intent_title";

    @BindView(R.id.public_webview)
    WebView webview;

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    public void processLogic() {
        String url = getIntent().getStringExtra(INTENT_TARGET_URL);
        int title = getIntent().getIntExtra(INTENT_TITLE, -1);
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("url is null");
            finish();
            return;
        }
        // Example: if INTENT_TITLE is missing, title is -1 and the bar stays empty; any other
        // value goes to getString and must be a valid resource id.
        setTitlebar(title == -1 ? "" : getString(title));
        webview.loadUrl(url);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // After the view is detached, every navigation is blocked by returning true.
                if (!isViewAttached()) return true;
                Uri uri = request.getUrl();
                // "js://webview?function=..." links call back into the app
                if (uri.getScheme() != null && uri.getScheme().equals("js")) {
                    if ("webview".equals(uri.getAuthority())) {
                        String function = uri.getQueryParameter("function");
                        LogUtil.i("click: "  + function);
                        doJsFunction(function);
                    }
                    // Every js-scheme URL is consumed here, even when its authority is not
                    // webview, so the WebView never tries to load it.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading indicator is touched only while the view is attached, the same guard
                // used for URL handling.
                if (!isViewAttached()) return;
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isViewAttached()) return;
                hideLoading();
            }
        });
    }

    private void doJsFunction(String function) {
        // A js link with no function parameter gives null and is ignored; names other than sendLog
        // fall through the switch and do nothing.
        if (function == null) return;
        switch (function) {
            case "sendLog":
                startActivity(AppReportActivity.class);
                break;
        }
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_activity_web_common;
    }

}
