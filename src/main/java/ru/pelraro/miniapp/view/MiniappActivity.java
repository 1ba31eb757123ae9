package ru.pelraro.miniapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.miniapp.presentation.MiniappViewModel;

/**
 * Runs one mini-app, a web page, in a web view.
 */
@AndroidEntryPoint
public class MiniappActivity extends Hilt_MiniappActivity implements MiniappViewModel.View {

    private static final String EXTRA_URL = "miniapp_url";

    private WebView webView;

    public static Intent createIntent(Context context, String url) {
        return new Intent(context, MiniappActivity.class).putExtra(EXTRA_URL, url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        ViewModelObtainerKt.obtainViewModel(this, MiniappViewModel.class, (MiniappViewModel.View) this,
                getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void loadMiniapp(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
