/*
 * Fails with the no-recipients message only when To, Cc and Bcc are all empty; a single address in
 * any of them is enough to pass.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.registration.validator.UserDataValidator;

public class RecipientsValidator extends UserDataValidator<EmailAddresses> {
    @Override
    public Result getValidationResult(@NotNull EmailAddresses emailAddresses) {
        if(emailAddresses.getToTokens().isEmpty() && emailAddresses.getCcTokens().isEmpty()
                && emailAddresses.getBccTokens().isEmpty()) {
            return new ResStrResult(R.string.no_recipients);
        } else {
            return new OkResult();
        }
    }
}
