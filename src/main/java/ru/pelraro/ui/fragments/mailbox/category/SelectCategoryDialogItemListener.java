package ru.pelraro.ui.fragments.mailbox.category;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list item clicks to SelectCategoryDialog.handleItemClick, passing along the dialog it
 * was created with and all click details.
 */
public final class SelectCategoryDialogItemListener implements AdapterView.OnItemClickListener {
	public final SelectCategoryDialog dialog;

	public SelectCategoryDialogItemListener(SelectCategoryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		SelectCategoryDialog.handleItemClick(dialog, adapterView, view, position, id);
	}
}
