package ru.pelraro.mailapp.service;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * What the mail service does for the actions of mail notifications: each takes the account, the
 * notification's analytics values (smart replies offered, stage ones, push type, category,
 * default reply) and the mails it acts on.
 */
public interface MailService {

    void deleteMessage(String account, String hasSmartReplies, boolean hasStageSmartReplies,
                       String pushType, String category, boolean isDefault, List<String> mails);

    void archiveMessage(String account, String hasSmartReplies, boolean hasStageSmartReplies,
                        String pushType, String category, boolean isDefault, List<String> mails);

    void markReadMessage(String account, String hasSmartReplies, boolean hasStageSmartReplies,
                         String pushType, String category, boolean isDefault, List<String> mails);

    void markFlagMessage(String account, String hasSmartReplies, boolean hasStageSmartReplies,
                         String pushType, String category, boolean isDefault, List<String> mails);

    void markSpamMessage(String account, String hasSmartReplies, boolean hasStageSmartReplies,
                         String pushType, String category, boolean isDefault, List<String> mails);

    void markUnsubscribe(String account, String hasSmartReplies, boolean hasStageSmartReplies,
                         String pushType, String category, boolean isDefault, List<String> mails);

    void replyMessage(@NonNull String account, String hasSmartReplies, boolean hasStageSmartReplies,
                      String pushType, String category, boolean isDefault, @NonNull String mailId,
                      @NonNull String replyVoiceInput);
}
