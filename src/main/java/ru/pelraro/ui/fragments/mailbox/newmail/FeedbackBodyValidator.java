/*
 * Rejects feedback text that is null, empty or only whitespace, returning the "no message text"
 * resource; any other text passes.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

public class FeedbackBodyValidator extends UserDataValidator<String> {
    @Override
    public Result getValidationResult(String body) {
        // trim drops leading and trailing characters up to the space character, so "   " fails
        // like an empty string.
        if (TextUtils.isEmpty(body) || body.trim().length() == 0) {
            return new ResStrResult(R.string.feedback_no_message_text_msg);
        }
        return new OkResult();
    }
}
