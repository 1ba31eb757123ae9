/*
 * Extends the user-edit request parameters with one flag that reports whether the privacy policy
 * was accepted, sent as a GET parameter, and includes that flag in equality and hashing on top of
 * the base parameters.
 */
package ru.pelraro.data.cmd.server;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

public class PrivacyPolicyUserEditParams extends UserEditCommand.Params {

    private static final String ACCEPTED_PARAM = "privacy_policy_accepted";

    @Param(method = HttpMethod.GET, name = ACCEPTED_PARAM)
    private final boolean mAccepted;

    /**
     * Package-private, so only code in this package can create these params.
     */
    PrivacyPolicyUserEditParams(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, boolean isPrivacyPolicyAccepted) {
        super(mailboxContext, dataManager);
        mAccepted = isPrivacyPolicyAccepted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Base parameters must match as well, so two instances with the same flag but different
        // mailbox data are not equal.
        if (!super.equals(o)) {
            return false;
        }
        PrivacyPolicyUserEditParams params = (PrivacyPolicyUserEditParams) o;
        return mAccepted == params.mAccepted;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the flag in as 1 or 0 after the base hash, matching the extra check in equals.
        result = result * 31 + (mAccepted ? 1 : 0);
        return result;
    }
}
