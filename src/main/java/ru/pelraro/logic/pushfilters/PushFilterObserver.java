/*
 * Watches both push filter tables and reloads the filter data when either one changes. The
 * constructor passes the directory and item MIME types of the group table and the item table to
 * ResourceObserver. Each change notification asks the sync command builder's filters accessor
 * wrapper to refresh.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;

public class PushFilterObserver extends ResourceObserver {

	private final DefaultSyncCommandBuilder mBuilder;

	public PushFilterObserver(DefaultSyncCommandBuilder builder) {
		super(PushGroupFilterEntity.CONTENT_TYPE, PushGroupFilterEntity.CONTENT_ITEM_TYPE, PushFilterEntity.CONTENT_TYPE, PushFilterEntity.CONTENT_ITEM_TYPE);
		mBuilder = builder;
	}

	@Override
	public void onChanged() {
		// Passes null to refresh, so this call has no result handler.
		mBuilder.getFiltersAccessorWrapper().refresh(null);
	}
}
