/*
 * Turns each kind of mail list item into a MailEntityReference placed in one folder. The folder id
 * given at construction becomes every reference's container id, and the single SortToken instance
 * computes each token. Messages, meta threads and thread representations map directly; a whole
 * thread is first resolved to one of its representations, so it sorts the way its representation
 * does.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MailEntityReferenceMapper;

/**
 * The reference that places an item of a folder's list in that folder, ordered by its sort token.
 * A thread is placed by its record in the folder, or by its first record when it has none there.
 */
public class MailListItemToReferenceVisitor implements MailListItemVisitor<MailEntityReference> {

    /**
     * The folder every reference built by this visitor is placed in.
     */
    private final long folderId;

    private final MailEntityReferenceMapper.SortToken sortToken = new MailEntityReferenceMapper.SortToken();

    public MailListItemToReferenceVisitor(long folderId) {
        this.folderId = folderId;
    }

    /**
     * Decimal text of the id, e.g. 500010 becomes "500010", matching the text container id column.
     */
    private String containerId() {
        return String.valueOf(folderId);
    }

    @Override
    public MailEntityReference visitMailMessage(MailMessage item) {
        return new MailEntityReference(item.getAccountName(), MailEntityType.MESSAGE, item.getId(),
                MailEntityContainerType.FOLDER, containerId(), sortToken.forMessage(item));
    }

    @Override
    public MailEntityReference visitMetaThread(MetaThread item) {
        // The numeric meta thread id is turned into text because references keep ids as strings.
        return new MailEntityReference(item.getAccount(), MailEntityType.META_THREAD, String.valueOf(item.getId()),
                MailEntityContainerType.FOLDER, containerId(), sortToken.forMetaThread(item));
    }

    @Override
    public MailEntityReference visitThreadRepresentation(MailThreadRepresentation item) {
        // A representation is stored as THREAD under its thread's id, so it and its thread give
        // the same entity id.
        return new MailEntityReference(item.getMailThread().getAccountName(), MailEntityType.THREAD, item.getMailThreadId(),
                MailEntityContainerType.FOLDER, containerId(), sortToken.forRepresentation(item));
    }

    @Override
    public MailEntityReference visitMailThread(MailThread item) {
        MailThreadRepresentation representation = item.getRepresentationByFolder(folderId);
        // Without a record in this folder, the first record the collection yields is used.
        if (representation == null && !item.getMailThreadRepresentations().isEmpty()) {
            representation = item.getMailThreadRepresentations().iterator().next();
        }
        // Only a thread that has no records at all falls back to a token taken from the thread
        // itself.
        String token = representation != null ? sortToken.forRepresentation(representation) : sortToken.forThread(item);
        return new MailEntityReference(item.getAccountName(), MailEntityType.THREAD, item.getId(),
                MailEntityContainerType.FOLDER, containerId(), token);
    }
}
