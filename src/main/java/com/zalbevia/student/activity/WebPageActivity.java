package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.GlobalSettingManager;

/**
 * A page whose content lives on the server, shown in a WebView under its title.
 */
public class WebPageActivity extends BaseActivity {

    /**
     * A url that is not absolute is taken as a path on the app's server.
     */
    public static void open(Context context, String url, String title) {
        if (!url.startsWith("http")) {
            url = GlobalSettingManager.getBaseUrl(context) + url;
        }
        context.startActivity(new Intent(context, WebPageActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webpage);
        ((TextView) findViewById(R.id.webpage_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webpage_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
