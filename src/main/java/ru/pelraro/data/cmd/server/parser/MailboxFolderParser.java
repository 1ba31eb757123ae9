/*
 * Turns a JSON array of folders into MailBoxFolder objects in array order, each tagged with the
 * login given to the constructor. The folder matcher decides the system flag from the folder's id,
 * its "type" text and its "system" flag.
 */
package ru.pelraro.data.cmd.server.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.util.FolderMatcher;

/**
 * Reads the folders of the service's answers: {"id", "name", "parent" (-1: none), "index",
 * "nesting", "messages_count", "unread", "access_type" (0: open), "type" (inbox, spam, ...), "system"}; whether a folder is
 * a system one is the folder matcher's call.
 */
public class MailboxFolderParser {

    private final FolderMatcher folderMatcher;
    private final String login;

    public MailboxFolderParser(FolderMatcher folderMatcher, String login) {
        this.folderMatcher = folderMatcher;
        this.login = login;
    }

    public List<MailBoxFolder> parse(JSONArray array) throws JSONException {
        List<MailBoxFolder> folders = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // A folder missing "name" or "id" makes getString or getLong throw, which fails the
            // whole list instead of skipping that folder.
            folders.add(parseFolder(array.getJSONObject(i)));
        }
        return folders;
    }

    private MailBoxFolder parseFolder(JSONObject j) throws JSONException {
        MailBoxFolder folder = new MailBoxFolder(j.getString("name"), j.getLong("id"));
        folder.setAccountName(login);
        long parent = j.optLong("parent", -1);
        folder.setParentId(parent);
        // A missing parent reads as -1, which marks a top-level folder; a parent of 12 makes the
        // folder a subfolder with parent id 12.
        folder.setSubFolder(parent != -1);
        folder.setIndex(j.optInt("index"));
        folder.setNestingLevel(j.optInt("nesting"));
        folder.setMessagesCount(j.optInt("messages_count"));
        folder.setUnreadMessagesCount(j.optInt("unread"));
        folder.setAccessType(j.optInt("access_type"));
        folder.setIsSystem(folderMatcher.matchesFolder(folder.getId(), j.optString("type"), j.optBoolean("system")));
        return folder;
    }
}
