package ru.pelraro.imageloader;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Renews the avatar signature of an email, so its cached avatar is not used again. The result is
 * the email.
 */
class RefreshAvatarCommand extends Command<String, String> {

    private final AvatarSignatures signatures;

    RefreshAvatarCommand(AvatarSignatures signatures, String email) {
        super(email);
        this.signatures = signatures;
    }

    @Override
    protected String onExecute(ExecutorSelector selector) {
        signatures.renew(getParams());
        return getParams();
    }
}
