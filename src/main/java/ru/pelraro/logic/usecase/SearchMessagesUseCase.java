/*
 * Message search results built on the generic item loader. It keeps searchOffset so that
 * consecutive load-more calls are shifted back onto the last requested offset, and it suppresses
 * the empty state while the search text is empty.
 */
package ru.pelraro.logic.usecase;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.event.AnimatedEmptyState;
import ru.pelraro.logic.repository.MailEntityRepository;

public class SearchMessagesUseCase extends LoadItemsUseCase<MailboxSearch> {

	private int searchOffset;

	public SearchMessagesUseCase(UseCaseAccessor accessor, ObservableContent observableContent, int page, MailboxSearch container, boolean metaThreadEnabled,
								 MailEntityRepository<MailboxSearch, List<MailListItem<?>>> repository, boolean playEmptyFolderAnimation, ImapActivationStateProvider imapActivationStateProvider) {
		super(accessor, observableContent, page, container, metaThreadEnabled, repository, false, playEmptyFolderAnimation, imapActivationStateProvider);
	}

	@Nullable
	@Override
	protected AnimatedEmptyState createEmptyState() {
		// No empty state when there is no search text yet.
		if (getContainerId().getSearchText().isEmpty()) {
			return null;
		}
		return super.createEmptyState();
	}

	@Override
	public void reset() {
		// Both offsets are cleared before the base reset runs.
		advanceOffset(0);
		searchOffset = 0;
		super.reset();
	}

	@Override
	protected void requestLoadMore(int offset, int limit) {
		// Example: searchOffset 20, offset 40, limit 20 gives super(20, 40) and searchOffset 40;
		// searchOffset 40 and offset 20 first clamps to 20, giving super(0, 40).
		if (searchOffset > offset) {
			searchOffset = offset;
		}
		super.requestLoadMore(offset - searchOffset, limit + searchOffset);
		searchOffset = offset;
	}

	@Override
	public void onItemsLoaded() {
		// After a load finishes, the next request passes its offset and limit through unchanged.
		searchOffset = 0;
	}
}
