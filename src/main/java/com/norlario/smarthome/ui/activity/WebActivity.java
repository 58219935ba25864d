/*
 * Shows a web page in a WebView, with the address and the title taken from the url and title
 * extras of the launching intent. initView configures the WebView settings, the progress bar and
 * the back handling, and initData loads the page. The progress bar follows loading and hides at
 * 100. Both the back icon and the hardware back key step back through the WebView history before
 * leaving the screen.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.view.LoadingDialog;

public class WebActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.web_view)
    WebView wvAd;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    //加载对话框
    private LoadingDialog loadingDialog;
    /**
     * Dismissing here relies on loadingDialog having been created in initView.
     */
    WebViewClient client = new WebViewClient() {
        /**
         * 加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            loadingDialog.dismiss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void getIntent(Intent intent) {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and the value is passed to
            // loadUrl as it is.
            final String url = intent.getStringExtra("url");
            wvAd.loadUrl(url);
            tvTitle.setText(intent.getStringExtra("title"));
        }
    }

    @Override
    protected void initView() {
        //加载对话框
        loadingDialog = new LoadingDialog(this);

        // Each settings call fetches the same WebSettings object. Wide viewport plus overview mode
        // lays pages out at their own viewport width and scales them to fit the screen, while zoom
        // support is turned off.
        wvAd.getSettings().setJavaScriptEnabled(true);
        wvAd.getSettings().setSupportZoom(false);
        wvAd.getSettings().setBuiltInZoomControls(true);
        wvAd.getSettings().setUseWideViewPort(true);
        wvAd.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvAd.getSettings().setLoadWithOverviewMode(true);
        wvAd.setWebViewClient(client);
        wvAd.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // progress runs 0 to 100: at 100 the bar is hidden, below that it is shown with
                // the current value; the null checks cover mPb after unbind clears it.
                if (progress == 100) {
                    if (null != mPb) {
                        mPb.setVisibility(View.GONE);
                    }
                } else {
                    if (null != mPb) {
                        mPb.setVisibility(View.VISIBLE);
                        mPb.setProgress(progress);
                    }
                }
            }
        });

        wvAd.removeJavascriptInterface("searchBoxJavaBredge_");   //移除该JS接口

        mIvBack.setOnClickListener((v) ->
        {
            // The back icon walks back through page history and finishes the activity only when no
            // earlier page remains.
            if (wvAd.canGoBack()) {
                wvAd.goBack();
            } else {
                finish();
            }
        });

        wvAd.setOnKeyListener((v, keyCode, event) -> {

            // Only ACTION_DOWN is handled, so one press steps back once. Returning true consumes
            // the key so the activity does not also close, and false leaves the default back
            // handling in place.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && wvAd.canGoBack()) {
                    wvAd.goBack();
                    return true;
                }
            }
            return false;
        });

    }

}
