/*
 * Shows the page behind a tapped push in a full-screen WebView with JavaScript enabled. A progress
 * layout stays visible until a page finishes loading. The address comes from the launching
 * intent's extra when present, otherwise from the shared static Constants.WEBURL, which the push
 * service or the splash screen sets.
 */
package com.melvolio.push;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvolio.ramadan.R;
import com.melvolio.utils.Constants;

public class PushNotificationActivity extends AppCompatActivity {
    /**
     * View references, bound in onCreate.
     */
    WebView webView;
    Toolbar toolbar;
    private TextView mTitle;
    LinearLayout progressLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification);
        toolbar = findViewById(R.id.app_bar);
        mTitle = toolbar.findViewById(R.id.tvTitle);

        setSupportActionBar(toolbar);
        progressLayout = findViewById(R.id.progressLayout);
        // The WebView stays hidden and the progress layout stays shown until onPageFinished swaps
        // them.
        progressLayout.setVisibility(View.VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTitle.setText(getResources().getString(R.string.app_name));
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webView = findViewById(R.id.webView);
        webView.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A notification's tap carries its address, which outlives a restarted process.
        if (getIntent().hasExtra(Constants.KEY_URL)) {
            Constants.WEBURL = getIntent().getStringExtra(Constants.KEY_URL);
        }
        webView.loadUrl(Constants.WEBURL);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Reveals the page and hides the progress layout once loading ends.
                webView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // From Marshmallow on, the request-based callback is forwarded to the older
                // four-argument form with the error code, the description and the failing URL.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }
        });
    }
}
