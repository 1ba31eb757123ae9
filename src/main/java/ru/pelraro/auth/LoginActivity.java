package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import com.my.mail.R;
import ru.pelraro.auth.webview.MailCodeAuthFragment;
import ru.pelraro.ui.auth.MailLoginScreenFragment;
import ru.pelraro.ui.auth.MicrosoftLoginScreenFragment;
import ru.pelraro.ui.auth.SmsLoginFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The sign-in activity that adds an account: it shows the login screens one over another in its
 * container (first the login screen, then the form of a chosen service, the service chooser...),
 * keeps the sign-in worker ({@link MailLoginFragment}) and passes the worker's answers on to the
 * screen on top. A finished login becomes an account through {@link AddAccountAuthDelegate}.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "LoginActivity")
public class LoginActivity extends Hilt_LoginActivity implements LoginFragmentSearcher, LoginFragmentInitializer {

    public static final String EXTRA_SHOW_SERVICE_CHOOSER = "show_service_chooser";
    public static final String EXTRA_FROM = "from";
    static final String LOGIN_SCREEN_TAG = "LOGIN_SCREEN";
    private static final int REQUEST_CODE_PICK_ACCOUNT = 0x3A;

    private static final Log LOG = Log.getLog(LoginActivity.class);

    @Inject
    Analytics analytics;

    @Override
    protected AddAccountAuthDelegate createDelegate() {
        // Runs before the intent is attached: the account type is the app's own.
        return new AddAccountAuthDelegate(Authenticator.ValidAccountTypes.MAIL_RU.getValue());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        if (savedInstanceState == null) {
            initLoginFragment();
            if (getIntent().getBooleanExtra(EXTRA_SHOW_SERVICE_CHOOSER, false)) {
                replaceFragment(createServiceChooser(getIntent().getStringExtra(EXTRA_FROM), getIntent().getExtras()), true);
            }
        }
    }

    /**
     * The first screen: the service chooser; an app's own sign-in activity shows its login form.
     */
    protected Fragment createLoginScreenFragment() {
        return createServiceChooser(null, getIntent().getExtras());
    }

    /**
     * The login form of a service: code sign-in by phone for the my.com service, the Microsoft form
     * for its services, the common form for the others.
     */
    protected Fragment createServiceLoginFragment(EmailServiceResources.MailServiceResources service) {
        Fragment fragment;
        switch (service) {
            case MYCOM:
                fragment = new SmsLoginFragment();
                break;
            case OUTLOOK_DIRECT:
            case HOTMAIL_DIRECT:
            case LIVE_DIRECT:
                fragment = new MicrosoftLoginScreenFragment();
                break;
            default:
                fragment = new MailLoginScreenFragment();
                break;
        }
        Bundle args = new Bundle();
        args.putString("EMAIL_SERVICE_TYPE", service.getService());
        args.putString("mailru_accountType", getAuthDelegate().getAccountType());
        args.putString("add_account_login", getIntent().getStringExtra("add_account_login"));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The service chooser this activity shows; an app's own sign-in activity shows its own.
     */
    protected ServiceChooserFragment createServiceChooser(String from, Bundle extras) {
        return ServiceChooserFragment.newInstance(from, extras);
    }

    @Override
    public void initLoginFragment() {
        if (findLoginFragment() == null) {
            showLoginScreen(createLoginScreenFragment());
        }
    }

    /**
     * Puts the login screen in place of whatever the container shows; it is the screen the others
     * return to ({@link #findLoginFragment}).
     */
    protected void showLoginScreen(Fragment loginScreen) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_screen_container, loginScreen, LOGIN_SCREEN_TAG)
                .commit();
    }

    @Override
    public Fragment findLoginFragment() {
        return getSupportFragmentManager().findFragmentByTag(LOGIN_SCREEN_TAG);
    }

    /**
     * Puts the screen on top; with addToBackStack, Back brings the previous screen again.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        hideKeyboard(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_screen_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    private Fragment getTopScreen() {
        return getSupportFragmentManager().findFragmentById(R.id.login_screen_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT && resultCode == RESULT_OK && data != null) {
            switchToAccount(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        }
    }

    /**
     * Back goes to the screen on top first (the service chooser decides where Back leads).
     */
    @Override
    protected OnBackPressedCallback findBackPressedCallback() {
        Fragment top = getTopScreen();
        return top instanceof OnBackPressedCallback ? (OnBackPressedCallback) top : null;
    }

    @Override
    public void onMessageHandle(Message message) {
        super.onMessageHandle(message);
        message.accept(new LoginVisitor());
        // The worker's answers (progress, failure, error) are shown by the screen on top.
        Fragment top = getTopScreen();
        if (top instanceof AuthMessageCallback && top.isAdded() && message.getId() != Message.Id.AUTHENTICATE) {
            ((AuthMessageCallback) top).onMessageHandle(message);
        }
    }

    private class LoginVisitor extends BaseMessageVisitor {

        @Override
        public void onStartLoginScreen(Message message) {
            EmailServiceResources.MailServiceResources service = message.getData() instanceof EmailServiceResources.MailServiceResources
                    ? (EmailServiceResources.MailServiceResources) message.getData()
                    : EmailServiceResources.MailServiceResources.OTHER;
            replaceFragment(createServiceLoginFragment(service), true);
        }

        @Override
        public void onStartCodeAuth(Message message) {
            replaceFragment(MailCodeAuthFragment.newInstance(message.getArgs()), true);
        }

        @Override
        public void onStartPickAccount(Message message) {
            Intent intent = new Intent(LoginActivity.this, AccountManagerPickerActivity.class);
            if (message.getArgs() != null) {
                intent.putExtras(message.getArgs());
            }
            startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
        }

        @Override
        public void onStartVkConnectAuth(Message message) {
            analytics.startAuth(Authenticator.Type.VK_CONNECT.toString());
            createVKConnectDelegate();
        }
    }
}
