/*
 * Copies string resource entries into MailResources: all of them when overrideExisting is set,
 * otherwise only those whose key currently resolves to a null or empty string, since
 * TextUtils.isEmpty treats both alike.
 */
package ru.pelraro.data.cache;

import android.text.TextUtils;

import java.util.Collection;

import ru.pelraro.logic.content.StringResEntry;

public class StringsMerger {
	private MailResources mailResources;
	private boolean overrideExisting;

	public StringsMerger(MailResources mailResources, boolean overrideExisting) {
		this.mailResources = mailResources;
		this.overrideExisting = overrideExisting;
	}

	public void merge(Collection<StringResEntry> strings) {
		for (StringResEntry entry : strings) {
			if (overrideExisting || TextUtils.isEmpty(mailResources.getStringByName(entry.getKey()))) {
				mailResources.cacheString(entry);
			}
		}
	}

}
