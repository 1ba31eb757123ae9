/*
 * Flattens configured string resource blocks into StringResEntry objects, one per key for each
 * locale of the block. Each block's height, orientation and width qualifiers are copied onto every
 * entry it produces, and values are Java-unescaped.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.utils.StringEscapeUtils;

public class DTOStringsMapper implements DTOMapper<List<DTOConfiguration.Config.Resources.Strings>, Collection<StringResEntry>> {

	/**
	 * Appends one entry for each key/value pair of stringsObj, tagging all of them with langs,
	 * which is null for a block that has no locales.
	 */
	private void addStringResEntries(final ArrayList<StringResEntry> strings, DTOConfiguration.Config.Resources.Strings stringsObj, String langs) {
		String height = stringsObj.getHeight();
		String orientation = stringsObj.getOrientation();
		String width = stringsObj.getWidth();
		for (Map.Entry<String, String> stringObj : stringsObj.getStrings().entrySet()) {
			// unescapeJava turns escape sequences written in the configuration text, such as a
			// backslash followed by n, into the real characters.
			strings.add(new StringResEntry(stringObj.getKey(), StringEscapeUtils.unescapeJava(stringObj.getValue()), langs, orientation, width, height));
		}
	}

	@Override
	public Collection<StringResEntry> map(List<DTOConfiguration.Config.Resources.Strings> value) {
		final ArrayList<StringResEntry> strings = new ArrayList<>();

		for (DTOConfiguration.Config.Resources.Strings stringsObj : value) {
			Collection<String> systems = stringsObj.getLocales();
			// A block without locales is added once with a null locale. A block with locales is
			// added once per locale, so two keys with locales en and ru give four entries.
			if (systems.isEmpty()) {
				addStringResEntries(strings, stringsObj, null);
			} else {
				Iterator<String> langs = systems.iterator();
				while(langs.hasNext()) {
					String lang = langs.next();
					addStringResEntries(strings, stringsObj, lang);
				}
			}
		}

		return strings;
	}
}
