/*
 * Tracks edits to a message's attachments against a starting list: the initial entries, the
 * entries added since, and the entries removed. Removals of initial entries are also recorded by
 * position. Views are built on demand: getAllAttachments starts from the initial list, appends
 * added entries not yet present, then drops removed ones, while getCurrentAttachments applies only
 * the removals. Money attachments, server-side descriptions, cloud-stock bundles and inline
 * entries are kept alongside. Methods that call notifyChanged report to one optional listener, and
 * saveState plus the State constructor let the editor be serialized and rebuilt.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.ContentResolver;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.share.impl.AttachEntryFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AttachmentsEditor", logLevel = Level.D)
public class AttachmentsEditor {

	private static final Log LOG = Log.getLog(AttachmentsEditor.class);
	/**
	 * Entries present when editing began; removedIndexes are positions in this list, so
	 * getRemovedPartIds and the State constructor depend on its order staying the same.
	 */
	private final ArrayList<MailAttacheEntry> initialAttachments;
	private final ArrayList<MailAttacheEntry> inlineAttachments;
	/**
	 * Positions in initialAttachments of removed initial entries; only removeAttachment appends
	 * here, and any entry makes hasChanges true.
	 */
	private List<Integer> removedIndexes = new ArrayList<Integer>();
	/**
	 * Entries added during editing, in insertion order; addFreshAttachment and
	 * addAddedIgnoringRemoved skip entries already present, while appendAddedAttachments and
	 * setAddedAttachments do not check.
	 */
	private ArrayList<MailAttacheEntry> addedAttachments = new ArrayList<MailAttacheEntry>();
	/**
	 * Virtual entries wrapping server Attach objects; getServerFileIds reads their file ids.
	 */
	private List<MailAttacheEntry> serverAttachmentDescriptions = new ArrayList<MailAttacheEntry>();
	/**
	 * Entries removed from either the initial or the added list; the derived views subtract them
	 * by equals.
	 */
	private List<MailAttacheEntry> removedAttachments = new ArrayList<MailAttacheEntry>();
	private List<AttachCloudStock> cloudStockAttachments = new ArrayList<AttachCloudStock>();
	private List<AttachMoney> attachMoneys = new ArrayList<>();
	/**
	 * Set by addMoney and clearMoneys and restored from State; hasChanges counts it as a change
	 * even when attachMoneys ends up empty.
	 */
	private boolean hasEditedMoney = false;
    private String cloudBundleId;
	/**
	 * At most one listener; notifyChanged does nothing while it is null.
	 */
	private OnAttachChangedListener listener;

	/**
	 * Starts with an empty initial list, so every derived view is empty until entries are set or
	 * added.
	 */
	public AttachmentsEditor() {
		this(new ArrayList<MailAttacheEntry>());
	}

	/**
	 * Keeps the caller's list object itself, so a later setInitialAttachments clears and refills
	 * that same list.
	 */
	public AttachmentsEditor(ArrayList<MailAttacheEntry> initialAttaches) {
		initialAttachments = initialAttaches;
		inlineAttachments = new ArrayList<>();
	}

	/**
	 * Rebuilds removedAttachments from the saved indexes on top of the saved removed list, adding
	 * only initial entries not already saved as removed; every saved index must still be valid for
	 * the saved initial list.
	 */
	public AttachmentsEditor(State savedState) {
		// The lists are taken from the State as they are, so the editor and the State share the
		// same list objects.
		initialAttachments = savedState.getInitialAttacheEntries();
		removedIndexes = savedState.getRemovedAttachedFileIndexes();
		addedAttachments = savedState.getAddedAttachments();
		removedAttachments = savedState.getRemovedAttachments();
		serverAttachmentDescriptions = savedState.getAttachmentDescriptionsExistingOnServer();
		inlineAttachments = savedState.getInlineAttachments();
		for (Integer removedIndex : removedIndexes) {
			// get throws IndexOutOfBoundsException if a saved index is past the end of the saved
			// initial list.
			MailAttacheEntry removedEntry = initialAttachments.get(removedIndex);
			if (!removedAttachments.contains(removedEntry)) {
				removedAttachments.add(removedEntry);
			}
		}
		attachMoneys = savedState.getAttachMoneys();
		hasEditedMoney = savedState.hasEditedMoney();
	}

	/**
	 * The entry and index lists are copied into new ArrayLists that hold the same element objects,
	 * and null lists stay null; the listener is shared, so both editors notify the same one.
	 */
	public AttachmentsEditor(AttachmentsEditor copy) {
		initialAttachments = copy.initialAttachments == null ? null : new ArrayList<>(copy.initialAttachments);
		removedIndexes = copy.removedIndexes == null ? null : new ArrayList<>(copy.removedIndexes);
		addedAttachments = copy.addedAttachments == null ? null : new ArrayList<>(copy.addedAttachments);
		serverAttachmentDescriptions = copy.serverAttachmentDescriptions == null ? null
				: new ArrayList<>(copy.serverAttachmentDescriptions);
		removedAttachments = copy.removedAttachments == null ? null : new ArrayList<>(copy.removedAttachments);
		inlineAttachments = copy.inlineAttachments != null ? new ArrayList<>(copy.inlineAttachments) : null;
		listener = copy.listener;
	}

	/**
	 * Removes each removed entry once by equals; if the list holds an equal entry twice, only the
	 * first occurrence goes.
	 */
	private void removeRemovedEntries(final List<? extends MailAttacheEntry> attachesInUI) {
		for (MailAttacheEntry removedAttach : removedAttachments) {
			if (attachesInUI.contains(removedAttach)) {
				attachesInUI.remove(removedAttach);
			}
		}
	}

	/**
	 * Appends added entries that are not already present by equals, after the existing items and
	 * in addedAttachments order.
	 */
	private void addAddedEntries(List<MailAttacheEntry> attachesInUI) {
		for (MailAttacheEntry addedAttachment : addedAttachments) {
			if (!attachesInUI.contains(addedAttachment)) {
				attachesInUI.add(addedAttachment);
			}
		}
	}

	/**
	 * Re-adding an entry that was removed also takes it out of removedAttachments, which undoes
	 * the removal in the derived views; notifying is left to addAttachment.
	 */
	private void addFreshAttachment(MailAttacheEntry mailAttacheEntry) {
		LOG.d("fresh attached file " + mailAttacheEntry.getFullName() + " soon will be uploaded on server");
		if (!addedAttachments.contains(mailAttacheEntry)) {
			addedAttachments.add(mailAttacheEntry);
			if (removedAttachments.contains(mailAttacheEntry)) {
				removedAttachments.remove(mailAttacheEntry);
			}
		}
	}

	private void notifyChanged() {
		if (listener != null) {
			listener.onAttachChanged();
		}
	}

	/**
	 * Skips entries already removed or already added, so an entry the user removed is not brought
	 * back. For example, attaches [a, b, c] with b removed and c already added appends only a. The
	 * listener is notified even when nothing was appended.
	 */
	public void addAddedIgnoringRemoved(List<MailAttacheEntry> attaches) {
		LOG.d("rememberAddedAttachmentsIgnoreRemoved: " + attaches.size() + " attachments");
		List<MailAttacheEntry> addedIgnoringRemoved = new ArrayList<MailAttacheEntry>();
		for (MailAttacheEntry mailAttacheEntry : attaches) {
			if (removedAttachments.contains(mailAttacheEntry) || addedAttachments.contains(mailAttacheEntry)) {
				continue;
			}
			addedIgnoringRemoved.add(mailAttacheEntry);
			LOG.d("rememberAddedAttachmentsIgnoreRemoved: add " + mailAttacheEntry.getUri());
		}
		addedAttachments.addAll(addedIgnoringRemoved);
		notifyChanged();
	}


    /**
     * Replaces the contents in place without setting hasEditedMoney or notifying, unlike addMoney
     * and clearMoneys.
     */
    public void setAttachMoneys(Collection<AttachMoney> attachmentsAttachMoney) {
        attachMoneys.clear();
        attachMoneys.addAll(attachmentsAttachMoney);
    }


	public void addMoney(AttachMoney money) {
		hasEditedMoney = true;
		attachMoneys.add(money);
		notifyChanged();
	}

	/**
	 * A null list is ignored; every Attach is wrapped and appended with no duplicate check.
	 */
	public void addServerAttachments(List<Attach> serverAttachments) {
		if (serverAttachments == null) {
			return;
		}
		for (Attach attach : serverAttachments) {
			serverAttachmentDescriptions.add(new MailAttacheEntryVirtual(attach));
		}
	}

	/**
	 * Added entries are checked first: a match there moves to removedAttachments with no index
	 * recorded, since it was never in the initial list. Otherwise the first equal initial entry
	 * has its position recorded. Only the first equal match is handled, and a file found in
	 * neither list changes nothing and does not notify.
	 */
	public void removeAttachment(MailAttacheEntry file) {
		if (addedAttachments != null) {
			for (int i = 0; i < addedAttachments.size(); i++) {
				if (addedAttachments.get(i).equals(file)) {
					LOG.d("fresh attach " + file.getFullName()
							+ " was removed from UI, which had not been uploaded on server");
					removedAttachments.add(file);
					addedAttachments.remove(i);
					notifyChanged();
					return;
				}
			}
		}
		if (initialAttachments == null) {
			return;
		}
		for (int j = 0; j < initialAttachments.size(); j++) {
			if (initialAttachments.get(j).equals(file)) {
				LOG.d("attach " + file.getFullName() + " with index " + j
						+ " was removed from UI, which had been already uploaded on server ");
				removedIndexes.add(j);
				removedAttachments.add(file);
				notifyChanged();
				return;
			}
		}
	}

	public void setCloudBundleId(String cloudBundleId) {
        this.cloudBundleId = cloudBundleId;
    }

	/**
	 * The field is final, so the same list object is cleared and refilled; existing removedIndexes
	 * keep their numbers and now point at positions in the new contents.
	 */
	public void setInitialAttachments(List<MailAttacheEntry> attaches) {
		initialAttachments.clear();
		initialAttachments.addAll(attaches);
		notifyChanged();
	}

	public void setInlineAttachments(List<MailAttacheEntry> attaches) {
		inlineAttachments.clear();
		inlineAttachments.addAll(attaches);
		notifyChanged();
	}

	/**
	 * Fires the new listener at once so it can sync with the current state before any edit.
	 */
	public void setOnAttachChangedListener(OnAttachChangedListener listener) {
		this.listener = listener;
		if (listener != null) {
			listener.onAttachChanged();
		}
	}

	/**
	 * Stores the caller's list itself; getCloudBundleIds iterates it.
	 */
	public void setCloudStockAttachments(List<AttachCloudStock> cloudStockAttachments) {
		this.cloudStockAttachments = cloudStockAttachments;
	}

	/**
	 * Replaces the contents with no duplicate check and no notification.
	 */
	public void setAddedAttachments(List<MailAttacheEntry> addedAttachments) {
		this.addedAttachments.clear();
		this.addedAttachments.addAll(addedAttachments);
	}

	/**
	 * Builds entries for the file's absolute path through AttachEntryFactory and appends them
	 * unchecked, without notifying.
	 */
	public void addFile(File file, ContentResolver contentResolver) {
		List<MailAttacheEntry> list = AttachEntryFactory.createEntries(contentResolver,
				Collections.singletonList(file.getAbsolutePath()));
		appendAddedAttachments(list);
	}

	public void appendAddedAttachments(List<MailAttacheEntry> mailAttacheEntryList) {
		addedAttachments.addAll(mailAttacheEntryList);
	}

	/**
	 * Sums getFileSizeInBytes over the given list, not over the editor's own lists; an empty list
	 * gives 0.
	 */
	public long getTotalSize(List<? extends MailAttacheEntry> attaches) {
		long totalSize = 0L;
		for (MailAttacheEntry entry : attaches) {
			totalSize += entry.getFileSizeInBytes();
		}
		return totalSize;
	}

	/**
	 * Marks money as edited even if the list was already empty, which makes hasChanges return
	 * true.
	 */
	public void clearMoneys() {
		hasEditedMoney = true;
		attachMoneys.clear();
		notifyChanged();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		AttachmentsEditor that = (AttachmentsEditor) o;

		if (initialAttachments != null ? !initialAttachments.equals(that.initialAttachments)
				: that.initialAttachments != null) {
			return false;
		}
		if (removedIndexes != null ? !removedIndexes.equals(that.removedIndexes) : that.removedIndexes != null) {
			return false;
		}
		if (addedAttachments != null ? !addedAttachments.equals(that.addedAttachments)
				: that.addedAttachments != null) {
			return false;
		}
		if (serverAttachmentDescriptions != null ? !serverAttachmentDescriptions
				.equals(that.serverAttachmentDescriptions) : that.serverAttachmentDescriptions != null) {
			return false;
		}
		if (attachMoneys != null ? !attachMoneys.equals(that.attachMoneys) : that.attachMoneys != null) {
			return false;
		}
		return removedAttachments != null ? removedAttachments.equals(that.removedAttachments)
				: that.removedAttachments == null;

	}

	public ArrayList<MailAttacheEntry> getAddedAttachments() {
		return addedAttachments;
	}

	/**
	 * Filters only addedAttachments by upload type; initial entries are never returned.
	 */
	public ArrayList<MailAttacheEntry> getEntriesOfType(UploadType type) {
		ArrayList<MailAttacheEntry> mailAttacheEntryList = new ArrayList<MailAttacheEntry>();
		for (MailAttacheEntry mailAttacheEntry : addedAttachments) {
			if (mailAttacheEntry.getUploadType() == type) {
				mailAttacheEntryList.add(mailAttacheEntry);
			}
		}
		return mailAttacheEntryList;
	}

	/**
	 * Like getEntriesOfType, this looks only at addedAttachments.
	 */
	public ArrayList<MailAttacheEntry> getEntriesWithType(UploadType type) {
		ArrayList<MailAttacheEntry> mailAttacheEntryList = new ArrayList<MailAttacheEntry>();
		for (MailAttacheEntry mailAttacheEntry : addedAttachments) {
			if (mailAttacheEntry.getUploadType() == type) {
				mailAttacheEntryList.add(mailAttacheEntry);
			}
		}
		return mailAttacheEntryList;
	}

	@Override
	public int hashCode() {
		int result = initialAttachments != null ? initialAttachments.hashCode() : 0;
		result = 31 * result + (removedIndexes != null ? removedIndexes.hashCode() : 0);
		result = 31 * result + (addedAttachments != null ? addedAttachments.hashCode() : 0);
		result = 31 * result + (serverAttachmentDescriptions != null ? serverAttachmentDescriptions.hashCode() : 0);
		result = 31 * result + (removedAttachments != null ? removedAttachments.hashCode() : 0);
		return result;
	}

	public List<AttachMoney> getAttachMoneys() {
		return attachMoneys;
	}

	/**
	 * One file id per server description, in the order they were added.
	 */
	public List<String> getServerFileIds() {
		List<String> sendFileIds = new ArrayList<String>();
		for (MailAttacheEntry entry : serverAttachmentDescriptions) {
			sendFileIds.add(entry.getFileId());
		}
		return sendFileIds;
	}

	/**
	 * For example, initial [a, b], added [b, c] and removed [a] give the copy [a, b], then [a, b,
	 * c] after adding c, then [b, c] after dropping a.
	 */
	public ArrayList<MailAttacheEntry> getAllAttachments() {
		ArrayList<MailAttacheEntry> allAttachments = new ArrayList<MailAttacheEntry>(initialAttachments);
		addAddedEntries(allAttachments);
		removeRemovedEntries(allAttachments);
		return allAttachments;
	}

	public String getCloudBundleId() {
        return cloudBundleId;
    }

	public List<String> getCloudBundleIds() {
		List<String> bundleIds = new ArrayList<String>();
		for (AttachCloudStock stock : cloudStockAttachments) {
			bundleIds.add(stock.getBundleId());
		}
		return bundleIds;
	}

	public List<MailAttacheEntry> getDefaultAttachments() {
		// Keeps DEFAULT-type entries from getCurrentAttachments, so added entries are never
		// included.
		return (List<MailAttacheEntry>) CollectionUtils.select(getCurrentAttachments(), new Predicate<MailAttacheEntry>() {
			@Override
			public boolean evaluate(MailAttacheEntry attach) {
				return attach.getUploadType() == UploadType.DEFAULT;
			}
		});
	}

	public ArrayList<MailAttacheEntry> getInitialAttachments() {
		return initialAttachments;
	}

	/**
	 * Initial entries minus removed ones; added entries are not included.
	 */
	public List<MailAttacheEntry> getCurrentAttachments() {
		ArrayList<MailAttacheEntry> currentAttaches = new ArrayList<MailAttacheEntry>(getInitialAttachments());
		removeRemovedEntries(currentAttaches);
		return currentAttaches;
	}

	public ArrayList<MailAttacheEntry> getInlineAttachments() {
		return inlineAttachments;
	}

	/**
	 * Maps each removed index to the part id of the initial entry at that position, in the order
	 * the removals were made.
	 */
	public List<String> getRemovedPartIds() {
		List<String> partIds = new ArrayList<String>();
		for (Integer removedIndex : removedIndexes) {
			partIds.add(initialAttachments.get(removedIndex).getPartId());
		}
		return partIds;
	}

	/**
	 * The State holds the editor's own list objects, not copies, so edits made after this call
	 * also show in it.
	 */
	public State saveState() {
		return new State(initialAttachments, removedIndexes, addedAttachments, removedAttachments,
				serverAttachmentDescriptions, inlineAttachments, attachMoneys, hasEditedMoney);
	}

	public boolean hasEditedMoney() {
		return hasEditedMoney;
	}

	public boolean hasMoney() {
		return !attachMoneys.isEmpty();
	}

	public boolean hasChanges() {
		// True if any initial entry was removed, any added entry remains, or money was edited;
		// adding and then removing a fresh entry empties addedAttachments and leaves this false.
		return !(removedIndexes.isEmpty() && addedAttachments.isEmpty()) || hasEditedMoney;
	}

	public void addAttachment(MailAttacheEntry file) {
		// Notifies once for each call.
		addFreshAttachment(file);
		notifyChanged();
	}

	/**
	 * Notifies once per entry through addAttachment and once more after the loop, so an empty list
	 * still causes one notification.
	 */
	public void addAttachmentsWithNotify(List<MailAttacheEntry> attaches) {
		for (MailAttacheEntry attach : attaches) {
            addAttachment(attach);
        }
        notifyChanged();
	}

	/**
	 * A snapshot of the editor's lists for Java serialization; the list elements must themselves
	 * be serializable for writing to succeed.
	 */
	public static class State implements Serializable {

		private static final long serialVersionUID = 173310856106478813L;
		private final ArrayList<MailAttacheEntry> mInitialAttacheEntries;
		private final List<Integer> mRemovedAttachedFileIndexes;
		private final ArrayList<MailAttacheEntry> mAddedAttachments;
		private final List<MailAttacheEntry> mRemovedAttachments;
		private final List<MailAttacheEntry> mAttachmentDescriptionsExistingOnServer;
		private final ArrayList<MailAttacheEntry> mInlineAttachments;
		private final List<AttachMoney> mAttachMoneys;
		private final boolean mHasEditedMoney;


		/**
		 * Older form of the constructor; hasEditedMoney defaults to false.
		 */
		public State(final ArrayList<MailAttacheEntry> initialAttacheEntries,
					 final List<Integer> removedAttachedFileIndexes,
					 final ArrayList<MailAttacheEntry> addedAttachments,
					 final List<MailAttacheEntry> removedAttachments,
					 final List<MailAttacheEntry> attachmentDescriptionsExistingOnServer, final ArrayList<MailAttacheEntry> inlineAttachments, final List<AttachMoney> attachMoneys) {
			this(initialAttacheEntries, removedAttachedFileIndexes, addedAttachments, removedAttachments, attachmentDescriptionsExistingOnServer, inlineAttachments, attachMoneys, false);
		}

		public State(final ArrayList<MailAttacheEntry> initialAttacheEntries,
		             final List<Integer> removedAttachedFileIndexes,
		             final ArrayList<MailAttacheEntry> addedAttachments,
		             final List<MailAttacheEntry> removedAttachments,
		             final List<MailAttacheEntry> attachmentDescriptionsExistingOnServer,
		             final ArrayList<MailAttacheEntry> inlineAttachments,
		             final List<AttachMoney> attachMoneys,
		             final boolean hasEditedMoney) {
			mInitialAttacheEntries = initialAttacheEntries;
			mRemovedAttachedFileIndexes = removedAttachedFileIndexes;
			mAddedAttachments = addedAttachments;
			mRemovedAttachments = removedAttachments;
			mAttachmentDescriptionsExistingOnServer = attachmentDescriptionsExistingOnServer;
			mInlineAttachments = inlineAttachments;
			mAttachMoneys = attachMoneys;
			mHasEditedMoney = hasEditedMoney;
		}

		public ArrayList<MailAttacheEntry> getAddedAttachments() {
			return mAddedAttachments;
		}

		public List<AttachMoney> getAttachMoneys() {
			return mAttachMoneys;
		}

		public List<MailAttacheEntry> getAttachmentDescriptionsExistingOnServer() {
			return mAttachmentDescriptionsExistingOnServer;
		}

		public ArrayList<MailAttacheEntry> getInitialAttacheEntries() {
			return mInitialAttacheEntries;
		}

		public ArrayList<MailAttacheEntry> getInlineAttachments() {
			return mInlineAttachments;
		}

		public List<Integer> getRemovedAttachedFileIndexes() {
			return mRemovedAttachedFileIndexes;
		}

		public List<MailAttacheEntry> getRemovedAttachments() {
			return mRemovedAttachments;
		}

		public boolean hasEditedMoney() {
			return mHasEditedMoney;
		}
	}

	public interface OnAttachChangedListener {
		void onAttachChanged();
	}
}
