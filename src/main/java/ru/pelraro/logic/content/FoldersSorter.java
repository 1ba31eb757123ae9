package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * sort makes no changes, so any list can be passed, including an unmodifiable one.
 */
public class FoldersSorter {
	// folders keep their current order
	public void sort(List<MailBoxFolder> folders) {
	}
}
