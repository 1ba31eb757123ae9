/*
 * Supplies OAuth client parameters for each account type through three OauthParamsProvider
 * subclasses nested in one holder class. Each provider maps the account type string to
 * ValidAccountTypes, rejects unrecognized values with IllegalArgumentException, then builds an
 * OauthParams with its Builder. Both Cloud providers accept only MAIL_RU and set a client id and a
 * secret. MailRuOauthParamsProvider accepts any recognized type and picks the client id by whether
 * the type is MY_COM, while a context flag can swap in a test id. The providers share no state,
 * and each call builds a new object.
 */
package ru.pelraro.logic.auth;

import android.content.Context;

import java.util.Arrays;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.Authenticator.ValidAccountTypes;
import ru.pelraro.auth.OauthParamsProvider;
import ru.pelraro.util.log.Log;

public class MailRuO2Params {

    private static final Log log = Log.getLog(MailRuO2Params.class);

    public static class CloudOauthParamsProvider2 extends OauthParamsProvider {
        private final static Log log = Log.getLog(CloudOauthParamsProvider.class);

        @Override
        public OauthParams getOauthParams(String accountType, Context ctx) {
            // A null from getEnumByValue is how an unrecognized string shows up; the check below
            // turns it into an IllegalArgumentException that quotes the raw input.
            ValidAccountTypes accountTypeEnum = ValidAccountTypes.getEnumByValue(accountType);
            if (accountTypeEnum == null || !Arrays.asList(ValidAccountTypes.values()).contains(accountTypeEnum)) {
                throw new IllegalArgumentException("Unsupported account type = '"
                        + accountType + "'. QAuth parameters not exist for this account type.");
            }
            OauthParams params = null;
            // Only MAIL_RU yields parameters here, and every other recognized type falls to
            // default and throws, so the method never returns null.
            switch (accountTypeEnum) {
                case MAIL_RU:
                    // The client id and secret are set together, and build() runs once for each
                    // request.
                    params = new OauthParams.Builder()
                            .setClientId("test_client_id")
                            .setClientSecret("YOUR_CLIENT_SECRET")
                            .build();
                    break;
                default:
                    throw new IllegalArgumentException("There is no OauthParams for "
                            + accountTypeEnum + " account type");

            }
            return params;
        }
    }

    public static class CloudOauthParamsProvider extends OauthParamsProvider {
        private final static Log log = Log.getLog(CloudOauthParamsProvider.class);

        @Override
        public OauthParams getOauthParams(String accountType, Context ctx) {
            ValidAccountTypes accountTypeEnum = ValidAccountTypes.getEnumByValue(accountType);
            if (accountTypeEnum == null || !Arrays.asList(ValidAccountTypes.values()).contains(accountTypeEnum)) {
                throw new IllegalArgumentException("Unsupported account type = '"
                        + accountType + "'. QAuth parameters not exist for this account type.");
            }
            OauthParams params = null;
            // This follows the same acceptance rule as CloudOauthParamsProvider2, where MAIL_RU
            // builds parameters and anything else throws; only the client id string differs.
            switch (accountTypeEnum) {
                case MAIL_RU:
                    params = new OauthParams.Builder()
                            .setClientId("YOUR_CLOUD_CLIENT_ID")
                            .setClientSecret("YOUR_CLIENT_SECRET")
                            .build();
                    break;
                default:
                    throw new IllegalArgumentException("There is no OauthParams for "
                            + accountTypeEnum + " account type");

            }
            return params;
        }
    }

    public static class MailRuOauthParamsProvider extends OauthParamsProvider {
        private final static Log LOG = Log.getLog(MailRuOauthParamsProvider.class);

        @Override
        public OauthParams getOauthParams(String accountType, Context ctx) {
            ValidAccountTypes accountTypeEnum = ValidAccountTypes.getEnumByValue(accountType);
            if (accountTypeEnum == null || !Arrays.asList(ValidAccountTypes.values()).contains(accountTypeEnum)) {
                throw new IllegalArgumentException("Unsupported account type = '"
                        + accountType + "'. QAuth parameters not exist for this account type.");
            }
            OauthParams params = null;
            // the test client id replaces the regular one when the setting is enabled
            if (accountTypeEnum == ValidAccountTypes.MY_COM) {
                String clientId = "YOUR_MY_COM_CLIENT_ID";
                // isFlagEnabled reads the named setting through ctx, so ctx has to be usable here;
                // with the flag on, both branches end with the same test client id.
                clientId = isFlagEnabled(ctx, "use_mailru_oauth_test_client_id") ? "YOUR_TEST_CLIENT_ID" : clientId;
                params = new OauthParams.Builder()
                        .setClientId(clientId)
                        .build();
            } else {
                String clientId = "YOUR_MAIL_CLIENT_ID";
                clientId = isFlagEnabled(ctx, "use_mailru_oauth_test_client_id") ? "YOUR_TEST_CLIENT_ID" : clientId;
                params = new OauthParams.Builder()
                        .setClientId(clientId)
                        .build();
            }
            return params;
        }
    }
}
