package ru.pelraro.ui.quickactions;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionHolder;

/**
 * Builds the actions behind a mail row swiped to the left: delete and the read mark, as meta
 * threads get them; unlike the right swipe they are not up to the user.
 */
public class QuickActionsSwipeToLeftUseCase {

    private static final List<QuickActionOptionProvider.Option> LEFT_OPTIONS =
            Arrays.asList(QuickActionOptionProvider.Option.DELETE, QuickActionOptionProvider.Option.READ_MARK);

    private final QuickActionsSwipeToRightUseCase builder;

    public QuickActionsSwipeToLeftUseCase(CommonDataManager dataManager, QuickActionInfoProvider infoProvider,
                                          MailsActionsFactory actionsFactory) {
        this.builder = new QuickActionsSwipeToRightUseCase(dataManager, infoProvider, actionsFactory);
    }

    public List<ActionHolder> getActions(MailItem<?> message) {
        return builder.getActions(LEFT_OPTIONS, message);
    }
}
