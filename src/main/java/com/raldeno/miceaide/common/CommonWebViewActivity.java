/*
 * Shows a web page in a WebView under a title bar, with a progress bar, reading the title, URL and
 * share flag from the launching intent. When the share flag is set, the right title-bar icon opens
 * ShareActivity with the SHARE_* extras. The back key steps through page history before leaving.
 * The WebView follows the activity's resume, pause and destroy.
 */
package com.raldeno.miceaide.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.share.ShareActivity;

public class CommonWebViewActivity extends BaseActivity {
    private WebView wvPage;

    private String title;
    private String url;
    private boolean share;
    private final static String TAG = "CommonWebViewActivity";
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void init() {
        // Order matters: findView reads title, url and share, which getExras fills.
        getExras();
        findView();
    }

    protected void findView() {
        getCommonTitle().setText(title);

        if (share) {
            getRight().setImageDrawable(getResources().getDrawable(R.mipmap.fenxiang));
            getRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShareActivity.class);
                    // Share data comes from separate SHARE_* extras, not from the page's own title
                    // and URL; "image" and "content" use literal keys.
                    intent.putExtra(ProjectConstant.WV_URL, getIntent().getStringExtra(ProjectConstant.SHARE_URL));
                    intent.putExtra(ProjectConstant.WV_TITLE, getIntent().getStringExtra(ProjectConstant.SHARE_TITLE));
                    intent.putExtra("image", getIntent().getStringExtra(ProjectConstant.SHARE_IMAGE));
                    intent.putExtra("content", getIntent().getStringExtra("content"));
                    startActivity(intent);
                }
            });
        }
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        wvPage = (WebView) findViewById(R.id.wv_page);
        wvPage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each clicked link loads in this same WebView, and returning true marks the URL
                // as handled here.
                view.loadUrl(url);
                return true;
            }
        });

        wvPage.getSettings().setJavaScriptEnabled(true);
        wvPage.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport plus overview mode fits pages wider than the screen to its width.
        wvPage.getSettings().setUseWideViewPort(true);
        wvPage.getSettings().setLoadWithOverviewMode(true);
        wvPage.getSettings().setDomStorageEnabled(true);
        wvPage.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvPage.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if hidden and sets its
                // progress, so a new page load brings it back.
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wvPage.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 网页有历史记录时返回键后退网页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvPage.canGoBack()) {
            wvPage.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取传递过来的数据
     */
    protected void getExras() {
        title = getIntent().getStringExtra(ProjectConstant.WV_TITLE);
        url = getIntent().getStringExtra(ProjectConstant.WV_URL);
        share = getIntent().getBooleanExtra(ProjectConstant.SHARE, false);
    }


    @Override
    protected void onResume() {
        // The null checks skip a WebView that is not created yet or was already destroyed.
        if (wvPage != null) {
            wvPage.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (wvPage != null) {
            wvPage.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (wvPage != null) {
            // Cleared after destroy so later lifecycle calls skip it through the null checks.
            wvPage.destroy();
            wvPage = null;
        }
        super.onDestroy();
    }
}
