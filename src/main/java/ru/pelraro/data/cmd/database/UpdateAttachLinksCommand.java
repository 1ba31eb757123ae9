/*
 * Matches a list of preview attach links against the attach links held by a message content,
 * copies each preview's data onto its matching stored link and updates that row. execute calls
 * updateLinks, which takes the previews in order and searches a working copy of the content's
 * links for the first one that isSameFile accepts. Each matched link is updated, collected and
 * removed from the working copy, so a stored link is matched at most once. The response carries
 * the updated links and the sum of the update counts.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdateAttachLinksCommand")
public class UpdateAttachLinksCommand extends DatabaseCommandBase<UpdateAttachLinksCommand.Params, AttachLink, Integer> {

    public static class Params {
        private final MailMessageContent content;
        private final List<AttachLink> previewAttachLinks;

        public Params(MailMessageContent content, List<AttachLink> attachLinks) {
            this.content = content;
            this.previewAttachLinks = attachLinks;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (content != null ? !content.equals(params.content) : params.content != null)
                return false;
            return previewAttachLinks != null ? previewAttachLinks.equals(params.previewAttachLinks) : params.previewAttachLinks == null;

        }

        @Override
        public int hashCode() {
            int result = content.hashCode();
            result = 31 * result + previewAttachLinks.hashCode();
            return result;
        }
    }

    private static final Log log = Log.getLog(UpdateAttachLinksCommand.class);

    public UpdateAttachLinksCommand(Context context, Params params) {

        super(context, AttachLink.class, params);
    }

    /**
     * Holds both outputs of updateLinks so that execute can return the links and the count
     * together.
     */
    private static class UpdateResultPair {
        private final List<AttachLink> links;
        private final int updateCount;

        public UpdateResultPair(List<AttachLink> links, int updateCount) {
            this.links = links;
            this.updateCount = updateCount;
        }
    }

    private int updateSingleLink(Dao<AttachLink, Integer> daoAttachLink, AttachLink attachLink) throws SQLException {
        return daoAttachLink.update(attachLink);
    }

    private UpdateResultPair updateLinks(Dao<AttachLink, Integer> daoAttachLink) throws SQLException {
        int succeedUpdateCount = 0;
        List<AttachLink> succeedLinks = new ArrayList<>();
        // The loop removes matched links from this new ArrayList, so the list returned by
        // getAttachLinksList() is left unchanged.
        List<AttachLink> linkList = new ArrayList<>(getParams().content.getAttachLinksList());

        // A preview with no matching stored link is skipped and does not appear in the result.
        for (AttachLink previewAttachLink : getParams().previewAttachLinks) {
            for (AttachLink link : linkList) {
                if (isSameFile(previewAttachLink, link)) {
                    link.updateAttachLink(previewAttachLink);
                    // update returns the number of rows changed. A link whose row is missing adds
                    // 0 to the count but is still added to succeedLinks.
                    succeedUpdateCount += updateSingleLink(daoAttachLink, link);
                    succeedLinks.add(link);
                    // The break right after the removal stops the for-each before its iterator
                    // advances again, so modifying linkList here does not throw
                    // ConcurrentModificationException.
                    linkList.remove(link);
                    break;
                }
            }
        }
        return new UpdateResultPair(succeedLinks, succeedUpdateCount);
    }

    /**
     * Example without file ids and with equal names: 1500 bytes and 2000 bytes both round up to 2
     * and match, while 1024 bytes (1) and 1025 bytes (2) do not.
     */
    boolean isSameFile(AttachLink previewAttachLink, AttachLink link) {
        if (previewAttachLink.getFileId() != null && link.getFileId() != null) {
            return previewAttachLink.getFileId().equals(link.getFileId());
        } else {
            // Without file ids, match by name and by size rounded up to kilobytes
            return previewAttachLink.getFullName().equals(link.getFullName()) && Math.ceil((float) previewAttachLink.getFileSizeInBytes() / 1024) == Math.ceil((float) link.getFileSizeInBytes() / 1024);
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<AttachLink, Integer> execute(Dao<AttachLink, Integer> daoAttachLink) throws SQLException {

        final UpdateResultPair updateResultPair = updateLinks(daoAttachLink);
        return new AsyncDbHandler.CommonResponse<>(updateResultPair.links, updateResultPair.updateCount, null);
    }
}
