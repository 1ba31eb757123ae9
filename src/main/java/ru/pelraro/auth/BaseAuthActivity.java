/*
 * Hosts a login fragment and collects AccountManager authenticator responses, then answers every
 * collected response with the same outcome: the auth delegate's result bundle if it has one,
 * otherwise a cancel error. Auth requests arrive as messages, are logged to analytics, and then
 * either switch to an already logged-in account or go to the login fragment to run. Sign-in
 * helpers such as the VK and Google delegates are kept in a map keyed by class and receive the
 * activity's lifecycle callbacks. These helpers and the typed auth delegate are parcelled and
 * restored when the activity is recreated.
 */
package ru.pelraro.auth;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.auth.webview.AppAuthGoogleSignInDelegate;
import ru.pelraro.auth.webview.LifecycleDelegate;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseAuthActivity")
public abstract class BaseAuthActivity<T extends AuthDelegate> extends BaseToolbarActivity implements AuthMessageCallback {
    /**
     * Key of the result bundle in activity-result intents; onActivityResult reads it into the
     * delegate and getAuthorizationIntentData writes it back out.
     */
    public static final String AUTHORIZATION_RESULT_KEY = "authorization_result_key";
    public static final int RESULT_ADD_MORE = 2;
    public static final String EXTRA_BUNDLE = "extra_bundle";
    public static final String AUTHORIZATION_DELEGATE = "authorization_delegate";
    public static final String LIFECYCLE_DELEGATES = "lifecycle_delegates";
    /**
     * Request codes checked in onActivityResult: a registration result finishes the activity, and
     * a welcome result calls onAccountAdded.
     */
    public static final int REQUEST_CODE_REGISTRATION = 0x39;
    public static final int REQUEST_CODE_WELCOME = 192;
    public static final String LOGIN_FRAGMENT_TAG = "LOGIN_FRAGMENT";

    private static final Log LOG = Log.getLog(BaseAuthActivity.class);

    /**
     * Holds each response from the launching intent or onNewIntent; finish or onDestroy answers
     * them all and then clears the list, so none is answered twice.
     */
    private List<AccountAuthenticatorResponse> mAuthenticatorResponseList = new ArrayList<>();
    /**
     * Replaced by the parcelled copy on recreation; its result bundle decides between onResult and
     * onError in finish.
     */
    private T mDelegate = createDelegate();
    /**
     * Keyed by class, so each key has at most one instance; every entry receives the dispatch
     * callbacks and is parcelled in onSaveInstanceState.
     */
    private HashMap<Class<?>, LifecycleDelegate> mLifecycleDelegates = new HashMap<>();

    @Inject
    Analytics analytics;
    @Inject
    VKConnectSignInDelegate mVKConnectSignInDelegate;
    private BaseAuthFragment.LoginChecker mLoginChecker;

    /**
     * Puts the injected instance in the map and calls its onCreate on every call, even when it is
     * already registered; the returned object is the same each time.
     */
    public VKConnectSignInDelegate createVKConnectDelegate() {
        mLifecycleDelegates.put(VKConnectSignInDelegate.class, mVKConnectSignInDelegate);
        mVKConnectSignInDelegate.onCreate(this, this);

        return mVKConnectSignInDelegate;
    }

    /**
     * Keys by runtime class, so getOrCreateDelegate finds a restored delegate only when the class
     * passed there is its exact class.
     */
    private void restoreDelegates(List<LifecycleDelegate> delegates) {
        for (LifecycleDelegate delegate : delegates) {
            mLifecycleDelegates.put(delegate.getClass(), delegate);
        }
    }

    @NotNull
    protected abstract T createDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh start adds the login fragment and runs the transaction at once, so
        // getLoginFragment finds it right after onCreate. On recreation the fragment manager
        // restores the fragment, so only the delegates are restored and sent onCreate again.
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle extraParameters = getAuthDelegate().getExtraAuthParameters(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, createLoginFragment(getAuthDelegate().getAccountType(), extraParameters), LOGIN_FRAGMENT_TAG)
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        } else {
            mDelegate = savedInstanceState.getParcelable(AUTHORIZATION_DELEGATE);
            restoreDelegates(savedInstanceState.<LifecycleDelegate>getParcelableArrayList(LIFECYCLE_DELEGATES));
            dispatchOnCreate();
        }
        // Runs in both branches, so a recreated activity, whose list starts empty, collects the
        // response from its launching intent again.
        AccountAuthenticatorResponse response = (AccountAuthenticatorResponse) getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            addAccountAuthenticatorResponse(response);
        }
    }

    public MailLoginFragment getLoginFragment() {
        return (MailLoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
    }

    protected MailLoginFragment createLoginFragment(String actionType, Bundle extraParameters) {
        return MailLoginFragment.newInstance(actionType, extraParameters);
    }

    protected void setLoginChecker(BaseAuthFragment.LoginChecker checker) {
        mLoginChecker = checker;
    }

    /**
     * Falls back lazily to DefaultLoginChecker, whose check is always false; without
     * setLoginChecker, every auth request therefore goes to the login fragment.
     */
    protected BaseAuthFragment.LoginChecker getLoginChecker() {
        if (mLoginChecker == null) {
            mLoginChecker = new BaseAuthFragment.DefaultLoginChecker();
        }
        return mLoginChecker;
    }

    public T getAuthDelegate() {
        return mDelegate;
    }

    private void addAccountAuthenticatorResponse(AccountAuthenticatorResponse response) {
        mAuthenticatorResponseList.add(response);
    }

    private void clearAccountAuthenticatorResponse() {
        mAuthenticatorResponseList.clear();
    }

    private void performResponseOnError() {
        performResponseAction(new AuthenticatorResponseAction() {
            @Override
            public void perform(AccountAuthenticatorResponse response) {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
        });
    }

    private void performResponseOnResult() {
        performResponseAction(new AuthenticatorResponseAction() {
            @Override
            public void perform(AccountAuthenticatorResponse response) {
                response.onResult(mDelegate.getResult());
            }
        });
    }

    /**
     * Runs the action on each collected response in insertion order; an empty list does nothing.
     */
    protected void performResponseAction(AuthenticatorResponseAction action) {
        for (AccountAuthenticatorResponse response : mAuthenticatorResponseList) {
            action.perform(response);
        }
    }

    @Override
    public void finish() {
        // A null result means the flow ended without one, so each response gets
        // ERROR_CODE_CANCELED; otherwise each gets onResult with the bundle. Clearing afterwards
        // keeps onDestroy from sending a second, error answer.
        if (mDelegate.getResult() == null) {
            performResponseOnError();
        } else {
            performResponseOnResult();
        }
        clearAccountAuthenticatorResponse();
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AccountAuthenticatorResponse response = (AccountAuthenticatorResponse) intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            addAccountAuthenticatorResponse(response);
        }
        dispatchOnNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchOnResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data overwrites the delegate result, with null when the intent carries no
        // result bundle.
        if (data != null) {
            mDelegate.setResult(data.getBundleExtra(AUTHORIZATION_RESULT_KEY));
        }
        if (requestCode == REQUEST_CODE_REGISTRATION) {
            // Result code 0xE is accepted beside RESULT_OK. The activity hands back the result
            // intent, and finish then answers the authenticator responses with it.
            if (resultCode == Activity.RESULT_OK || resultCode == 0xE) {
                setResult(Activity.RESULT_OK, getAuthorizationIntentData());
                finish();
            } else {
                onFailRegistration();
            }
        }
        if (requestCode == REQUEST_CODE_WELCOME) {
            // A welcome screen ending with OK, CANCELED or 0xE counts as the account being added;
            // any other code is ignored.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED || resultCode == 0xE) {
                onAccountAdded();
            }
        }
    }

    protected void onFailRegistration() {
        finish();
    }

    public void onAccountAdded() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Skipped on a configuration change, because the recreated activity collects the response
        // again from its intent. On a real destroy, any response that finish has not already
        // answered gets the cancel error.
        if (!isChangingConfigurations()) {
            performResponseOnError();
            clearAccountAuthenticatorResponse();
        }
        // Every delegate gets onDestroy in both cases, and the map is emptied; after a
        // configuration change, the copies saved in onSaveInstanceState fill it again.
        dispatchOnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(AUTHORIZATION_DELEGATE, mDelegate);
        // The map values are copied into an ArrayList because Bundle stores parcelable lists only
        // in that form; on restore, keys are rebuilt from each object's class.
        outState.putParcelableArrayList(LIFECYCLE_DELEGATES, new ArrayList<LifecycleDelegate>(mLifecycleDelegates.values()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchOnStop();
    }

    @Override
    public void onMessageHandle(Message message) {
        message.accept(new AuthUIVisitor());
    }

    protected boolean checkAccountAlreadyLogin(final String login) {
        return getLoginChecker().isAccountLoggedIn(this, login);
    }

    protected void goToAccount(final String login) {
        getAuthDelegate().goToAccount(login, this);
    }

    protected void switchToAccount(final String login) {
        getAuthDelegate().switchToAccount(login, this);
    }

    protected void onAuthSucceeded(final Bundle args) {
        T authDelegate = getAuthDelegate();
        authDelegate.onAuthSucceeded(this, args);
    }

    /**
     * Starts authentication of the type named by {@code actionType} for the given login.
     *
     * @param actionType name of an {@link Authenticator.Type} constant
     * @param login      the login to authenticate
     */
    protected void startWebView(String actionType, String login) {
        startAuthenticate(login, null, Authenticator.Type.valueOf(actionType));
    }

    protected Intent getAuthorizationIntentData() {
        Intent intent = new Intent();
        intent.putExtra(AUTHORIZATION_RESULT_KEY, mDelegate.getResult());
        return intent;
    }

    /**
     * Only the four OAuth types count as "oauth"; every other non-null type is logged as
     * "password", and null logs nothing.
     */
    private void logAuthenticateType(Authenticator.Type type) {
        if (type == null) {
            return;
        }
        switch (type) {
            case OAUTH:
            case YANDEX_OAUTH:
            case YAHOO_OAUTH:
            case OUTLOOK_OAUTH:
                analytics.startAuth("oauth");
                break;
            default:
                analytics.startAuth("password");
                break;
        }
    }

    public void startAuthenticate(String addAccountLogin, String addAccountDomen, Authenticator.Type authenticateType) {
        startAuthenticate(addAccountLogin, addAccountDomen, authenticateType, null);
    }

    public void startAuthenticate(String addAccountLogin, String addAccountDomen, Authenticator.Type authenticateType, Bundle params) {
        logAuthenticateType(authenticateType);
        // Analytics is logged first, so a request that ends in an account switch is still counted.
        // Example: for login "a", a checker reporting it logged in leads to switchToAccount("a");
        // with the default checker the request always reaches the fragment's authenticate.
        if (checkAccountAlreadyLogin(addAccountLogin)) {
            switchToAccount(addAccountLogin);
        } else {
            getLoginFragment().authenticate(addAccountLogin, addAccountDomen, authenticateType, params);
        }
    }

    protected class AuthUIVisitor extends BaseMessageVisitor {

        @Override
        public void onAuthSucceeded(Message message) {
            BaseAuthActivity.this.onAuthSucceeded(message.getArgs());
        }

        @Override
        public void onAuthenticate(Message message) {
            // Reads the keys written by BaseAuthFragment.startAuthenticateWithBundle, where the
            // domain travels under "password". Enum.valueOf throws if the type name is missing or
            // unknown.
            startAuthenticate(message.getArgs().getString("authAccount"), message.getArgs().getString("password"),
                    Authenticator.Type.valueOf(message.getArgs().getString("mailru_accountType")), message.getArgs().getBundle(EXTRA_BUNDLE));
        }

        @Override
        public void onDestroyVKConnect(Message message) {
            // The VK delegate is registered and sent onCreate before onDestroy, so this works
            // whether or not it was in the map; it stays registered afterwards.
            createVKConnectDelegate().onDestroy();
        }
    }

    private void dispatchOnCreate() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.onCreate(this, this);
        }
    }

    private void dispatchOnResume() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.onResume(this, this);
        }
    }

    private void dispatchOnNewIntent(Intent intent) {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.onNewIntent(intent);
        }
    }

    private void dispatchOnDestroy() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.onDestroy();
        }
        // Emptied so a dispatch after destroy reaches no delegate until new ones are registered.
        mLifecycleDelegates.clear();
    }

    private void dispatchOnStop() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.onStop();
        }
    }

    /**
     * Returns the instance registered for clazz, if any, without calling the creator. Otherwise it
     * creates one and calls its onCreate before registering it. Example: createAppAuthDelegate(a)
     * followed by createAppAuthDelegate(b) returns the same object, built from a.
     */
    private <D extends LifecycleDelegate> D getOrCreateDelegate(DelegateCreator<D> createDelegate, Class<D> clazz) {
        LifecycleDelegate delegate = mLifecycleDelegates.get(clazz);
        if (delegate != null) {
            return (D) delegate;
        }
        D newDelegate = createDelegate.create();
        newDelegate.onCreate(this, this);
        mLifecycleDelegates.put(clazz, newDelegate);
        return newDelegate;
    }

    protected AppAuthGoogleSignInDelegate createAppAuthDelegate(Bundle signInOptions) {
        return getOrCreateDelegate(() -> newAppAuthDelegate(signInOptions), AppAuthGoogleSignInDelegate.class);
    }

    static AppAuthGoogleSignInDelegate newAppAuthDelegate(Bundle signInOptions) {
        return new AppAuthGoogleSignInDelegate(signInOptions);
    }

    private interface AuthenticatorResponseAction {
        void perform(AccountAuthenticatorResponse response);
    }

    interface DelegateCreator<T extends LifecycleDelegate> {
        T create();
    }
}
