/*
 * Asks the server through PushAuthInfoRequest which sign-in step suits a login, and reports the
 * answer to a listener on the main thread. checkAuthCodeAvailability reports only when sign-in by
 * code is both present and allowed. checkSecondStepAvailability ends in exactly one listener call,
 * or in none if the request is cancelled. Each request runs on the default executor, and its
 * result goes to an AuthResponseObserver subclass that splits OK, error and cancelled outcomes.
 * The observers hold listeners through WeakReference, so a pending request does not keep a
 * listener reachable.
 */
package ru.pelraro.auth;

import android.content.Context;

import java.lang.ref.WeakReference;

import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.auth.request.OAuthProvider;
import ru.pelraro.auth.request.PushAuthInfoRequest;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.ui.AuthResponseObserver;

@SuppressWarnings("unchecked")
public class CodeAuthDelegate {

    private final Context context;

    public CodeAuthDelegate(Context context) {
        // Only the application context is kept, so the delegate does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Determines if code step is available for auth
     * @param login user's login
     * @param listener listener
     */
    public void checkAuthCodeAvailability(String login, CodeAuthAvailabilityListener listener) {
        new PushAuthInfoRequest(context, new PushAuthInfoRequest.Params(login))
                .execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new AuthCodeObserver(new WeakReference<>(listener)));
    }

    /**
     * Determines if 2 step is available for auth
     * @param login user's login
     * @param forceSkipSimpleLogin skips the social login shortcut
     * @param listener listener
     */
    public void checkSecondStepAvailability(String login, boolean forceSkipSimpleLogin, SecondStepAvailabilityListener listener) {
        // When saved social login info exists and the login's domain is a social one, the listener
        // is answered at once and no request is sent, unless forceSkipSimpleLogin is set.
        if (SocialLoginInfoHolder.hasSocialLoginInfo() && !forceSkipSimpleLogin && DomainUtils.isSocialDomain(login)) {
            listener.onSocialLoginAvailable();
            return;
        }
        new PushAuthInfoRequest(context, new PushAuthInfoRequest.Params(login))
                .execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new SecStepObserver(login, forceSkipSimpleLogin, new WeakReference<>(listener)));
    }

    public interface CodeAuthAvailabilityListener {
        /**
         * Auth via code available listener
         */
        void onAuthCodeAvailable();
    }

   public interface SecondStepAvailabilityListener {
        void onRegistrationRequired();

        void onAuthCodeRequired();

        void onDomainAuthRequired();

        void onSecondStepRequired();

        void onRequestFailed();

        void onSocialLoginAvailable();

        void onSmsOrPushRequired();

        void onOAuthProviderAvailable(Authenticator.Type type);
    }

    private static class AuthCodeObserver extends AuthResponseObserver<CodeAuthAvailabilityListener, CommandStatus<?>> {

        AuthCodeObserver(WeakReference<CodeAuthAvailabilityListener> listenerWR) {
            super(listenerWR);
        }

        @Override
        protected void handleOkResult(CodeAuthAvailabilityListener listener, CommandStatus.OK ok) {
            // The cast assumes the request's OK data is a PushAuthInfoRequest.Result.
            PushAuthInfoRequest.Result result = (PushAuthInfoRequest.Result) ok.getData();
            if (result.hasCodeAuth() && result.isCodeAuthAllowed()) {
                listener.onAuthCodeAvailable();
            }
        }

        /**
         * Errors and cancellation are ignored here; the listener is called only in the positive
         * case.
         */
        @Override
        protected void handleErrorResponse(CodeAuthAvailabilityListener listener, CommandStatus<?> errorStatus) {}

        @Override
        protected void handleCancelled(CodeAuthAvailabilityListener listener) {
        }
    }

    private static class SecStepObserver extends AuthResponseObserver<SecondStepAvailabilityListener, CommandStatus<?>> {

        private final String login;

        private final boolean forceSkipSimpleLogin;

        SecStepObserver(String login, boolean forceSkipSimpleLogin, WeakReference<SecondStepAvailabilityListener> listenerWR) {
            super(listenerWR);
            this.login = login;
            this.forceSkipSimpleLogin = forceSkipSimpleLogin;
        }

        @Override
        protected void handleErrorResponse(SecondStepAvailabilityListener listener, CommandStatus<?> errorStatus) {
            // Any error becomes onRequestFailed, with no detail passed on.
            listener.onRequestFailed();
        }

        @Override
        protected void handleOkResult(SecondStepAvailabilityListener listener, CommandStatus.OK ok) {
            PushAuthInfoRequest.Result result = (PushAuthInfoRequest.Result) ok.getData();
            // Any provider other than MAILRU ends here with that provider's type, before social
            // login or any other check.
            if (result.getProvider() != OAuthProvider.MAILRU) {
                listener.onOAuthProviderAvailable(result.getProvider().getType());
                return;
            }
            boolean isDomain = DomainUtils.isDomainLogin(login);
            // The checks run in this order and the first match wins. For example, a domain login
            // with an existing account, an auth type that is neither SMS nor PUSH, and no allowed
            // code auth reaches onDomainAuthRequired; the same login with no account stops
            // earlier, at onSecondStepRequired.
            if (isSocialLoginAvailable(result)) {
                listener.onSocialLoginAvailable();
            } else if (!result.isAccountExists() && isDomain) {
                listener.onSecondStepRequired();
            } else if ((result.getAuthType() == AuthType.SMS) || (result.getAuthType() == AuthType.PUSH)) {
                listener.onSmsOrPushRequired();
            } else if (result.hasCodeAuth() && result.isCodeAuthAllowed()) {
                listener.onAuthCodeRequired();
            } else if (isDomain) {
                listener.onDomainAuthRequired();
            } else {
                listener.onRegistrationRequired();
            }
        }

        /**
         * Cancellation reports nothing to the listener.
         */
        @Override
        protected void handleCancelled(SecondStepAvailabilityListener listener) {
        }

        /**
         * Combines the saved social info and the force flag with the server's permission, whereas
         * the up-front check uses the login's domain instead.
         */
        private boolean isSocialLoginAvailable(PushAuthInfoRequest.Result result) {
            return
                    SocialLoginInfoHolder.hasSocialLoginInfo()
                    && !forceSkipSimpleLogin
                    && result.isSocialLoginAllowed();
        }
    }
}
