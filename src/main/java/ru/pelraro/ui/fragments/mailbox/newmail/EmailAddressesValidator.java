/*
 * Checks To, Cc and Bcc tokens with Authenticator.isValidEmail and chooses one message resource.
 * The choice depends on how many fields contain invalid addresses and on how many invalid
 * addresses that field has.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.utils.rfc822.Rfc822Token;

public class EmailAddressesValidator extends UserDataValidator<EmailAddresses> {
    /**
     * Counts how many of the given lists are empty.
     */
    private int countEmpty(List ...addresses) {
        int count = 0;
        for (List address : addresses) {
            if (address.isEmpty()) {
                count++;
            }
        }
        return count;
    }
    /**
     * Returns the tokens whose address fails Authenticator.isValidEmail, keeping their order. An
     * empty input gives an empty list.
     */
    public static List<Rfc822Token> getErrorTokens(List<Rfc822Token> tokens) {
        List<Rfc822Token> result = new ArrayList<Rfc822Token>();
        for (Rfc822Token token : tokens) {
            if (!Authenticator.isValidEmail(token.getAddress())) {
                result.add(token);
            }
        }
        return result;
    }

    @Override
    public Result getValidationResult(EmailAddresses emailAddresses) {
        List<Rfc822Token> toErrorTokens = getErrorTokens(emailAddresses.getToTokens());
        List<Rfc822Token> ccErrorTokens = getErrorTokens(emailAddresses.getCcTokens());
        List<Rfc822Token> bccErrorTokens = getErrorTokens(emailAddresses.getBccTokens());

        // Fewer than two error-free fields means errors in more than one field
        int countEmpty = countEmpty(toErrorTokens, ccErrorTokens, bccErrorTokens);
        if (countEmpty == 0 || countEmpty == 1) {
            return new ResStrResult(R.string.new_mail_field_many_error_multiple);
        }
        // Exactly one field has errors. For example, two bad To addresses with clean Cc and Bcc
        // give the multiple-error message for To, while one bad Bcc address gives the single-error
        // message for Bcc.
        if (countEmpty == 2) {
            if (!toErrorTokens.isEmpty()) {
                return new ResStrResult(toErrorTokens.size() == 1 ? R.string.new_mail_field_to_error_single : R.string.new_mail_field_to_error_multiple);
            } else {
                if (!ccErrorTokens.isEmpty()) {
                    return new ResStrResult(ccErrorTokens.size() == 1 ? R.string.new_mail_field_cc_error_single : R.string.new_mail_field_cc_error_multiple);
                } else {
                    if (!bccErrorTokens.isEmpty()) {
                        return new ResStrResult(bccErrorTokens.size() == 1 ? R.string.new_mail_field_bcc_error_single : R.string.new_mail_field_bcc_error_multiple);
                    }
                }
            }
        }
        // Reached when all three error lists are empty, so every address passed.
        return new OkResult();
    }
}
