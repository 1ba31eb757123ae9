/*
 * Turns an ordered list of swipe options into ActionHolders for one mail. Each holder pairs the
 * option's look from QuickActionInfoProvider with an action from MailsActionsFactory. The mail's
 * id is turned into a string once and shared by every action. An empty option list gives an empty
 * result, and a repeated option gives a repeated action.
 */
package ru.pelraro.ui.quickactions;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionHolder;

/**
 * Builds the actions behind a mail row swiped to the right, one per option, in the options' order.
 */
public class QuickActionsSwipeToRightUseCase {

    private final CommonDataManager dataManager;
    private final QuickActionInfoProvider infoProvider;
    private final MailsActionsFactory actionsFactory;

    public QuickActionsSwipeToRightUseCase(CommonDataManager dataManager, QuickActionInfoProvider infoProvider,
                                           MailsActionsFactory actionsFactory) {
        this.dataManager = dataManager;
        this.infoProvider = infoProvider;
        this.actionsFactory = actionsFactory;
    }

    public List<ActionHolder> getActions(List<QuickActionOptionProvider.Option> options, MailItem<?> message) {
        // Every action built below receives this same string id.
        String mailId = message.getId().toString();
        List<ActionHolder> actions = new ArrayList<>();
        for (QuickActionOptionProvider.Option option : options) {
            switch (option) {
                case READ_MARK:
                    // Unread mails get marked read, read ones unread.
                    MarkOperation operation = message.isUnread() ? MarkOperation.UNREAD_UNSET : MarkOperation.UNREAD_SET;
                    actions.add(new ActionHolder(infoProvider.getUnreadInfo(),
                            actionsFactory.createReadMarkAction(operation, mailId)));
                    break;
                // The grant is checked on the mail's own folder. The trash action, however,
                // receives the folder that the data manager reports as currently open.
                case DELETE:
                    // Shown but disabled where the mail's folder lacks the REMOVE grant.
                    actions.add(new ActionHolder(infoProvider.getDeleteInfo(),
                            FolderGrantsManager.hasGrant(message.getFolderId(), GrantsEnum.REMOVE),
                            actionsFactory.createTrashAction(mailId, dataManager.getCurrentFolderId())));
                    break;
            }
        }
        // A fresh list is built on each call, so callers may modify it.
        return actions;
    }
}
