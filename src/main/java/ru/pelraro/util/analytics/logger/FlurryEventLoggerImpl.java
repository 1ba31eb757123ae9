/*
 * Sends events to Flurry and keeps Flurry's user id in step with the mail account. The constructor
 * sets the user id from the current login. It then either binds to CommonDataManager at once, when
 * that is initialized, or leaves binding to a listener that runs on init. Binding registers an
 * accounts listener and sets the id again. The id itself is the "account_key_user_id" user data of
 * the account named by the login. Session start and end go straight to FlurryAgent.
 */
package ru.pelraro.util.analytics.logger;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.flurry.android.FlurryAgent;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.auth.AccountManagerFallback;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FlurryEventLoggerImpl")
public class FlurryEventLoggerImpl extends StubRadarEventLoggerWithLimitation {
	private static final Log LOG = Log.getLog(FlurryEventLoggerImpl.class);

	private final Context appContext;

	/**
	 * Only deactivation reacts, setting the user id from the login of the profile passed in.
	 */
	private final DataManager.AccountsChangeListener accountsListener = new DataManager.AccountsChangeListener() {
		@Override
        public void onAccountActivated(@NonNull MailboxProfile profile) {
		}

		@Override
        public void onAccountDeactivated(@NonNull MailboxProfile profile) {
            setUserId(profile.getLogin());
		}
	};

	private final InitializedDataManager.InitDataManagerListener initListener = new InitializedDataManager.InitDataManagerListener() {
        @Override
        public void onInit() {
            bindDataManager(CommonDataManager.getInstance(appContext));
        }
    };

	public FlurryEventLoggerImpl(Context application) {
		// 10 is passed to the base class.
		super(10);
		appContext = application;
        // The id is set here from the stored login, and set again from the data manager's profile
        // login in bindDataManager.
        String login = CommonDataManager.getCurrentAccountLogin(application);
        setUserId(login);
        CommonDataManager dataManager = CommonDataManager.getInstance(application);
        if (dataManager.isInitialized()) {
            bindDataManager(dataManager);
        } else {
            InitializedDataManager.getInstance(application).addListener(initListener);
        }
	}

    @Override
    public void concreteLogEvent(String event, Map<String, String> params) {
        // The Flurry call runs under the instance lock, so concurrent logging through this object
        // is serialized.
        synchronized (this) {
            FlurryAgent.logEvent(event, params);
        }
    }

    public void bindDataManager(CommonDataManager dataManager) {
        String login = dataManager.getCurrentProfileLogin();
        dataManager.addAccountsChangeListener(accountsListener);
        setUserId(login);
    }

    private void setUserId(String login) {
        // A null or empty login leaves Flurry's current user id unchanged.
        if (!TextUtils.isEmpty(login)) {
            LOG.i("Set UserId for login : " + login);
            AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(appContext);
            final Account account = new Account(login, "com.my.mail");
            try {
                String userId = am.getUserData(account, "account_key_user_id");
                FlurryAgent.setUserId(userId);
            } catch (Exception e){
                AccountManagerFallback.onAccountManagerError(appContext, account, e);
                throw e;
            }
        }
    }

    @Override
	public void startSession(Context context) {
		FlurryAgent.onStartSession(context);
	}

	@Override
	public void endSession(Context context) {
		FlurryAgent.onEndSession(context);
	}
}
