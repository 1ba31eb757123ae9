/*
 * Turns thread representations into the form fields of a thread request. The constructor copies
 * the representations and joins their thread ids into the ids field. It joins their folder ids, in
 * the same order, into the folders field, so the nth id pairs with the nth folder. The account and
 * folder state come from the mailbox context. Equality and hashing use the joined fields together
 * with the parent's. The Builder gives each representation the folder it is taken from before it
 * reaches the constructor.
 */
package ru.pelraro.data.cmd.server;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * The threads a thread request acts on, each in the folder it is taken from: sent as the thread
 * ids and, in the same order, their folders.
 */
public class ThreadPostBaseParams extends ServerCommandEmailParams {

    /**
     * A new list, so adding to or removing from the caller's collection later does not change the
     * request.
     */
    private final List<MailThreadRepresentation> representations;

    /**
     * Read through the getter named here, so getterName must match the method's name.
     */
    @Param(method = HttpMethod.POST, name = "ids", useGetter = true, getterName = "getIdsValue")
    private final String ids;

    @Param(method = HttpMethod.POST, name = "folders", useGetter = true, getterName = "getFoldersValue")
    private final String folders;

    public ThreadPostBaseParams(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager,
                                Collection<MailThreadRepresentation> representations) {
        super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                MailboxContextUtil.toFolderState(mailboxContext));
        this.representations = new ArrayList<>(representations);
        // Example: threads a and b from folders 3 and 5 give ids "a,b" and folders "3,5"; an empty
        // collection gives two empty strings.
        this.ids = TextUtils.join(",", getThreadIds());
        List<Long> folderIds = new ArrayList<>();
        for (MailThreadRepresentation representation : this.representations) {
            folderIds.add(representation.getFolderId());
        }
        this.folders = TextUtils.join(",", folderIds);
    }

    public String getIdsValue() {
        return ids;
    }

    public String getFoldersValue() {
        return folders;
    }

    public List<MailThreadRepresentation> getRepresentations() {
        return representations;
    }

    public List<String> getThreadIds() {
        List<String> threadIds = new ArrayList<>();
        for (MailThreadRepresentation representation : representations) {
            threadIds.add(representation.getMailThreadId());
        }
        return threadIds;
    }

    /**
     * The local rows of the representations.
     */
    public Set<Integer> getRepresentationIds() {
        // A TreeSet drops duplicate row ids and sorts them, unlike the ordered lists sent to the
        // server.
        Set<Integer> rowIds = new TreeSet<>();
        for (MailThreadRepresentation representation : representations) {
            rowIds.add(representation.getGeneratedId());
        }
        return rowIds;
    }

    public Set<Long> getFolderRepresentationIds() {
        // Distinct folder ids, sorted; a folder shared by three threads appears once.
        Set<Long> folderIds = new TreeSet<>();
        for (MailThreadRepresentation representation : representations) {
            folderIds.add(representation.getFolderId());
        }
        return folderIds;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ThreadPostBaseParams params = (ThreadPostBaseParams) o;
        // Compares the joined strings, so order counts: ids "a,b" and "b,a" are not equal.
        return Objects.equals(ids, params.ids) && Objects.equals(folders, params.folders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), ids, folders);
    }

    /**
     * Collects a record of a thread for each folder it is taken from.
     */
    public static class Builder {

        private final List<MailThreadRepresentation> representations = new ArrayList<>();

        public Builder add(MailThreadRepresentation representation, long folderId) {
            MailThreadRepresentation record = new MailThreadRepresentation(representation);
            // The folder is set on the new object made from the representation, not on the one
            // passed in; one thread added with two folders gives two records.
            record.setFolderId(folderId);
            representations.add(record);
            return this;
        }

        public List<MailThreadRepresentation> build() {
            // A fresh list on each call, so adding more records later does not change lists
            // already built.
            return new ArrayList<>(representations);
        }
    }
}
