/*
 * Keeps a map from message ids to the ids the same messages have in another folder, and looks them
 * up again. Helpers turn plain UIDs or append results into id lists that addMappings can pair.
 * Keys and values are stored with timestamp 0, so lookups match on folder and UID only.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.AppendUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UidMatcher {

    private final Map<ImapMessageId, ImapMessageId> idMap = new HashMap<>();

    public void addMappings(List<ImapMessageId> ids1, List<ImapMessageId> ids2) {
        // The lists are paired by index, so they must have equal length and matching order; a size
        // mismatch throws before any entry is added.
        if (ids1.size() != ids2.size()) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < ids1.size(); i++) {
            ImapMessageId mailId1 = ids1.get(i);
            ImapMessageId mailId2 = ids2.get(i);
            ImapMessageId oldKey = new ImapMessageId(mailId1.getFolderName(), 0L, mailId1.getUid());
            ImapMessageId value = new ImapMessageId(mailId2.getFolderName(), 0L, mailId2.getUid());
            // A later pair with the same source id replaces the earlier one.
            idMap.put(oldKey, value);
        }
    }

    public void mergeFrom(UidMatcher other) {
        // On a duplicate key, the entry from other overwrites this one.
        idMap.putAll(other.idMap);
    }

    public List<ImapMessageId> idsFromUids(String folder, long[] uids) {
        List<ImapMessageId> ids = new ArrayList<>(uids.length);
        for (long uid : uids) {
            ids.add(new ImapMessageId(folder, 0, uid));
        }
        return ids;
    }

    public List<ImapMessageId> idsFromAppendUids(String folder, AppendUID[] appendUIDs) {
        List<ImapMessageId> ids = new ArrayList<>(appendUIDs.length);
        for (AppendUID uid : appendUIDs) {
            ids.add(new ImapMessageId(folder, 0, uid.uid));
        }
        return ids;
    }

    public ImapMessageId findMapped(ImapMessageId messageId) {
        ImapMessageId mapped = idMap.get(new ImapMessageId(messageId.getFolderName(), 0, messageId.getUid()));
        // The caller's timestamp goes back onto the result, e.g. stored ("INBOX",0,5) to
        // ("Sent",0,9) and lookup ("INBOX",1234,5) gives ("Sent",1234,9); with no match, null is
        // returned.
        return mapped != null ? new ImapMessageId(mapped.getFolderName(), messageId.getTimestamp(), mapped.getUid()) : mapped;
    }

}
