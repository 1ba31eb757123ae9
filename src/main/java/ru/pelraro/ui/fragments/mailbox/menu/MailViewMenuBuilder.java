/*
 * Turns the mail's folder, its loaded content and the caller's flags into a Resolution. build
 * fills a map from toolbar item id to a visibility flag for a fixed set of items and wraps it.
 * Unsubscribe availability is decided by the nested UnsubscribeAction, which build creates afresh
 * on each call with the same context. The map is built new on each call, so two resolutions never
 * share state.
 */
package ru.pelraro.ui.fragments.mailbox.menu;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * Works out which actions the read mail's menu offers for the mail as it is: where it lies, what
 * it carries, whether its sender is a known contact and muted.
 */
public class MailViewMenuBuilder {

    /**
     * Unsubscribing from a mailing is offered for loaded newsletters that allow it.
     */
    public static class UnsubscribeAction {
        @NonNull
        private final Context context;

        public UnsubscribeAction(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Every condition must hold: the configuration enables unsubscribing, header and content
         * are both present, the content allows it, and the folder is not spam. A null header or
         * content gives false before the content is read.
         */
        public boolean isAvailable(@Nullable HeaderInfo headerInfo, @Nullable MailMessageContent content) {
            return ConfigurationRepository.from(context).getConfiguration().isUnsubscribeEnabled()
                    && headerInfo != null && content != null && content.getCanUnsubscribe()
                    && !ContextualMailBoxFolder.isSpam(headerInfo.getFolderId());
        }
    }
    @NonNull
    private final Context context;

    public MailViewMenuBuilder(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Resolution build(@NonNull HeaderInfo headerInfo, @Nullable MailMessageContent content, boolean knownSender,
                            boolean senderMuted, boolean hasReminder, boolean darkThemeEnabled, boolean ampAvailable) {
        Map<Integer, Boolean> visibility = new HashMap<>();
        boolean spam = ContextualMailBoxFolder.isSpam(headerInfo.getFolderId());
        // Without loaded content the mail counts as having no attachments, which hides the save,
        // share and cloud items below.
        boolean hasAttachments = content != null && content.getAttachCount() > 0;
        // Spam and unspam are exclusive: exactly one of the two is shown, depending on whether the
        // folder is spam.
        visibility.put(R.id.toolbar_mailview_action_spam, !spam);
        visibility.put(R.id.toolbar_mailview_action_unspam, spam);
        visibility.put(R.id.toolbar_mailview_action_unsubscribe, new UnsubscribeAction(context).isAvailable(headerInfo, content));
        // Remind is offered only while the mail has no reminder.
        visibility.put(R.id.toolbar_mailview_action_remind, !hasReminder);
        visibility.put(R.id.toolbar_mailview_action_toggle_dark_mode, darkThemeEnabled);
        // Translation is hidden whenever ampAvailable is true.
        visibility.put(R.id.toolbar_mailview_action_translate_letter, !ampAvailable);
        visibility.put(R.id.toolbar_mailview_action_save_all_attachments, hasAttachments);
        visibility.put(R.id.toolbar_mailview_action_share_all_attachments, hasAttachments);
        visibility.put(R.id.toolbar_mailview_action_save_to_cloud, hasAttachments);
        // Mute and unmute both need a known sender and exclude each other. A known muted sender
        // gets unmute only, a known unmuted sender gets mute only, and an unknown sender gets
        // neither.
        visibility.put(R.id.toolbar_mailview_action_mute, knownSender && !senderMuted);
        visibility.put(R.id.toolbar_mailview_action_unmute, knownSender && senderMuted);
        return new Resolution(visibility);
    }
}
