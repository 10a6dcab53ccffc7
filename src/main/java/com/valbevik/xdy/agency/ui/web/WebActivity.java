package com.valbevik.xdy.agency.ui.web;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.util.SpUtil;

/**
 * 网页: the "_url" extra under the "_title" extra
 */
public class WebActivity extends FxActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle(bundle.getString("_title"));
        String url = bundle.getString("_url");
        // A url without a scheme is a page of the app's server.
        if (Uri.parse(url).getScheme() == null) {
            url = new SpUtil().getServerUrl() + url;
        }
        WebView webView = (WebView) getView(R.id.web_view);
        // Links open inside this page.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
