/*
 * Wraps each string in a ManufacturerItem and keeps the input order and any duplicates in a new
 * list.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;

public class DTONotificationSettingsMapper
		implements DTOMapper<List<String>, List<Configuration.ManufacturerItem>> {

	@Override
	public List<Configuration.ManufacturerItem> map(List<String> from) {
		// The list is presized to the input size, and a null input list throws
		// NullPointerException here.
		List<Configuration.ManufacturerItem> list = new ArrayList<>(from.size());
		for (String s : from) {
			Configuration.ManufacturerItem item = new Configuration.ManufacturerItem(s);
			list.add(item);
		}
		return list;
	}

}
