/*
 * Base activity that shows a WebView page for a signed-in account and leaves the page logic to a
 * presenter. onCreate inflates the layout and asks the subclass for an interactor wrapping the
 * WebView and a presenter built around it. It then initializes the presenter, wires the file
 * chooser to the presenter's attach receiver and starts the presenter, before setting up the
 * toolbar and status bar. The presenter calls back through its View interface to show titles,
 * progress and errors, to start intents, or to close. A runtime failure during setup opens the
 * default deep link and closes the activity.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.my.mail.R;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.webview.attach.WebViewFileChooserDelegate;
import ru.pelraro.uikit.view.pulltorefresh.IndeterminateProgressBar;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AbstractAuthorizedWebViewActivity")
public abstract class AbstractAuthorizedWebViewActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor> extends AccessActivity implements AuthorizedWebViewPresenter.View {
    private static final Log log = Log.getLog(AbstractAuthorizedWebViewActivity.class);
    protected P presenter;
    private IndeterminateProgressBar progressBar;
    private WebView webView;
    /**
     * Set in onCreate from the presenter's attach receiver. File chooser requests and their
     * results both pass through it.
     */
    private WebViewFileChooserDelegate fileChooserDelegate = null;

    /**
     * Posts finish to the current thread's handler instead of calling it at once, so
     * showNotAuthorized returns right after queuing its toast and the activity closes on a later
     * message.
     */
    private void finishDeferred() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AbstractAuthorizedWebViewActivity.this.finish();
            }
        });
    }

    /**
     * Uses the account_login extra unless it is null or empty. Otherwise it takes the login of the
     * mailbox profile in the application's mailbox context, and returns null when there is no
     * profile.
     */
    @Nullable
    private String getAccountLogin() {
        String login = getIntent().getStringExtra("account_login");
        if (!TextUtils.isEmpty(login)) {
            return login;
        }
        MailboxProfile profile = ((MailApplication) getApplication()).getMailboxContext().getProfile();
        if (profile != null) {
            return profile.getLogin();
        }
        return null;
    }

    private void configureStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    /**
     * Reads the web view configuration on each call. It only controls whether the progress bar is
     * shown, never whether it is hidden.
     */
    private boolean isFeatureEnabled() {
        return ConfigurationRepository.getRepository(getApplicationContext()).getConfiguration().getWebViewConfig().isProgressEnabled();
    }

    private void openDefaultDeeplinkAndFinish() {
        getDeeplinkInteractor().navigate(InternalDeeplinkNavigation.DEFAULT);
        finish();
    }

    @NonNull
    protected abstract P createPresenter(@NonNull Context context, @NonNull I interactor, String accountLogin);

    @NonNull
    protected abstract I createInteractor(WebView webView);

    @Override
    public void showError(int messageResId) {
        Toast.makeText(this, getString(messageResId), Toast.LENGTH_LONG).show();
    }

    /**
     * A subclass may supply another layout, but it must still contain the progress, toolbar and
     * authorized_web_view ids that onCreate and setupToolbar look up.
     */
    protected int getLayoutId() {
        return R.layout.web_view_activity;
    }

    protected P getPresenter() {
        return this.presenter;
    }

    /**
     * Returns null when the intent has no extra_url.
     */
    protected String getInitialUrl() {
        return getIntent().getStringExtra("extra_url");
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Clears the title so that only text later passed to showTitle appears. The back icon comes
     * from the configuration returned by createToolbarConfiguration.
     */
    protected void setupToolbar() {
        CustomToolbar customToolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(customToolbar);
        getSupportActionBar().setTitle("");
        ToolbarManager toolbarManager = new ToolbarConfigurator().createManagerWithConfiguration(this, customToolbar, createToolbarConfiguration());
        getSupportActionBar().setHomeAsUpIndicator(toolbarManager.getConfiguration().getBackIcon());
    }

    protected void goBack() {
        onBackPressed();
    }

    protected boolean isChangeAccountRequested() {
        return getIntent().getBooleanExtra("extra_change_account", false);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Every closing path goes through here, including close, deep link navigation and the deferred
     * finish, so the presenter gets onFinish first. The null check covers the case where
     * createPresenter threw in onCreate and the fallback then calls finish before any presenter
     * exists.
     */
    @Override
    public void finish() {
        P currentPresenter = getPresenter();
        if (currentPresenter != null) {
            currentPresenter.onFinish();
        }
        super.finish();
    }

    @Override
    public void openDeeplinkAndFinish() {
        openDefaultDeeplinkAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any RuntimeException from these steps, for example from createPresenter, is logged and
        // leads to the default deep link instead of a crash.
        try {
            setContentView(getLayoutId());
            this.progressBar = (IndeterminateProgressBar) findViewById(com.vk.qr.R.id.progress);
            this.webView = (WebView) findViewById(R.id.authorized_web_view);
            this.presenter = createPresenter(this, createInteractor(this.webView), getAccountLogin());
            // Order matters: initialize comes first, then the file chooser delegate is built from
            // the attach receiver, then start.
            this.presenter.initialize();
            this.fileChooserDelegate = new WebViewFileChooserDelegate(this.presenter.getAttachReceiver(), this);
            this.presenter.start();
            setupToolbar();
            configureStatusBar();
            // Sets the opening animation pair. onPause later sets the closing exit animation.
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        } catch (RuntimeException e) {
            log.e("Web view init error", e);
            openDefaultDeeplinkAndFinish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home/up item triggers goBack, which means a back press.
        if (menuItem.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, R.anim.activity_close_exit);
    }

    @Override
    public void showTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    protected ThemeToolbarConfiguration createToolbarConfiguration() {
        return null;
    }

    @Override
    public boolean onShowFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
        return this.fileChooserDelegate.showFileChooser(this, fileChooserParams);
    }

    @Override
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent intent) {
        super.onRequestResult(requestCode, resultCode, intent);
        this.fileChooserDelegate.handleResult(requestCode, resultCode, intent);
    }

    @Override
    public void showProgress(boolean show) {
        // Showing needs both the flag and the feature setting, while hiding always applies. For
        // example, showProgress(true) with the feature off leaves the bar as it was.
        if (show && isFeatureEnabled()) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setIndeterminate(true);
        } else if (!show) {
            this.progressBar.setVisibility(View.GONE);
            this.progressBar.setIndeterminate(false);
        }
    }

    @Override
    public void showNotAuthorized(String login) {
        // The login is formatted into the message. The activity closes after the toast is queued.
        Toast.makeText(this, getString(R.string.error_you_not_authorizes, login), Toast.LENGTH_LONG).show();
        finishDeferred();
    }
}
