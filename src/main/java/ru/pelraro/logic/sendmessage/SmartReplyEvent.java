package ru.pelraro.logic.sendmessage;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Objects;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailapp.service.MailServiceImpl;

/**
 * Sends a smart reply chosen in a mail's notification, through the data manager the service gave
 * (the same reply path as the service's own replies). Equal for the same account, mail and text, so
 * a reply tapped twice while pending goes once.
 */
public class SmartReplyEvent extends MailServiceImpl.BaseServiceEvent {

    private static final long serialVersionUID = 5417283914066125581L;

    private final transient DataManager dataManager;
    private final String account;
    private final String mailId;
    private final String replyText;

    /**
     * The context is the service's; the reply needs only its data manager.
     */
    public SmartReplyEvent(MailServiceImpl target, Context context, DataManager dataManager,
                           @NonNull String account, @NonNull String mailId, @NonNull String replyText) {
        super(target);
        this.dataManager = dataManager;
        this.account = account;
        this.mailId = mailId;
        this.replyText = replyText;
    }

    @Override
    public void access(AccessCallBackHolder accessor) throws AccessibilityException {
        dataManager.changeAccountName(accessor, account, mailId, replyText, this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmartReplyEvent)) {
            return false;
        }
        SmartReplyEvent that = (SmartReplyEvent) o;
        return Objects.equals(account, that.account) && Objects.equals(mailId, that.mailId)
                && Objects.equals(replyText, that.replyText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(account, mailId, replyText);
    }
}
