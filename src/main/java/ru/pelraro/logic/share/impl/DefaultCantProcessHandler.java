/*
 * Fallback handler that tells the user, through the error reporter, that shared content could not
 * be processed. The message is the share error string with the short application name inserted.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;

import com.my.mail.R;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.reporter.AbstractErrorReporter;

class DefaultCantProcessHandler extends BaseIntentHandler {
    protected DefaultCantProcessHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    @Override
    void handle() {
        AbstractErrorReporter.from(context).createBuilder().setText(
                context.getString(R.string.share_def_error_msg, context.getString(R.string.app_name_short))).show();
    }

    @Override
    boolean canHandle(Intent intent) {
        // Any intent that has extras or data matches, whatever its action or type. An intent with
        // neither does not match.
        return intent.getExtras() != null || intent.getData() != null;
    }
}
