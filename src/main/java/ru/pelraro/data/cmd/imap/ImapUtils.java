/*
 * Fetches messages from a folder by UID, dropping UIDs the folder does not hold.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ImapUtils")
class ImapUtils {
    private static final Log log = Log.getLog(ImapUtils.class);

    static Message[] getMessagesByUids(IMAPFolder dstFolder, long[] uids) throws MessagingException {
        // JavaMail returns an array aligned with uids, with null for each UID not present. The
        // loop keeps the found messages in order and logs each missing UID by index. Example: uids
        // {5, 9} with 9 missing gives one message.
        Message[] messages = dstFolder.getMessagesByUID(uids);
        List<Message> result = new ArrayList<Message>(messages.length);
        for (int i = 0; i < messages.length; ++i) {
            Message message = messages[i];
            if (message != null) {
                result.add(message);
            } else {
                log.w("Message with uid " + uids[i] + " not found in folder " + dstFolder.getFullName());
            }
        }
        return result.toArray(new Message[result.size()]);
    }
}
