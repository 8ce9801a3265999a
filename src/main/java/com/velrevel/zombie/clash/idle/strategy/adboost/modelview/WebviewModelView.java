/*
 * Hosts a WebView with JavaScript and file access enabled that fills the activity. JavaScript
 * prompt() calls are routed to JsBridge.handlePrompt, with this object as the target, and its
 * result is returned to the page. JsBridge.inject runs after every page load. A url extra, when
 * present, is loaded at once; subclasses load their own pages after calling onCreate. The
 * remaining lifecycle methods do nothing here.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenratra.utils.b.JsBridge;
import com.velrevel.zombie.clash.idle.strategy.R;

public class WebviewModelView implements  BaseModelView {

    /**
     * Package-visible so subclasses can use them; both are null until onCreate runs.
     */
    Activity activity;
    WebView webView;
    private String url;

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // Without an intent, url stays null and nothing is loaded at the end.
        if(activity.getIntent() != null) {
            String url = activity.getIntent().getStringExtra("url");
            this.url = url;
        }
        activity.setContentView(R.layout.legionzombie_web);
        webView = (WebView)activity.findViewById(R.id.legionzombie_webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The page templates are files of the app; from target API 30 on, file access is off by
        // default.
        webSettings.setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient() {
            // JS calls into native code through prompt()
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Every prompt is answered with the bridge result and true is returned, so no
                // native prompt dialog is shown.
                result.confirm(JsBridge.handlePrompt(WebviewModelView.this.activity,view,WebviewModelView.this,message));
                return true;
            };
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished load, including reloads and each switch between template
                // pages.
                JsBridge.inject(view);
            }
        });

        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public boolean onBackPressed(){

        // The default result; OfferModelView overrides it and returns false after handling back on
        // its detail page.
        return true;

    }

    @Override
    public void onResume() {

    }
}
