/*
 * Base for IMAP command groups that act on a batch of message ids. The constructor parses each id
 * and groups the UIDs by folder name, so subclasses can work folder by folder. An empty batch
 * removes all commands and sets an OK result at once, and the folder map is then left null.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;

class UidsGroupingImapCommandGroup extends ImapCommandGroup {

    private final String[] mailIds;
    private Map<String, List<Long>> idsByFolder;

    public UidsGroupingImapCommandGroup(Context context, MailboxContext mailboxContext, final String[] mailIds) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.mailIds = mailIds;
        // An array length cannot be negative, so this is the empty case; getIdsByFolder returns
        // null afterwards.
        if (mailIds.length <= 0) {//nothing to do
            removeAllCommands();
            setResult(new CommandStatus.OK<>());
        } else {
            //group uids by folder
            idsByFolder = new HashMap<>();
            ImapValuesConverter converter = new ImapValuesConverter();
            for (String mailId : mailIds) {
                ImapMessageId subMessageId = converter.parseMessageId(mailId);
                // Each folder's list keeps the order of mailIds and keeps duplicates, e.g. INBOX
                // uid 3, Sent uid 7, INBOX uid 5 give {INBOX:[3,5], Sent:[7]}.
                List<Long> uids = idsByFolder.get(subMessageId.getFolderName());
                if (uids == null) {
                    uids = new ArrayList<>();
                    idsByFolder.put(subMessageId.getFolderName(), uids);
                }
                uids.add(subMessageId.getUid());
            }
        }
    }

    protected Map<String, List<Long>> getIdsByFolder(){
        return idsByFolder;
    }

    protected String[] getMailIds(){
        // Returns a copy, so callers cannot change the stored array.
        return Arrays.copyOf(mailIds, mailIds.length);
    }

    /**
     * Turns a folder's boxed UID list into the primitive array that UidMatcher.idsFromUids
     * accepts.
     */
    protected long[] toLongArray(List<Long> data){
        long[] longArray = new long[data.size()];
        for (int i = 0; i < data.size(); i++) {
            longArray[i] = data.get(i);
        }
        return  longArray;
    }
}
