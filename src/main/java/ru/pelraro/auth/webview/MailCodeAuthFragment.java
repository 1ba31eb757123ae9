package ru.pelraro.auth.webview;

import android.accounts.AccountManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.Authenticator;

/**
 * Sign-in with a one-time code, on the service's code sign-in page ("extra_url" of the arguments).
 * The page gets the login and the password the app will keep for the account (a random one, made
 * by the login screen), and, once the user has entered the code, sets that password and goes to a
 * page with {@code code_auth_result=ok}; the login then signs in with that password as usual.
 * {@code code_auth_result=cancel} goes back to the login screen.
 */
@AndroidEntryPoint
public class MailCodeAuthFragment extends Hilt_MailCodeAuthFragment {

    static final String RESULT_PARAM = "code_auth_result";

    @Inject
    Analytics analytics;

    private WebView webView;

    public static MailCodeAuthFragment newInstance(Bundle codeAuthArgs) {
        MailCodeAuthFragment fragment = new MailCodeAuthFragment();
        fragment.setArguments(codeAuthArgs);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CodeAuthWebViewClient());
        if (savedInstanceState == null) {
            Bundle args = requireArguments();
            webView.postUrl(args.getString("extra_url"), buildPostData(args));
        } else {
            webView.restoreState(savedInstanceState);
        }
        return webView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    private static byte[] buildPostData(Bundle args) {
        try {
            String body = "login=" + URLEncoder.encode(String.valueOf(args.getString(AccountManager.KEY_ACCOUNT_NAME)), "UTF-8")
                    + "&password=" + URLEncoder.encode(String.valueOf(args.getString(AccountManager.KEY_PASSWORD)), "UTF-8")
                    + "&from=" + URLEncoder.encode(String.valueOf(args.getString("extra_from")), "UTF-8");
            return body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean handleResultPage(Uri uri) {
        String result = uri.getQueryParameter(RESULT_PARAM);
        if (result == null) {
            return false;
        }
        Bundle args = requireArguments();
        if ("ok".equals(result)) {
            authenticate(args.getString(AccountManager.KEY_ACCOUNT_NAME), args.getString(AccountManager.KEY_PASSWORD),
                    Authenticator.Type.valueOf(args.getString("mailru_accountType", Authenticator.Type.DEFAULT.toString())));
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
        return true;
    }

    private class CodeAuthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleResultPage(request.getUrl());
        }
    }
}
