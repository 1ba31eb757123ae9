/*
 * Runs a bound service through which other apps ask this mail app for sign-in data over Binder.
 * Each stub call records the caller's package in analytics and checks the caller's signing
 * certificate against the given client id. It then works with accounts that exist both in the
 * account provider and in the app's profiles. One call returns the active account's display string
 * and a shrunken avatar. Another returns per-account details merged with profile rows from a
 * database command. The quiet-login calls run an authorized network command that trades the
 * account's session for a client auth code.
 */
package ru.pelraro.mailapp.service.oauth;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountsForSdkAuthProvider;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.util.CertificateChecker;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetUserProfileDataCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand;
import ru.pelraro.logic.auth.GetClientAuthCodeByAccessTokenCommand;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.UserEntranceCounter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NameUtils;

public class OAuthInfoService extends Service {

    /**
     * Bytes assumed for each pixel when predictedSize estimates a bitmap's memory.
     */
    private static final int BYTES_PER_PIXEL = 4;
    /**
     * Byte budget for the avatar parcel, 1024*1024 - 5*1024 = 1,048,576 - 5,120 = 1,043,456 bytes,
     * so the avatar stays 5 KB under one mebibyte.
     */
    private static final int MAX_BITMAP_SIZE = 1024 * 1024 - 5 * 1024;
    /**
     * Created in onCreate, which runs before onBind, so every stub method can use it without a
     * null check.
     */
    private AccountsForSdkAuthProvider mAccountsProvider;

    /**
     * Binder implementation handed out by onBind; its methods run during incoming transactions,
     * which is why getCallerPackageName can identify the caller from inside them.
     */
    private final IOAuthInfoService.Stub mInfoService = new IOAuthInfoService.Stub() {

        // Builds a fingerprint check bound to the client id and applies it to the calling package.
        // A mismatch throws one of the three declared exceptions, and each public method turns
        // that into a denial result.
        private void checkCallerApp(String oauthClientId) throws CertificateChecker.InvalidCertificate, CertificateChecker.UnknownPackage, CertificateChecker.NotInternalClient {
            CertificateChecker.CheckRemoteFingerprint oauthClient =
                    new CertificateChecker.CheckRemoteFingerprint(getApplicationContext(), oauthClientId);
            CertificateChecker certificateChecker = new CertificateChecker(oauthClient);
            certificateChecker.checkPackage(getCallerPackageName());
        }

        @NonNull
        private String getUserInfo(Configuration.OAuthButtonAppearance oauthButtonAppearance, @NonNull String login) {
            if (!oauthButtonAppearance.isShowMail()) {
                String authToken = CommonDataManager.getInstance(getApplicationContext()).getAuthToken(login);
                login = TextUtils.isEmpty(authToken)
                        ? login
                        : authToken;
            }
            return login;
        }

        // Reads one value stored on the account manager entry for this login under the app's
        // account type; the result is null when the key was never set.
        @Nullable
        private String getUserDataString(String key, String login) {
            return mAccountsProvider
                    .getAccountManager()
                    .getUserData(new Account(login, "com.my.mail"), key);
        }

        // Prefers the current profile login when the provider knows it, otherwise falls back to
        // the first suitable account. Callers must pass a non-empty list.
        @Nullable
        private String getActiveLogin(CommonDataManager cdm, List<Account> accounts) {
            String currentLogin = cdm.getCurrentProfileLogin();
            return mAccountsProvider.hasAccount(currentLogin)
                    ? currentLogin
                    : accounts.get(0).name;
        }

        // Returns a display string plus avatar for the account that an SDK sign-in button would
        // show.
        @Override
        public OAuthInfo getOAuthInfoForLogin(String clientId) throws RemoteException {
            MailAppAnalytics analytics = MailAppDependencies.analytics(getApplicationContext());
            analytics.mrSdkAuthView(getCallerPackageName());

            try {
                checkCallerApp(clientId);
                CommonDataManager cdm = CommonDataManager.getInstance(getApplicationContext());
                Configuration.OAuthButtonAppearance oauthButtonAppearance = ConfigurationRepository.
                        getRepository(getApplication())
                        .getConfiguration()
                        .getOAuthButtonAppearance();
                List<Account> accounts = mAccountsProvider.getSuitableAccounts();
                // A button is only shown for exactly one account when multiple accounts are
                // hidden. For example, two accounts with isHideMultipleAccs true yield
                // onNoAccounts, while the same two accounts with the flag false go on to
                // getActiveLogin.
                if (accounts.isEmpty() || (accounts.size() > 1 && oauthButtonAppearance.isHideMultipleAccs())) {
                    return OAuthInfo.onNoAccounts();
                }

                String activeLogin = getActiveLogin(cdm, accounts);
                return activeLogin != null
                        ? OAuthInfo.onSuccess(
                            getUserInfo(oauthButtonAppearance, activeLogin),
                            loadAvatarForUser(activeLogin))
                        : OAuthInfo.onNoAccounts();

            } catch (Exception e) {
                // Every failure here, including a certificate rejection, collapses into the same
                // validation-failed result.
                return OAuthInfo.onValidationFailed();
            }
        }

        // Older entry point that packs its arguments into the keys loginQuietV2 reads, so both
        // paths share one implementation.
        @Override
        public OAuthLoginResult loginQuiet(String oauthClientId, String login) throws RemoteException {
            Bundle params = new Bundle();
            params.putString("login", login);
            params.putString("client_id", oauthClientId);
            return loginQuietV2(params);
        }

        // Builds an info record for each profile that also has an account-manager entry and wraps
        // the list in a Bundle, reporting the outcome status to analytics.
        @Override
        public Bundle getOAuthAccounts(String clientId) throws RemoteException {
            MailAppAnalytics analytics = MailAppDependencies.analytics(getApplicationContext());
            analytics.mrSdkAuthGetAccount(getCallerPackageName());

            try {
                checkCallerApp(clientId);
                CommonDataManager cdm = CommonDataManager.getInstance(getApplicationContext());
                List<MailboxProfile> accounts = cdm.getAllProfiles();
                // Removes, in place, profiles whose login the provider does not know, so the loop
                // below only sees accounts usable for SDK sign-in.
                CollectionUtils.filter(accounts, new Predicate<MailboxProfile>() {
                    @Override
                    public boolean evaluate(MailboxProfile object) {
                        return mAccountsProvider.hasAccount(object.getLogin());
                    }
                });

                if (accounts.isEmpty()) {
                    analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(),
                            OperationStatus.NO_ACCOUNTS.name());
                    return OAuthAccountInfo.onNoAccounts();
                }

                ArrayList<OAuthAccountInfo> oauthAccountInfos = new ArrayList<>();
                // Throws a RuntimeException on any database problem, which lands in the generic
                // catch and is reported as REMOTE_ERROR.
                List<UserProfileData> profilesData = getUserProfiles();
                for (MailboxProfile account : accounts) {
                    String login = account.getLogin();
                    // First and last names come from account-manager user data and may be null if
                    // never stored.
                    String firstname = getUserDataString("account_key_first_name", login);
                    String lastname = getUserDataString("account_key_last_name", login);
                    String name = NameUtils.getFullName(lastname, firstname);
                    String avatarUrl = Locator.from(getApplicationContext())
                            .locate(AvatarUrlCreator.class)
                            .createAvatarUrl(login, name, 180);
                    UserEntranceCounter userEntranceCounter = UserEntranceCounter.create(getApplicationContext());
                    int numberOfEntrance = userEntranceCounter.getEntranceCount(login);
                    int countUnread = cdm.getSyncCounter(login);

                    Date birthdate = null;
                    String phone = null;
                    // Linear match of the login against profile emails. An account with no
                    // matching row keeps a null birthdate and phone. With two profile rows, the
                    // first whose email equals the login wins and the rest are skipped.
                    for (UserProfileData userProfileData : profilesData) {
                        if (login.equals(userProfileData.getEmail())) {
                            // The stored birthdate is read by Date as milliseconds since the
                            // epoch.
                            birthdate = new Date(userProfileData.getBirthdate());
                            phone = userProfileData.getPhone();
                            break;
                        }
                    }

                    OAuthAccountInfo oauthAuthAccountInfo = new OAuthAccountInfo(login, firstname,
                            lastname, avatarUrl, numberOfEntrance, countUnread, birthdate, phone,
                            getString(R.string.action_open_inbox_folder));

                    oauthAccountInfos.add(oauthAuthAccountInfo);
                }

                analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(),
                        OperationStatus.RESULT_OK.name());
                return OAuthAccountInfo.onSuccess(oauthAccountInfos);
            } catch (CertificateChecker.InvalidCertificate | CertificateChecker.UnknownPackage | CertificateChecker.NotInternalClient e) {
                // Certificate failures are reported as ACCESS_DENIED and answered with
                // onAccessDenied.
                analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(),
                        OperationStatus.ACCESS_DENIED.name());
                return OAuthAccountInfo.onAccessDenied();
            } catch (Exception e) {
                // Any other failure, such as a database error from getUserProfiles, becomes
                // REMOTE_ERROR.
                analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(),
                        OperationStatus.REMOTE_ERROR.name());
                return OAuthAccountInfo.onRemoteError();
            }
        }

        // Works in two phases. First it validates the arguments, the caller and the account,
        // returning early on any failure. Then it asks the server for an auth code, so no network
        // call is made for a rejected caller.
        @Override
        public OAuthLoginResult loginQuietV2(Bundle params) {
            MailAppAnalytics analytics = MailAppDependencies.analytics(getApplicationContext());
            analytics.mrSdkAuthLoginQuiet(getCallerPackageName());

            String login, clientId;

            try {
                params.getBoolean("use_code_challenge", false);
                clientId = params.getString("client_id");
                login = params.getString("login");
                // Both keys are required; a missing one throws here and is answered as a remote
                // error by the generic catch.
                if (clientId == null || login == null) {
                    throw new IllegalStateException();
                }
                checkCallerApp(clientId);

                // The login must be an account the provider knows and the authenticator must be
                // active; otherwise the caller gets a no-accounts result.
                if (!mAccountsProvider.hasAccount(login)
                        || (!AuthenticatorConfig.getInstance().isActive())) {
                    analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(),
                            OperationStatus.NO_ACCOUNTS.name());
                    return OAuthLoginResult.onNoAccounts();
                }
            } catch (CertificateChecker.InvalidCertificate | CertificateChecker.UnknownPackage | CertificateChecker.NotInternalClient e) {
                // Analytics records ACCESS_DENIED, while the caller receives the validation-failed
                // result.
                analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(),
                        OperationStatus.ACCESS_DENIED.name());
                return OAuthLoginResult.onValidationFailed();
            } catch (Exception e) {
                analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(),
                        OperationStatus.REMOTE_ERROR.name());
                return OAuthLoginResult.onRemoteError();
            }

            try {
                RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
                // The client auth-code request is wrapped in an authorized command for this login,
                // so it runs with that account's credentials.
                Command<Void, Object> cmd =
                        AuthorizedCommandImpl
                                .createAuthorizedCommand(
                                        getApplicationContext(),
                                        login,
                                        null,
                                        new GetClientAuthCodeByAccessTokenCommand(
                                                getApplicationContext(),
                                                new GetAuthCodeByAccessTokenCommand.Params(clientId, login)));

                // getOrThrow blocks this binder thread until the command finishes. The cast relies
                // on the inner command producing a ClientResult status.
                CommandStatus<GetAuthCodeByAccessTokenCommand.Result.ClientResult> status = (CommandStatus<GetAuthCodeByAccessTokenCommand.Result.ClientResult>) cmd
                        .execute(arbiter)
                        .getOrThrow();
                // Only an OK status carries data; any other status is reported as a remote error
                // without reading getData.
                if (NetworkCommand.statusOK(status)) {
                    GetAuthCodeByAccessTokenCommand.Result.ClientResult result = status.getData();
                    analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(),
                            OperationStatus.RESULT_OK.name());
                    // Returns both the auth code and its code verifier to the calling app.
                    return OAuthLoginResult.onSuccess(result.getAuthCode(), result.getCodeVerifier());
                } else {
                    analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(),
                            OperationStatus.REMOTE_ERROR.name());
                    return OAuthLoginResult.onRemoteError();
                }
            } catch (Exception e) {
                analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(),
                        OperationStatus.REMOTE_ERROR.name());
                return OAuthLoginResult.onRemoteError();
            }
        }
    };

    /**
     * Binder.getCallingUid identifies the caller only while an incoming transaction is being
     * handled. "Unknown" is used only when the lookup throws.
     */
    private String getCallerPackageName() {
        String packageName;
        try {
            int callerUid = Binder.getCallingUid();
            packageName = getApplicationContext().getPackageManager().getNameForUid(callerUid);
        } catch (Exception e) {
            packageName = "Unknown";
        }
        return packageName;
    }

    /**
     * Runs the profile query synchronously and returns its items. It throws a RuntimeException
     * when the result is null (which is also the case after an interrupt), when the status is not
     * OK, or when the item list is null.
     */
    private List<UserProfileData> getUserProfiles() {
        final Command<Void, AsyncDbHandler.CommonResponse<UserProfileData, String>> command = new GetUserProfileDataCommand(getApplicationContext());
        final RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        AsyncDbHandler.CommonResponse<UserProfileData, String> database = null;
        try {
            database = command.execute(arbiter).getOrThrow();
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
        if (database == null) {
            throw new RuntimeException("Database command result is null");
        }
        if (!DatabaseCommandBase.statusOK(database)) {
            throw new RuntimeException("Database command is failed");
        }
        List<UserProfileData> userProfiles = database.getItems();
        if (userProfiles == null) {
            throw new RuntimeException("List of profiles is null");
        }
        return userProfiles;
    }

    /**
     * Fetches the login's avatar through its image loader and shrinks it to fit the parcel budget;
     * returns null when no drawable is available.
     */
    @Nullable
    private Bitmap loadAvatarForUser(String login) {
        BitmapDrawable drawable =
                Locator.from(getApplicationContext())
                        .locate(ImageLoaderRepository.class)
                        .getImageLoader(login)
                        .getAvatarDrawable(login, getApplicationContext(), null);
        return drawable != null ? scaleBitmapToFitInTransaction(drawable.getBitmap()) : null;
    }

    /**
     * Estimates the bytes of a bitmap downsampled by samplingFactor in each dimension, using
     * integer division. For 1000x1000 with factor 2: 1,000,000 / 4 * 4 = 1,000,000 bytes.
     */
    private long predictedSize(int width, int height, int samplingFactor) {
        return height * width / (samplingFactor * samplingFactor) * BYTES_PER_PIXEL;
    }

    // Halves the bitmap until it is small enough to be passed through a binder transaction.
    private Bitmap scaleBitmapToFitInTransaction(@Nullable Bitmap avatar) {
        if (avatar != null) {
            int sampling = 1;
            // Doubles the factor until the estimate drops below the budget. For 1000x1000: factor
            // 1 gives 4,000,000 bytes, which is too large, and factor 2 gives 1,000,000 bytes,
            // below 1,043,456, so the loop stops at 2.
            while (predictedSize(avatar.getWidth(), avatar.getHeight(), sampling) >= MAX_BITMAP_SIZE) {
                sampling *= 2;
            }

            // When the original already fits, the same bitmap object is returned without copying.
            if (sampling != 1) {
                // Dimensions are rounded rather than truncated. For example, a width of 1001 at
                // factor 2 becomes 501.
                return Bitmap.createScaledBitmap(avatar, Math.round((float)avatar.getWidth() / sampling),
                        Math.round((float)avatar.getHeight() / sampling), true);
            }
        }

        return avatar;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAccountsProvider = new AccountsForSdkAuthProvider(getApplicationContext());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same stub instance regardless of the intent.
        return mInfoService;
    }
}
