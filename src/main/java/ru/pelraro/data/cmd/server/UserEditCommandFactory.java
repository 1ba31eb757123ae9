/*
 * Builds user edit commands that each change one account setting. The factory keeps the context
 * and mailbox context it was made with, and fetches a data manager once. Each create method pairs
 * these with params naming the setting and its value, then returns a new command for the caller to
 * run.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Makes the {@link UserEditCommand}s that change one setting of the account of the mailbox
 * context.
 */
public class UserEditCommandFactory {

    private final Context context;
    private final MailboxContext mailboxContext;
    private final DataManager dataManager;

    public UserEditCommandFactory(Context context, MailboxContext mailboxContext) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        // Fetched once here and shared by every command this factory makes.
        this.dataManager = CommonDataManager.getInstance(context);
    }

    /**
     * Whether the user accepted the privacy policy.
     */
    public UserEditCommand createPrivacyAgreementCommand(boolean accepted) {
        return new UserEditCommand(context, new PrivacyPolicyUserEditParams(mailboxContext, dataManager, accepted));
    }

    /**
     * Whether the account gets the service's newsletters.
     */
    public UserEditCommand createNewslettersCommand(boolean subscribe) {
        // The setting name is the key the service knows; FlagParams sends it together with the
        // flag.
        return new UserEditCommand(context, new FlagParams(mailboxContext, dataManager, "newsletters_subscribed", subscribe));
    }

    /**
     * Whether the account's mails are grouped into meta-threads.
     */
    public UserEditCommand createMetaThreadsEditCommand(boolean enabled) {
        return new UserEditCommand(context, new FlagParams(mailboxContext, dataManager, "meta_threads_enabled", enabled));
    }

    /**
     * One on/off setting, sent as its name with "true" or "false".
     */
    private static class FlagParams extends UserEditCommand.Params {

        @Param(method = HttpMethod.POST, name = "setting")
        private final String setting;

        @Param(method = HttpMethod.POST, name = "value")
        private final boolean value;

        FlagParams(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, String setting, boolean value) {
            super(mailboxContext, dataManager);
            this.setting = setting;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            FlagParams params = (FlagParams) o;
            // Equal when the inherited account fields, the setting name and the flag all match.
            return setting.equals(params.setting) && value == params.value;
        }

        @Override
        public int hashCode() {
            // For example, with an inherited hash h and a setting hash s, true gives (h*31+s)*31+1
            // and false gives (h*31+s)*31, so the two values of one setting hash apart.
            return (super.hashCode() * 31 + setting.hashCode()) * 31 + (value ? 1 : 0);
        }
    }
}
