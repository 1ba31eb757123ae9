/*
 * Shows a list dialog of transaction categories, highlights the currently selected one and returns
 * the one tapped. newInstance stores the selected category in the arguments. onCreateDialog loads
 * the configuration and builds both the adapter and a click listener from it; each picks either
 * the new category list or the category-change behavior's list by the same flag, so their
 * positions match. A tap sends the category at that position back with RESULT_OK through
 * sendResult. With the new-categories flag on, a cancel button is added and icons are only tinted,
 * without pressed or selected states.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.utils.Locator;

public class TransactionCategoryDialog extends ResultReceiverDialog {

	/**
	 * Set in onCreateDialog and read by createAdapter, so it stays null until the dialog is
	 * created.
	 */
	private Configuration configuration;

	private ListAdapter createAdapter(MailItemTransactionCategory selectedCategory) {
		return new CategoriesAdapter(getContext(), configuration, selectedCategory);
	}

	/**
	 * The category travels in the fragment arguments as a Serializable so it is kept when the
	 * fragment is recreated; if it is null, no row matches and none is highlighted.
	 */
	public static TransactionCategoryDialog newInstance(MailItemTransactionCategory selectedCategory) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("transaction_category", selectedCategory);

		TransactionCategoryDialog dialog = new TransactionCategoryDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Must be assigned before createAdapter runs, since both the adapter and the click
		// listener read it.
		configuration = Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setAdapter(createAdapter((MailItemTransactionCategory)getArguments().getSerializable("transaction_category")),
				new CategoryItemClickListener(configuration));
		builder.setTitle(R.string.advanced_search_transaction_category);
		if (configuration.isNewTransactionCategoriesEnabled()) {
			// Added only for the new categories; dismiss closes the dialog without sending any
			// result.
			builder.setPositiveButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dismiss();
				}
			});
		}
		return builder.create().getDialog();
	}

	/**
	 * Draws one row per category with a tinted icon and a colored name, highlighting the row whose
	 * category is the selected one.
	 */
	private static class CategoriesAdapter extends BaseAdapter {

		private static class ViewHolder {
			ImageView icon;
			HighlightedTextView name;
		}

		private final Configuration configuration;
		private List<MailItemTransactionCategory> categories;
		private LayoutInflater inflater;
		private Context context;
		private MailItemTransactionCategory selectedCategory;

		public CategoriesAdapter(Context context, Configuration configuration, MailItemTransactionCategory selectedCategory) {
			this.configuration = configuration;
			// Same branch as in CategoryItemClickListener; changing one without the other would
			// make a tap return a different category than the row shown.
			if (configuration.isNewTransactionCategoriesEnabled()) {
				categories = configuration.getNewTransactionCategories();
			} else {
				categories = configuration.getCategoryChangeBehavior().getCategories();
			}
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.selectedCategory = selectedCategory;
		}

		private Drawable createCategoryIcon(int drawableRes, int colorRes, boolean isSelected) {
			// New categories get a plain tinted copy of the icon; a null drawable is returned
			// unchanged, and bindIcon then sets a null image.
			if (configuration.isNewTransactionCategoriesEnabled()) {
				Drawable categoryDrawable = ContextCompat.getDrawable(context, drawableRes);
				if (categoryDrawable != null) {
					// mutate gives this drawable its own state, so tinting it does not affect
					// other users of the same resource.
					categoryDrawable = categoryDrawable.mutate();
					categoryDrawable.setTint(ContextCompat.getColor(context, colorRes));
				}
				return categoryDrawable;
			} else {
				// Legacy categories use a state list: pressed always shows the category color, and
				// the default state shows the category color only for the selected row, otherwise
				// the neutral icon color.
				StateListDrawable drawable = new StateListDrawable();
				Drawable initialDrawable = context.getDrawable(drawableRes).mutate();
				initialDrawable.setTint(ContextCompat.getColor(context, colorRes));
				initialDrawable.setAlpha(255);

				// Added before the empty state set, because a StateListDrawable uses the first
				// matching entry and an empty set matches every state.
				drawable.addState(new int[]{android.R.attr.state_pressed}, initialDrawable);

				if (isSelected) {
					drawable.addState(new int[]{}, initialDrawable);
				} else {
					Drawable regularDrawable = context.getDrawable(drawableRes).mutate();
					regularDrawable.setTint(ContextCompat.getColor(context, R.color.icon));
					drawable.addState(new int[]{}, regularDrawable);
				}
				return drawable;
			}
		}

		/**
		 * Pressed and selected states use the category color and every other state uses the
		 * regular text color; for the selected row a single default entry makes the category color
		 * apply in every state.
		 */
		private ColorStateList createNameColors(int colorRes, boolean isSelected) {
			int[][] states = {
					new int[]{android.R.attr.state_pressed},
					new int[]{android.R.attr.state_selected},
					new int[]{}
			};

			int checkedColor = ContextCompat.getColor(context, colorRes);
			int[] colors = new int[]{
					checkedColor, checkedColor, ContextCompat.getColor(context, R.color.text)
			};

			if (isSelected) {
				states = new int[][]{
						new int[]{}
				};
				colors = new int[] {
						checkedColor
				};
			}

			// withAlpha(204) sets the opacity of all listed colors to 204 of 255, about 80
			// percent.
			return new ColorStateList(states, colors).withAlpha(204);
		}

		private void bindIcon(int position, ImageView icon) {
			MailItemTransactionCategory category = categories.get(position);
			MailItemTransactionCategory.TransactionInfo info = category.getTransactionInfo();
			if (info != null) {
				// A category without TransactionInfo leaves the icon of a recycled row unchanged.
				icon.setImageDrawable(createCategoryIcon(info.getDrawableRes(), info.getColorRes(), selectedCategory == category));
			}
		}

		private void bindName(int position, HighlightedTextView name) {
			MailItemTransactionCategory category = categories.get(position);
			MailItemTransactionCategory.TransactionInfo info = category.getTransactionInfo();
			if (info != null) {
				name.setTextColor(createNameColors(info.getColorRes(), selectedCategory == category));
				TextSetterCompat.setText(name, info.getStringRes());
				name.setHighlighted(selectedCategory == category);
			}
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return categories.get(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates only when no recycled view is offered; the holder is stored as the tag so
			// later calls skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.category_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.icon = convertView.findViewById(R.id.category_icon);
				viewHolder.name = convertView.findViewById(R.id.category_name);
				convertView.setTag(viewHolder);
			}
			// Read back from the tag on both paths, so new and recycled rows are bound the same
			// way.
			viewHolder = (ViewHolder) convertView.getTag();

			bindName(position, viewHolder.name);
			bindIcon(position, viewHolder.icon);

			return convertView;
		}
	}

	/**
	 * An inner class so it can call the dialog's sendResult.
	 */
	private class CategoryItemClickListener implements DialogInterface.OnClickListener {
		List<MailItemTransactionCategory> categories;

		CategoryItemClickListener(Configuration configuration) {
			if (configuration.isNewTransactionCategoriesEnabled()) {
				categories = configuration.getNewTransactionCategories();
			} else {
				categories = configuration.getCategoryChangeBehavior().getCategories();
			}
		}


		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			// which is the tapped row's position, used directly as an index into the list built in
			// the constructor.
			intent.putExtra("selected_category", categories.get(which));
			sendResult(Activity.RESULT_OK, intent);
		}
	}


}
