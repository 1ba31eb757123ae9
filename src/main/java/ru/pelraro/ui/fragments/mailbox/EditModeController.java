/*
 * Drives the toolbar menu shown while the mail list is in edit mode. inflateEditMenu inflates and
 * tints the menu, prepareMenu removes or greys items by selection, folder and folder grants, and
 * handleMenuItem maps a tapped item to an action on the passed EditViewModel. Subclasses supply
 * the menu resource, item ids and the EditorFactory. Each action reads the selected ids from the
 * fragment, builds a factory and hands it, usually with an UndoStringProvider, to the view model.
 * inflateEditMenu, prepareMenu and handleMenuItem throw unless the fragment is in edit mode, and
 * the menu kept by inflateEditMenu is shared with updateIconTints until resetOptionsMenu drops it.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.dialogs.DefaultMoveCompleteDialogFactory;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

@LogConfig(logLevel = Level.D, logTag = "EditModeController")
public abstract class EditModeController {

	/**
	 * Read from the fragment once in the constructor; supplies the icon tint colour and, in
	 * subclasses, the menu resource.
	 */
	protected final ToolbarConfiguration toolbarConfiguration;
	private final static Log LOG = Log.getLog(EditModeController.class);

	/**
	 * The menu resource and item ids come from subclasses. handleMenuItem compares a tapped id
	 * against them in a fixed order, so if two getters returned the same id only the first
	 * matching branch would run.
	 */
	@MenuRes
	protected abstract int getMenuResId();
	@IdRes
	protected abstract int getArchiveId();
	@IdRes
	protected abstract int getSpamId();
	@IdRes
	protected abstract int getUnspamId();
	@IdRes
	protected abstract int getDeleteId();
	@IdRes
	protected abstract int getMoveId();
	@IdRes
	protected abstract int getReadId();
	@IdRes
	protected abstract int getUnreadId();

	/**
	 * Ids of entries inside submenus. The read and unflag sub-items are handled exactly like their
	 * toolbar items, while the unread and flag sub-items skip the count checks their toolbar items
	 * make.
	 */
	@IdRes
	protected abstract int getReadSubItemId();
	@IdRes
	protected abstract int getFlagSubItemId();
	@IdRes
	protected abstract int getUnreadSubItemId();
	@IdRes
	protected abstract int getUnflagSubItemId();

	@IdRes
	protected abstract int getFlagId();
	@IdRes
	protected abstract int getUnflagId();

	private final MailsAbstractFragment fragment;
	private final ActionLauncher actionLauncher;
	/**
	 * Menu last inflated by inflateEditMenu; null before that and after resetOptionsMenu, in which
	 * case updateIconTints does nothing.
	 */
	private Menu menu;

	protected EditModeController(MailsAbstractFragment fragment) {
		this(fragment, new DefaultMoveCompleteDialogFactory());
	}

	/**
	 * The ActionLauncher is built here with the same dialog factory and is exposed through
	 * getActionLauncher.
	 */
	protected EditModeController(MailsAbstractFragment mailsFragment, MoveCompleteDialogAbstractFactory moveCompleteDialogFactory) {
		this.fragment = mailsFragment;
		this.toolbarConfiguration = mailsFragment.getToolbarConfiguration();
		this.actionLauncher = new ActionLauncher(mailsFragment, moveCompleteDialogFactory);
	}

	/**
	 * canSelectAll returns false whenever this is false.
	 */
	protected abstract boolean isSelectionSupported();

	/**
	 * When this is true, updateMoveMenu removes the Move item.
	 */
	private boolean hasFolderGrants() {
		return FolderGrantsManager.hasGrants(fragment.getSelectedFolderIds());
	}

	/**
	 * True when at least one selected id resolves to a MailItem in the adapter; prepareMenu strips
	 * every action when neither this nor hasMetaThreads holds.
	 */
	private boolean hasMailItems() {
		return getFragment().getMessagesAdapter().getItemsByIds(MailItem.class, getSelectedIds()).size() > 0;
	}

	/**
	 * Any selected MetaThread makes the archive, flag, spam and move updaters remove their items.
	 */
	private boolean hasMetaThreads() {
		return getFragment().getMessagesAdapter().getItemsByIds(MetaThread.class, getSelectedIds()).size() > 0;
	}

	private boolean hasUnreadThreads() {
		return isAnyThreadUnread();
	}

	/**
	 * Stops at the first unread thread and stays false when no threads are selected. Example:
	 * threads read, unread, read end the loop at the second with true.
	 */
	private boolean isAnyThreadUnread() {
		boolean result = false;
		BaseMailMessagesAdapter<?> messagesAdapter = getFragment().getMessagesAdapter();
		List<MetaThread> metaThreads = messagesAdapter.getItemsByIds(MetaThread.class, getSelectedIds());
		for (MetaThread metaThread: metaThreads) {
			result = metaThread.isUnread();
			if (result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the fragment's isEditModeSupported(); updateReadMenu and handleMenuItem combine it
	 * with an empty selection and isSelectionInverted().
	 */
	private boolean isAllItemsSelected() {
		return getFragment().isEditModeSupported();
	}

	/**
	 * Returns the fragment's hasMoreMessages(); paired with an empty selection, it forces the
	 * unread or not-flagged count to -1.
	 */
	private boolean isSelectionInverted() {
		return getFragment().hasMoreMessages();
	}

	private List<String> getSelectedIds() {
		return fragment.getSelectedMailIds();
	}

	private boolean isGranted(GrantsEnum grant) {
		return FolderGrantsManager.isGranted(getFragment().getSelectedFolderIds(), grant);
	}

	/**
	 * True when the fragment's countUnsent() is 0 or -1; the archive, spam and move items are
	 * removed in that case.
	 */
	private boolean hasNoSelection() {
		final int selectedCount = getFragment().countUnsent();
		return selectedCount == 0 || selectedCount == -1;
	}

	private boolean isSelectionEmpty() {
		return getFragment().getMessagesAdapter().isSelectionEmpty();
	}

	/**
	 * Archive is removed when the data manager lacks archive support, when hasNoSelection() holds
	 * or when a thread is selected. Whatever remains of Archive and Delete is then greyed if its
	 * grant is missing.
	 */
	private void updateArchiveMenu(Menu menu) {
		boolean gmailMode;
		final int archiveCommandId = getArchiveId();
		final int deleteCommandId = getDeleteId();
		CommonDataManager dataManager = getFragment().getDataManager();
		gmailMode = getFragment().getDataManager().isArchiveSupported(null);
		if (!gmailMode || hasNoSelection() || hasMetaThreads()) {
			menu.removeItem(archiveCommandId);
		}
		// action is not allowed for current folder
		if (isFolderAllowed(dataManager, getFragment().getFolderId())) {
			menu.removeItem(deleteCommandId);
		}

		applyGrantToItems(GrantsEnum.MOVE_TO_ARCHIVE, menu.findItem(archiveCommandId));
		applyGrantToItems(GrantsEnum.REMOVE, menu.findItem(deleteCommandId));
	}

	/**
	 * Items lacking the grant stay visible but get a grey span over the whole title and an icon
	 * alpha of 123 out of 255. Removed items come back from findItem as null and are skipped.
	 * handleMenuItem still receives taps on them, and checkGrantOrNotify turns those taps into a
	 * notice.
	 */
	private void applyGrantToItems(GrantsEnum grant, MenuItem... menuItems) {
		boolean isGranted = isGranted(grant);
		for (MenuItem menuItem : menuItems) {
			if (menuItem == null) {
				continue;
			}
			if (!isGranted) {
				Drawable colorDrawable = menuItem.getIcon();
				String actionTitle = menuItem.getTitle().toString();
				SpannableString spannableString = new SpannableString(actionTitle);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GRAY);
				spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				menuItem.setTitle(spannableString);
				if (colorDrawable != null) {
					colorDrawable.setAlpha(123);
				}
			}
		}
	}

	/**
	 * countNotFlagged() is expected to be 0, 1 or -1. -1 is forced when the selection is empty and
	 * isSelectionInverted() holds, and any other value throws.
	 */
	private void updateFlagMenu(Menu menu) {
		int flagCommandId = getFlagId();
		int unflagCommandId = getUnflagId();
		int selectedLettersUnflag = getFragment().countNotFlagged();
		if (isSelectionEmpty() && isSelectionInverted()) {
			selectedLettersUnflag = -1;
		}

		if (!hasMetaThreads()) {
			// 0 removes Flag; 1 empties Flag's submenu and removes Unflag; -1 removes Unflag.
			// Example: a count of 1 leaves only the bare Flag item.
			switch (selectedLettersUnflag) {
				case 0:
					menu.removeItem(flagCommandId);
					break;
				case 1:
					MenuItem itemFlag = menu.findItem(flagCommandId);
					if (itemFlag != null && itemFlag.hasSubMenu()) {
						itemFlag.getSubMenu().clear();
					}
					menu.removeItem(unflagCommandId);
					break;
				case -1:
					menu.removeItem(unflagCommandId);
					break;
				default:
					throw new IllegalArgumentException(
							"getSelectedLettersUnflag() return invalid value");
			}
		} else {
			// With any thread selected, both flag items go.
			menu.removeItem(flagCommandId);
			menu.removeItem(unflagCommandId);
		}
		applyGrantToItems(GrantsEnum.MARK_AS_IMPORTANT, menu.findItem(flagCommandId), menu.findItem(unflagCommandId));
	}

	/**
	 * Returns true when the action must stop: the grant is missing and the notice has already been
	 * shown. Callers then return true, so the tap counts as handled.
	 */
	private boolean checkGrantOrNotify(GrantsEnum grant) {
		if (!isGranted(grant)) {
			showActionDisabledNotice();
			return true;
		}
		return false;
	}

	/**
	 * Move is removed with no selection, with a thread selected, or when hasFolderGrants() is
	 * true; otherwise it is greyed without the MOVE grant.
	 */
	private void updateMoveMenu(Menu menu) {
		int moveCommandId = getMoveId();
		if (hasNoSelection() || hasMetaThreads() || hasFolderGrants()) {
			menu.removeItem(moveCommandId);
		}
		applyGrantToItems(GrantsEnum.MOVE, menu.findItem(moveCommandId));
	}

	private void checkEditMode() {
		if (!getFragment().isEditModeActive()) {
			throw new IllegalStateException("fragment is not in edit mode, don`t use editModeController");
		}
	}

	/**
	 * countUnread() follows the same 0, 1, -1 contract as the flag count, but -1 is forced only
	 * when all three checks hold. With threads selected, Unread always goes, and Read stays only
	 * if a thread is unread or, with mail items also selected, the count is not 0.
	 */
	private void updateReadMenu(Menu menu) {
		int readCommandId = getReadId();
		int unreadCommandId = getUnreadId();
		int selectedLettersUnread = getFragment().countUnread();
		if (isSelectionEmpty() && isSelectionInverted() && isAllItemsSelected()) {
			selectedLettersUnread = -1;
		}

		if (hasMetaThreads()) {
			if (!hasUnreadThreads() && (selectedLettersUnread == 0 || !hasMailItems())) {
				menu.removeItem(readCommandId);
			}
			menu.removeItem(unreadCommandId);
		} else {
			// 0 removes Read and empties Unread's submenu; 1 removes Unread; -1 removes Read.
			switch (selectedLettersUnread) {
				case 0:
					MenuItem itemUnread = menu.findItem(unreadCommandId);
					if (itemUnread != null && itemUnread.hasSubMenu()) {
						itemUnread.getSubMenu().clear();
					}
					menu.removeItem(readCommandId);
					break;
				case 1:
					menu.removeItem(unreadCommandId);
					break;
				case -1:
					menu.removeItem(readCommandId);
					break;
				default:
					throw new IllegalArgumentException("getSelectedLettersUnread() return invalid value");
			}
		}
	}

	/**
	 * Both spam items go when the data manager disables spam actions. The folder then decides:
	 * none in sent or drafts, in the folder with id 500006, with no selection or with threads.
	 * Spam folders show only Unspam, or nothing if shared, and other folders show only Spam.
	 * Whatever remains is greyed without MOVE_TO_SPAM.
	 */
	private void updateSpamMenu(Menu menu) {
		final int spamCommandId = getSpamId();
		final int unspamCommandId = getUnspamId();
		boolean showArchive = getFragment().getDataManager().isSpamActionsDisabled();
		if (showArchive) {
			// Menu.removeItem on an id that is already gone does nothing, so the branches below
			// can safely remove the same items again.
			menu.removeItem(unspamCommandId);
			menu.removeItem(spamCommandId);
		}

		MailBoxFolder selectedFolder = getFragment().getCurrentFolder();
		if ((ContextualMailBoxFolder.isSent(selectedFolder) || ContextualMailBoxFolder.isDraft(selectedFolder)
				|| selectedFolder.getId() == 500006L
				|| hasNoSelection()
				|| hasMetaThreads())) {
			menu.removeItem(unspamCommandId);
			menu.removeItem(spamCommandId);
		} else if (ContextualMailBoxFolder.isSpam(selectedFolder)) {
			menu.removeItem(spamCommandId);
			if (selectedFolder.isShared()) {
				menu.removeItem(unspamCommandId);
			}
		} else {
			menu.removeItem(unspamCommandId);
		}
		applyGrantToItems(GrantsEnum.MOVE_TO_SPAM, menu.findItem(spamCommandId), menu.findItem(unspamCommandId));
	}

	/**
	 * Marking as read is sent as clearing the unread mark; applyMarkOperation may ask for
	 * confirmation first when threads are involved.
	 */
	private void markAsRead(EditViewModel editViewModel) {
		List<String> ids = getSelectedIds();
		EditorFactory editorFactory =   createEditorFactory(ids);
		applyMarkOperation(editViewModel, MarkOperation.UNREAD_UNSET, editorFactory);
	}

	private void flagItems(EditViewModel editViewModel) {
		List<String> ids = getSelectedIds();
		EditorFactory editorFactory = createEditorFactory(ids);
		applyMarkOperation(editViewModel, MarkOperation.FLAG_SET, editorFactory);
	}

	/**
	 * Analytics receive isSelectionEmpty() as read after the adapter has changed the selection.
	 */
	private void selectAllItems() {
		getFragment().getMessagesAdapter().selectAll();
		MailAppDependencies.analytics(getContext()).editModeToggleSelection(isSelectionEmpty());
	}

	private void deselectAllItems() {
		getFragment().getMessagesAdapter().deselectAll();
		MailAppDependencies.analytics(getContext()).editModeToggleSelection(isSelectionEmpty());
	}

	/**
	 * Reports only when the fragment has a trusted-mails delegate and the adapter holds at least
	 * one selected item.
	 */
	private void trackAnalytics(final TrustedAnalyticsType type) {
		if (getFragment().getTrustedMailsAnalyticsDelegate() != null && getFragment().getMessagesAdapter().getSelectedCount() > 0) {
			getFragment().getTrustedMailsAnalyticsDelegate().trackAction(type, getFragment().getMessagesAdapter().getSelectedItems());
		}
	}

	private void unflagItems(EditViewModel editViewModel) {
		List<String> ids = getSelectedIds();
		EditorFactory editorFactory = createEditorFactory(ids);
		applyMarkOperation(editViewModel, MarkOperation.FLAG_UNSET, editorFactory);
	}

	private void markAsUnread(EditViewModel editViewModel) {
		List<String> ids = getSelectedIds();
		EditorFactory editorFactory = createEditorFactory(ids);
		applyMarkOperation(editViewModel, MarkOperation.UNREAD_SET, editorFactory);
	}

	/**
	 * Builds, from the selected ids, the factory that every action passes to the view model.
	 */
	public abstract EditorFactory createEditorFactory(List<String> ids);

	/**
	 * The base version ignores the count and returns empty messages; subclasses override it.
	 */
	public UndoStringProvider createUndoStringProvider(int count) {
		return new DefaultStringProvider();
	}

	/**
	 * Returns an empty message for every undo action.
	 */
	public static class DefaultStringProvider implements UndoStringProvider {
		private static final long serialVersionUID = 6533720369551506163L;

		@Override
		public String getDeletedMessages(final Context context) {
			return "";
		}

		@Override
		public String getUnspamMessage(final Context context) {
			return "";
		}

		@Override
		public String getArchiveMessage(final Context context) {
			return "";
		}

		@Override
		public String getSpamMessage(final Context context) {
			return "";
		}

		@Override
		public String getMoveToFolderMessage(final Context context, final String folderName) {
			return "";
		}

		@Override
		public String getUnreadMessage(final Context context) {
			return "";
		}

		@Override
		public String getUnflagMessage(final Context context) {
			return "";
		}

		@Override
		public String getReadMessage(final Context context) {
			return "";
		}

		@Override
		public String getFlagMessage(final Context context) {
			return "";
		}

		@Override
		public String getMoveToTrashMessage(final Context context) {
			return "";
		}
	}

	/**
	 * When the adapter marks the whole folder selected, the folder's total is used instead of the
	 * loaded ids. Example: 20 loaded of 500 gives 500.
	 */
	protected int getSelectedCount() {
		if (getFragment().getMessagesAdapter().isAllInFolderSelected()) {
			return getFragment().getCurrentFolder().getMessagesCount();
		} else {
			return getSelectedIds().size();
		}
	}

	String getCountMessage() {
		return new MailsOperationCountEvaluator().evaluate(getSelectedCount());
	}

	/**
	 * Returns the folder shared by all selected MailItems, or -1 when they span folders or none
	 * resolve. Example: folders 7, 7 give 7; folders 7, 9 hit the break at the second item and
	 * give -1.
	 */
	protected long getCommonFolderId(List<String> mailIds) {
		long folderId = -1L, proposed = -1L;
		BaseMailMessagesAdapter<?> adapter = getFragment().getMessagesAdapter();
		for (MailItem mailItem : adapter.getItemsByIds(MailItem.class, mailIds)) {
			proposed = mailItem.getFolderId();
			if (folderId == -1L) {
				folderId = proposed;
			} else if (folderId != proposed) {
				folderId = -1L;
				break;
			}
		}
		return folderId;
	}

	protected String getFolderTitle() {
		return getFragment().getFolderAnalyticsName();
	}

	protected boolean isToMyselfMetaThread() {
		return ContextualMailBoxFolder.isToMyself(getFragment().getFolderId());
	}

	/**
	 * Yields the literal text null for a missing folder instead of failing.
	 */
	protected final String getFolderTypeName(@Nullable MailBoxFolder folder) {
		return (folder == null) ? "null" : folder.getType();
	}

	/**
	 * Returns the negation of the folder rules' isAllowed; updateArchiveMenu removes Delete when
	 * this is true.
	 */
	protected boolean isFolderAllowed(DataManager dm, long folderId) {
		return !dm.getFolderRules().isAllowed(folderId);
	}

	protected void showActionDisabledNotice() {
		AppReporter.from(getContext()).createBuilder().setTextResource(R.string.disable_action_notification).show();
	}

	/**
	 * Marking as read with threads in the factory and no prior confirmation goes to
	 * confirmThreadMark, and the selection is kept. Every other case marks with the fragment's
	 * operation callback and then clears the selection.
	 */
	void applyMarkOperation(final EditViewModel editViewModel, final MarkOperation method, final EditorFactory editorFactory) {
		if (!editViewModel.isThreadMarkConfirmed() && editorFactory.hasMetaThreads() && method == MarkOperation.UNREAD_UNSET) {
			editViewModel.confirmThreadMark(method, editorFactory);
		} else {
			editViewModel.mark(editorFactory, method, fragment.getOperationCallback());
			fragment.getMessagesAdapter().clearSelection();
		}
	}

	protected void markNotSpam(EditViewModel editViewModel) {
		List<String> ids = getSelectedIds();
		EditorFactory editorFactory = createEditorFactory(ids);
		// The undo provider is sized by the factory's count, not by getSelectedCount().
		editViewModel.markNoSpam(editorFactory, createUndoStringProvider(editorFactory.getCount()));
	}

	protected void markSpam(EditViewModel editViewModel) {
		List<String> ids = getSelectedIds();
		EditorFactory editorFactory = createEditorFactory(ids);
		editViewModel.markSpam(editorFactory, createUndoStringProvider(editorFactory.getCount()));
	}

	protected void moveSelected(EditViewModel editViewModel) {
		List<String> ids = getSelectedIds();
		EditorFactory editorFactory = createEditorFactory(ids);
		UndoStringProvider undoStringProvider = createUndoStringProvider(editorFactory.getCount());
		// The source folder passed is the one shared by the selection, or -1 when the selection is
		// mixed.
		editViewModel.move(getCommonFolderId(ids), editorFactory, undoStringProvider);
	}

	protected void moveToTrash(EditViewModel editViewModel) {
		List<String> ids = getSelectedIds();
		EditorFactory editorFactory = createEditorFactory(ids);
		UndoStringProvider undoStringProvider = createUndoStringProvider(editorFactory.getCount());
		// The mail ids reach the view model only through the factory; the first argument is an
		// empty list.
		editViewModel.moveToTrash(Collections.<String>emptyList(), getFragment().getFolderId(), editorFactory, undoStringProvider);
	}

	/**
	 * Keeps the menu so that later updateIconTints calls can retint it, and tints once right after
	 * inflating.
	 */
	public void inflateEditMenu(Menu menu, MenuInflater inflater) {
		checkEditMode();
		this.menu = menu;
		inflater.inflate(getMenuResId(), this.menu);
		updateIconTints();
	}

	/**
	 * Outside the edit mode no edit menu is kept, so later tint updates leave the screen's menu alone.
	 */
	public void resetOptionsMenu() {
		menu = null;
	}

	/**
	 * Tints every icon with the toolbar colour for argument false; items without an icon are
	 * skipped.
	 */
	public void updateIconTints() {
		if(menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				Drawable icon = menu.getItem(i).getIcon();
				if (icon != null) {
					DrawableCompat.setTint(icon, toolbarConfiguration.getIconColor(false));
				}
			}
		}
	}

	/**
	 * Returns true when the tap is consumed, including when only a grant notice was shown. Returns
	 * false for unknown ids and for Unread or Flag taps whose count is -1 or whose selection is
	 * empty and inverted, leaving those taps to the caller.
	 */
	public boolean handleMenuItem(MenuItem item, EditViewModel editViewModel) {
		checkEditMode();
		int id = item.getItemId();
		if (id == getReadId() || id == getReadSubItemId()) {
			markAsRead(editViewModel);
			trackAnalytics(TrustedAnalyticsType.MarkAsRead.INSTANCE);
			return true;
		} else if (id == getUnreadId()) {
			int selectedLettersUnread = getFragment().countUnread();
			if (selectedLettersUnread == -1 || (isSelectionEmpty() && isSelectionInverted() && isAllItemsSelected())) {
				return false;

			} else {

				markAsUnread(editViewModel);
				trackAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE);
				return true;
			}

		} else if (id == getUnreadSubItemId()) {
			markAsUnread(editViewModel);
			trackAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE);
			return true;

		} else if (id == getFlagId()) {
			if (checkGrantOrNotify(GrantsEnum.MARK_AS_IMPORTANT)) {
				return true;
			}
			int selectedLettersUnflag = getFragment().countNotFlagged();
			if (selectedLettersUnflag == -1 || (isSelectionEmpty() && isSelectionInverted())) {
				return false;
			}
			flagItems(editViewModel);
			return true;
		} else if (id == getFlagSubItemId()) {
			if (checkGrantOrNotify(GrantsEnum.MARK_AS_IMPORTANT)) {
				return true;
			}
			flagItems(editViewModel);
			return true;

		} else if (id == getUnflagId() || id == getUnflagSubItemId()) {
			if (checkGrantOrNotify(GrantsEnum.MARK_AS_IMPORTANT)) {
				return true;
			}
			unflagItems(editViewModel);
			return true;

		} else if (id == getMoveId()) {
			if (checkGrantOrNotify(GrantsEnum.MOVE_TO_SPAM)) {
				return true;
			}
			moveSelected(editViewModel);
			return true;
		} else if (id == getUnspamId()) {
			if (checkGrantOrNotify(GrantsEnum.MOVE_TO_SPAM)) {
				return true;
			}
			markNotSpam(editViewModel);
			return true;
		} else if (id == getSpamId()) {
			if (checkGrantOrNotify(GrantsEnum.MOVE_TO_SPAM)) {
				return true;
			}
			markSpam(editViewModel);
			trackAnalytics(TrustedAnalyticsType.Spam.INSTANCE);
			return true;
		} else if (id == getDeleteId()) {
			if (checkGrantOrNotify(GrantsEnum.REMOVE)) {
				return true;
			}
			// Outside trash the selection is moved to trash; inside trash it is deleted.
			if (fragment.getFolderId() != MailBoxFolder.trashFolderId()) {
				moveToTrash(editViewModel);
			} else {
				deleteItems(editViewModel);
			}
			trackAnalytics(TrustedAnalyticsType.Delete.INSTANCE);
			return true;
		} else if (id == getArchiveId()) {
			if (checkGrantOrNotify(GrantsEnum.MOVE_TO_ARCHIVE)) {
				return true;
			}
			archiveItems(editViewModel);
			trackAnalytics(TrustedAnalyticsType.Archive.INSTANCE);
			return true;

		} else if (id == R.id.toolbar_action_select_all) {
			SoundService.from(getContext()).play(Sounds.selectAll());
			// The toggle branches on whether everything in the folder is already selected.
			if (getFragment().getMessagesAdapter().isAllInFolderSelected()) {
				deselectAllItems();
			} else {
				selectAllItems();
			}
			return true;
		}

		return false;
	}

	/**
	 * Passes the current folder id along with the factory and the undo texts.
	 */
	protected void archiveItems(EditViewModel editViewModel) {
		List<String> ids = getSelectedIds();
		EditorFactory editorFactory = createEditorFactory(ids);
		UndoStringProvider undoStringProvider = createUndoStringProvider(editorFactory.getCount());
		editViewModel.archive(editorFactory, undoStringProvider, getFragment().getFolderId());
	}

	protected void deleteItems(EditViewModel editViewModel) {
		List<String> ids = getSelectedIds();
		EditorFactory editorFactory = createEditorFactory(ids);
		UndoStringProvider undoStringProvider = createUndoStringProvider(editorFactory.getCount());
		editViewModel.delete(editorFactory, undoStringProvider);
	}

	/**
	 * With no selected mail items or threads, every action and Select All are removed and the
	 * title asks the user to select messages. The cast expects the fragment's activity to be an
	 * AppCompatActivity with a support action bar.
	 */
	public void prepareMenu(Menu menu) {
		checkEditMode();
		if (hasMailItems() || hasMetaThreads()) {
			updateReadMenu(menu);
			updateFlagMenu(menu);
			updateArchiveMenu(menu);
			updateSpamMenu(menu);
			updateMoveMenu(menu);
		} else {
			menu.removeItem(getReadId());
			menu.removeItem(getUnreadId());
			menu.removeItem(getFlagId());
			menu.removeItem(getUnflagId());
			menu.removeItem(getSpamId());
			menu.removeItem(getUnspamId());
			menu.removeItem(getMoveId());
			menu.removeItem(getDeleteId());
			menu.removeItem(getArchiveId());
			menu.removeItem(R.id.toolbar_action_select_all);
			((AppCompatActivity) getFragment().getActivity()).getSupportActionBar().setTitle(getFragment().getString(R.string.select_messages));
		}
	}

	/**
	 * Returns false for a null, outbox, virtual or unsynced folder, or when selection or edit mode
	 * is unsupported. Otherwise the Configuration decides, and trash also needs its own
	 * trash-specific flag.
	 */
	public boolean canSelectAll() {
		final MailBoxFolder selectedFolder = getFragment().getCurrentFolder();
		if (selectedFolder == null || ContextualMailBoxFolder.isOutbox(selectedFolder) || ContextualMailBoxFolder.isVirtual(selectedFolder)
				|| !selectedFolder.isSynced() || !isSelectionSupported() || !getFragment().isEditModeSupported()) {
			return false;
		}
		final boolean canDeleteAll;
		Configuration configuration = ConfigurationRepository.getRepository(getContext()).getConfiguration();
		canDeleteAll = configuration.isSelectAllEnabled() && (ContextualMailBoxFolder.isTrash(selectedFolder) ? configuration.isSelectAllInTrashEnabled() : true);

		return canDeleteAll;
	}

	public MailsAbstractFragment getFragment() {
		return fragment;
	}

	protected Context getContext() {
		return fragment.getActivity();
	}

	public ActionLauncher getActionLauncher() {
		return actionLauncher;
	}
}
