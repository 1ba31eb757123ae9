/*
 * Builds the parameters for saving message avatars: one avatar URL for the sender and one for each
 * To and CC recipient, paired with an Account for the current profile's login. collectAvatarUrls
 * asks AvatarUrlCreator for each URL at the default avatar pixel size and keeps only non-empty
 * ones. createParams wraps that list into GlideSaveAvatarsCommand.Params.
 */
package ru.pelraro.data.cmd.fs;

import android.accounts.Account;
import android.content.res.Resources;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public class GlideParamsProvider {

    private final AvatarUrlCreator avatarUrlCreator;
    private final Resources resources;
    private final MailboxContext mailboxContext;

    public GlideParamsProvider(AvatarUrlCreator avatarUrlCreator, Resources resources, MailboxContext mailboxContext) {
        this.avatarUrlCreator = avatarUrlCreator;
        this.resources = resources;
        this.mailboxContext = mailboxContext;
    }

    private List<String> collectAvatarUrls(MailMessageContent mailMessageContent) {
        ArrayList<String> avatarsUrl = new ArrayList<>();
        // The sender's URL uses the display name from getFrom and the address parsed out of
        // getFromFull; when non-empty it comes first in the list.
        String fayBackAvatarUrl = avatarUrlCreator.getAvatarUrl(mailMessageContent.getFrom(), extractAddress(mailMessageContent.getFromFull()), resources.getDimensionPixelSize(R.dimen.default_avatar_size));
        if (!TextUtils.isEmpty(fayBackAvatarUrl)) {
            avatarsUrl.add(fayBackAvatarUrl);
        }
        if (mailMessageContent.getTo() != null) {
            // Each RFC 822 token in the To header gives one lookup, so a header listing two
            // recipients yields two tokens and up to two URLs. Empty URLs are dropped, but
            // duplicates, such as the same person in both To and CC, are kept.
            Rfc822Token[] addresses = Rfc822Tokenizer.tokenize(mailMessageContent.getTo());
            for (int i = 0; i < addresses.length; i++) {
                String avatarUrl = avatarUrlCreator.getAvatarUrl(addresses[i].getName(), addresses[i].getAddress(), resources.getDimensionPixelSize(R.dimen.default_avatar_size));
                if (!TextUtils.isEmpty(avatarUrl)) {
                    avatarsUrl.add(avatarUrl);
                }
            }
        }
        if (mailMessageContent.getCC() != null) {
            Rfc822Token[] addresses = Rfc822Tokenizer.tokenize(mailMessageContent.getCC());
            for (int i = 0; i < addresses.length; i++) {
                String avatarUrl = avatarUrlCreator.getAvatarUrl(addresses[i].getName(), addresses[i].getAddress(), resources.getDimensionPixelSize(R.dimen.default_avatar_size));
                if (!TextUtils.isEmpty(avatarUrl)) {
                    avatarsUrl.add(avatarUrl);
                }
            }
        }
        return avatarsUrl;
    }

    public GlideSaveAvatarsCommand.Params createParams(MailMessageContent mailMessageContent) {
        // The Account pairs the profile login with a fixed account type string; the profile is
        // read from mailboxContext at call time, so whichever profile is current then is used.
        return new GlideSaveAvatarsCommand.Params(collectAvatarUrls(mailMessageContent), new Account(mailboxContext.getProfile().getLogin(), "com.my.mail"));
    }

    /**
     * Returns the address of the first RFC 822 token, or an empty string for null or for input
     * that yields no tokens, so getAvatarUrl never receives null from here.
     */
    private static String extractAddress(String from) {
        if (from == null) {
            return "";
        }
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(from);
        if (tokens.length > 0) {
            return tokens[0].getAddress();
        } else {
            return "";
        }
    }
}
