/*
 * Lets the user pick one of the stored mailbox accounts and then runs a settings action for it.
 * The action name comes from the intent extra keyed by R.string.extra_action and maps to an Action
 * constant. onCreate loads the profiles and may filter them by the acc_regexp pattern. It then
 * either finishes, applies the action straight to a single account, or shows the list.
 * Action.apply usually starts the constant's activity with the caller's extras plus account_login.
 * The VisibilityController read from the intent decides which logins can be chosen.
 */
package ru.pelraro.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.auth.MailboxDomainRegexpPredicate;
import ru.pelraro.ui.auth.qr.LeelooPopupDialog;
import ru.pelraro.ui.auth.qr.popup.QrWebLoginConfirmPopup;
import ru.pelraro.ui.fragments.adapter.AccountChooserAdapter;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.ui.webview.ChangePasswordActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ChooseAccountActivity")
public class ChooseAccountActivity extends BaseMailActivity implements AdapterView.OnItemClickListener {
    /**
     * Built in onCreate before any branch, so onDestroy can unregister its accounts observer even
     * when the activity finishes at once.
     */
    private AccountChooserAdapter adapter;
    /**
     * Read from the intent in initVisibilityController, ALL when absent; it gates taps and the
     * single-account shortcut and supplies the footer text.
     */
    private VisibilityController visibilityController;

    /**
     * Each constant pairs the MailFeature handed to the adapter (null for DELETE_ACCOUNT,
     * CHANGE_PHONE and QR) with the activity the default apply starts; the action extra must hold
     * the constant's exact name.
     */
    public enum Action {
        EDIT_FOLDERS_LIST(MailFeature.httpStandardFeature, FoldersSettingsActivity.class),
        FILTERS(MailFeature.httpExtraFeature, FiltersSettingsActivity.class),
        DELETE_ACCOUNT(null, DeleteAccountActivity.class),
        CHANGE_PHONE(null, AccountPhoneSettingsActivity.class),
        PAYMENTS(MailFeature.paymentCenterFeature, AuthorizedWebViewActivity.class),
        ADD_PHONE(MailFeature.addPhoneSettingFeature, AuthorizedWebViewActivity.class),
        RECOVERY(MailFeature.recoverySettingFeature, AuthorizedWebViewActivity.class),
        CHANGE_PASSWORD(MailFeature.changePasswordFeature, ChangePasswordActivity.class),
        OAUTH(MailFeature.oauthSettingFeature, AuthorizedWebViewActivity.class),
        GARAGE(MailFeature.garageSettingFeature, AuthorizedWebViewActivity.class),
        /**
         * Ignores its class and opens the URL from the extra_url extra through the Navigator,
         * handing the login over through the executor's extras rather than an intent.
         */
        MANAGE_SUBSCRIPTIONS(MailFeature.manageSubscriptionFeature, AuthorizedWebViewActivity.class) {
            @Override
            public void apply(Activity activity, MailboxProfile account) {
                ContextExecutor<Activity> executor = new ActivityContextExecutor(activity);
                executor.getExtras().putString("account_login", account.getLogin());
                Locator.from(activity).locate(Navigator.class).navigate(activity.getIntent().getStringExtra("extra_url")).observe(Schedulers.mainThread(), new PendingActionObserver(executor));
            }
        },
        /**
         * Has no class because apply is overridden: it shows a QR web-login confirmation popup
         * instead of starting an activity, and the host must be a FragmentActivity for the cast to
         * succeed.
         */
        QR(null, null) {
            @Override
            public void apply(final Activity activity, final MailboxProfile account) {
                Bundle extras = activity.getIntent().getExtras();
                // The login is added to the bundle taken from the intent's extras, and that bundle
                // is what the popup is built from.
                extras.putString("account_login", account.getLogin());
                LeelooPopupDialog.show((FragmentActivity) activity, QrWebLoginConfirmPopup.newInstance(extras));
            }
        };

        private final MailFeature mMailFeature;
        private final Class<?> clazz;

        private Action(MailFeature mailFeature, Class<?> clazz) {
            mMailFeature = mailFeature;
            this.clazz = clazz;
        }

        /**
         * Copies the chooser's extras, drops the action key so the started activity does not
         * receive the chooser's action name, adds account_login and starts clazz. Example: FILTERS
         * with extras {action=FILTERS, header_text=h} starts FiltersSettingsActivity with
         * {header_text=h, account_login=login}.
         */
        public void apply(Activity activity, MailboxProfile account) {
            Intent intent = new Intent(activity, clazz);
            Bundle bundle = new Bundle(activity.getIntent().getExtras());
            bundle.remove(activity.getString(R.string.extra_action));
            intent.putExtras(bundle);
            intent.putExtra("account_login", account.getLogin());
            activity.startActivity(intent);
        }
    }

    /**
     * Returns null when the extra is missing or empty; any other text must match a constant name
     * exactly, or Action.valueOf throws IllegalArgumentException.
     */
    private Action getAction() {
        String stringExtra = getIntent().getStringExtra(getString(R.string.extra_action));
        if (TextUtils.isEmpty(stringExtra)) {
            return null;
        }
        return Action.valueOf(stringExtra);
    }

    /**
     * Static so other screens can build the same footer; it inflates without a parent and sets the
     * given pixel top margin on the text, which needs that view's layout params to be LinearLayout
     * params.
     */
    public static View createFooterView(Context context, String visibilityViewText, int topMarginPx) {
        View footerView = LayoutInflater.from(context).inflate(R.layout.account_options_footer_view, null, false);
        TextView visibilityView = (TextView) footerView.findViewById(com.vk.qr.R.id.text);
        ((LinearLayout.LayoutParams) visibilityView.getLayoutParams()).topMargin = topMarginPx;
        visibilityView.setText(visibilityViewText);
        return footerView;
    }

    private void setupHeader() {
        // The header keeps the visibility set in the layout unless header_text is non-empty.
        TextView headerView = (TextView) findViewById(R.id.header);

        String action_header_text = getIntent().getStringExtra("header_text");
        if (!TextUtils.isEmpty(action_header_text)) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(action_header_text);
        }
    }

    private void configureStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    private void setupToolbar() {
        final View actionBarShadow = findViewById(R.id.action_bar_shadow);
        final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        String action_toolbar_text = getIntent().getStringExtra("toolbar_text");
        // Falls back to the choose_account string when toolbar_text is missing or empty.
        toolbar.setTitle(TextUtils.isEmpty(action_toolbar_text) ? getString(R.string.choose_account) : action_toolbar_text);
        // The up icon comes from the configuration of a manager tied to this toolbar and its
        // shadow view.
        toolbar.setNavigationIcon(new ToolbarConfigurator().createManagerWithShadow(this, toolbar, actionBarShadow).getConfiguration().getUpIconRes());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation just closes the chooser without applying any action.
                finish();
            }
        });
    }

    private void initVisibilityController() {
        String controller = getIntent().getStringExtra(getString(R.string.extra_visibility_controller));
        if (TextUtils.isEmpty(controller)) {
            visibilityController = VisibilityController.ALL;
        } else {
            // The extra must name an existing VisibilityController constant.
            visibilityController = VisibilityController.valueOf(controller);
        }
    }

    /**
     * The switch unboxes getAction(), so a missing action throws NullPointerException here;
     * actions not listed send nothing.
     */
    private void trackActionSelection() {
        switch (getAction()) {
            case MANAGE_SUBSCRIPTIONS: {
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectViewByClickManageSubscriptionPref();
                return;
            }
            case ADD_PHONE: {
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectViewByClickAddPhonePref();
                return;
            }
            case RECOVERY:
            case CHANGE_PASSWORD:
            case OAUTH:
            case GARAGE: {
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecuritySelectAccount(getAction().toString());
            }
        }
    }

    /**
     * hasSomeAccounts is true when the user tapped an account and false when onCreate applied the
     * only account itself. ADD_PHONE reports it as "yes" or "no", the four security actions send
     * the action name, and other actions send nothing. It runs only after onCreate has already
     * used the action, so the action is non-null here.
     */
    private void trackAccountSelected(boolean hasSomeAccounts) {
        switch (getAction()) {
            case ADD_PHONE: {
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectedAddPhonePref(hasSomeAccounts ? "yes" : "no");
                return;
            }
            case OAUTH:
            case RECOVERY:
            case CHANGE_PASSWORD:
            case GARAGE: {
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecurityView(getAction().toString());
            }
        }
    }

    /**
     * Only this path sets a content view, so the toolbar, status bar and header setup must follow
     * setContentView; the auto-apply path in onCreate finishes without any layout.
     */
    private void showAccountList() {
        setContentView(R.layout.account_chooser);
        ListView lvAccounts = (ListView) findViewById(R.id.listView);
        int leftAndRightPadding = getResources().getDimensionPixelSize(R.dimen.account_chooser_footer_margin);
        // The footer is added as non-selectable, so tapping it never reaches onItemClick, and with
        // no header views each click position equals the adapter's item index. The dimension is
        // used as the footer text's top margin.
        lvAccounts.addFooterView(createFooterView(this, visibilityController.getPermissionsStr(this), leftAndRightPadding), new Object(), false);
        lvAccounts.setAdapter(adapter);
        lvAccounts.setOnItemClickListener(this);
        setupToolbar();
        configureStatusBar();
        setupHeader();
        trackActionSelection();
    }

    /**
     * With no action set, a selection does nothing here.
     */
    private void applyAction(MailboxProfile account) {
        Action action = getAction();
        if (action != null) {
            action.apply(this, account);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            throw new IllegalArgumentException("Should specify Action");
        }
        // May be absent; the same pattern goes to the domain filter and to the adapter.
        Pattern accountRegexp = (Pattern) getIntent().getSerializableExtra("acc_regexp");
        initVisibilityController();
        List<MailboxProfile> profiles = CommonDataManager.getInstance(getApplicationContext()).getMailboxProfiles();
        Intent intent = getIntent();
        // Filtering is on by default; CollectionUtils.filter removes the non-matching profiles
        // from the returned list itself.
        boolean showOnlyMailboxesInAccount = intent.getBooleanExtra(getString(R.string.should_filter_domains), true);
        if (showOnlyMailboxesInAccount) {
            CollectionUtils.filter(profiles, new MailboxDomainRegexpPredicate(accountRegexp));
        }
        // getAction() is dereferenced here, so onCreate needs a valid action extra or it throws.
        adapter = new AccountChooserAdapter(this, visibilityController, getAction().mMailFeature, accountRegexp);
        adapter.setProfiles(profiles);
        boolean allowSingleChoice = getIntent().getBooleanExtra("allow_single_choose", false);
        // No profiles closes the chooser. One enabled profile is applied directly and the chooser
        // closes, unless allow_single_choose is true. A single disabled profile, or several
        // profiles, show the list. Example: one enabled account and no allow_single_choose extra
        // give trackAccountSelected(false), the action, then finish.
        if (profiles.isEmpty()) {
            finish();
        } else if (profiles.size() == 1) {
            MailboxProfile profile = profiles.get(0);
            if (visibilityController.isEnabled(Authenticator.getAccountManager(getApplication()), profile.getLogin())) {
                if (allowSingleChoice) {
                    showAccountList();
                } else {
                    trackAccountSelected(false);
                    applyAction(profiles.get(0));
                    finish();
                }
            } else {
                // A single account that the controller disables is still listed instead of being
                // applied.
                showAccountList();
            }
        } else {
            showAccountList();
        }
        // Runs on every branch, including those that have already called finish.
        applySettingsOrientation();
    }

    @Override
    public void onDestroy() {
        adapter.unregisterAccountsObserver();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on accounts the controller disables are ignored; an enabled tap tracks and applies
        // the action but leaves the chooser open.
        if (visibilityController.isEnabled(Authenticator.getAccountManager(getApplication()), adapter.getItem(position).getLogin())) {
            trackAccountSelected(true);
            applyAction(adapter.getItem(position));
        }
    }
}
