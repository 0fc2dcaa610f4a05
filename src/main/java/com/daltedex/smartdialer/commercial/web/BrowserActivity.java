/*
 * Shows a web page in a WebView with JavaScript enabled, titled from an intent extra. The back key
 * walks the WebView history before closing the screen. The WebView is destroyed together with the
 * activity.
 */
package com.daltedex.smartdialer.commercial.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.game.matrix_crazygame.R;

/**
 * A WebView page on the url of "target_forward_url" (or "EXTRA_URL"), titled by
 * "target_forward_title". It stores the WebView's user agent for the app's requests.
 */
public class BrowserActivity extends BaseAppCompatActivity {
    public static final String EXTRA_FORWARD_URL = "target_forward_url";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_FORWARD_TITLE = "target_forward_title";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_browser);
        mWebView = findViewById(R.id.browser_web);
        // Read before any page loads and stored again on every open, overwriting the earlier
        // value.
        PrefUtil.setKey(PrefKeys.WEBVIEW_USER_AGENT, mWebView.getSettings().getUserAgentString());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());

        TextView title = findViewById(R.id.browser_title);
        title.setText(getIntent().getStringExtra(EXTRA_FORWARD_TITLE));
        findViewById(R.id.browser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra(EXTRA_FORWARD_URL);
        // EXTRA_FORWARD_URL takes precedence; EXTRA_URL is read only when it is null or empty.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra(EXTRA_URL);
        }
        TLog.i("BrowserActivity", "load %s", url);
        // With neither extra set, the screen still opens and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the activity goes away.
        mWebView.destroy();
        super.onDestroy();
    }
}
