/*
 * Builds intent processors for composing a mail, either a general one or a mail-to-myself one.
 * Each call creates a fresh parameters builder. That builder is shared by the cant-process handler
 * and by every handler registered on the processor, so whichever handler acts writes into the
 * builder the processor was given. Both factory methods register the same ten handlers in the same
 * fixed order.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;

import ru.pelraro.logic.share.IntentProcessor;
import ru.pelraro.logic.share.MailIntentProcessor;
import ru.pelraro.logic.share.MailToMyselfIntentProcessor;
import ru.pelraro.logic.share.NewMailParameters;

public class IntentProcessorFactory {
    public static IntentProcessor createMailToMyself(Context context) {
        NewMailParameters.Builder parametersBuilder = new NewMailParameters.Builder();
        // The cant-process handler goes to the constructor separately from the registered list.
        // Passing this processor to registerHandlers compiles only because it is a
        // MailIntentProcessor.
        MailToMyselfIntentProcessor intentProcessor = new MailToMyselfIntentProcessor(context, parametersBuilder,
                new DefaultCantProcessHandler(parametersBuilder, context));
        registerHandlers(context, parametersBuilder, intentProcessor);
        return intentProcessor;

    }

    public static IntentProcessor createMail(Context context) {
        NewMailParameters.Builder parametersBuilder = new NewMailParameters.Builder();
        MailIntentProcessor intentProcessor = new MailIntentProcessor(parametersBuilder,
                new DefaultCantProcessHandler(parametersBuilder, context));
        registerHandlers(context, parametersBuilder, intentProcessor);
        return intentProcessor;
    }

    /**
     * Several handlers accept overlapping intents. For example, a send intent of type plain/text
     * with EXTRA_TEXT satisfies both the text share handler and the send handler. If the processor
     * tries handlers in the order added, this list decides which one wins.
     */
    private static void registerHandlers(Context context, NewMailParameters.Builder parametersBuilder, MailIntentProcessor intentProcessor) {
        intentProcessor.addHandler(new DefaultTextShareIntentHandler(parametersBuilder, context));
        intentProcessor.addHandler(new FlipboardShareHandler(parametersBuilder, context));
        intentProcessor.addHandler(new DefaultAttachHandler(parametersBuilder, context));
        intentProcessor.addHandler(new KommersntHandler(parametersBuilder, context));
        intentProcessor.addHandler(new FileManagerShareHandler(parametersBuilder, context));
        intentProcessor.addHandler(new SelectAttachmentHandlerCursor(parametersBuilder, context));
        intentProcessor.addHandler(new SelectAttachHandlerCursorPicasa(parametersBuilder, context));
        intentProcessor.addHandler(new SelectAttachHandlerFile(parametersBuilder, context));
        intentProcessor.addHandler(new MultipleAttachmentHandler(parametersBuilder, context));
        intentProcessor.addHandler(new DefaultSendHandler(parametersBuilder, context));
    }
}
