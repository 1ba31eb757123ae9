/*
 * ResourceObserver that, on each change notification, asks the PushFiltersLoader to subscribe
 * again. The supported content MIME types are passed to the superclass. The factory methods choose
 * the set: createFiltersChangeObserver covers both group and item types, each in dir and item
 * form. createGroupFiltersChangeObserver covers only the two group types, so item-level changes do
 * not concern it.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.ui.fragments.settings.PushFiltersLoader;

public class PushFilterChangedObserver extends ResourceObserver {

    private static final String MIME_TYPE_GROUP_ITEM = "vnd.android.cursor.item/vnd.com.my.mailbox.content.push_filter_group";
    private static final String MIME_TYPE_GROUP_DIR = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.push_filter_group";
    private static final String MIME_TYPE_ITEM_ITEM = "vnd.android.cursor.item/vnd.com.my.mailbox.content.push_filter_item";
    private static final String MIME_TYPE_ITEM_DIR = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.push_filter_item";

    private final PushFiltersLoader mLoader;

    public PushFilterChangedObserver(PushFiltersLoader loader, String... supportedTypes) {
        super(supportedTypes);
        mLoader = loader;
    }

    public static PushFilterChangedObserver createFiltersChangeObserver(PushFiltersLoader loader) {
        return new PushFilterChangedObserver(loader, MIME_TYPE_GROUP_DIR, MIME_TYPE_GROUP_ITEM,
                MIME_TYPE_ITEM_DIR, MIME_TYPE_ITEM_ITEM);
    }

    public static PushFilterChangedObserver createGroupFiltersChangeObserver(PushFiltersLoader loader) {
        return new PushFilterChangedObserver(loader, MIME_TYPE_GROUP_DIR, MIME_TYPE_GROUP_ITEM);
    }

    @Override
    public void onChanged() {
        // The loader is asked to subscribe again; the notification itself carries no data.
        mLoader.subscribe();
    }
}
