/*
 * Account-area option section that styles two special rows, found by comparing each row's title
 * with the add-account and quit strings. addAccountButtonEnabled switches the top placeholder,
 * bottom placeholder and top shadow together: all are shown when the flag is off and all are
 * hidden when it is on. Every row loses its left icon and takes the icon margin as the text's left
 * margin.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.qr.R;

import java.util.List;

public class LeelooSignOutOptionSection extends AccountSettingsSection {

	private final Context context;
	private final boolean addAccountButtonEnabled;

	public LeelooSignOutOptionSection(final Context context, final List<OptionsAdapter.OptionItemInfo> items, final boolean addAccountButtonEnabled) {
		super(context, items);
		this.context = context;
		this.addAccountButtonEnabled = addAccountButtonEnabled;
	}

	@Override
	protected int getBottomPlaceholderVisibility() {
		return addAccountButtonEnabled ? View.GONE : View.VISIBLE;
	}

	@Override
	protected int getTopPlaceholderVisibility() {
		return addAccountButtonEnabled ? View.GONE : View.VISIBLE;
	}

	@Override
	protected boolean isTopShadowVisibilityEnabled() {
		return !addAccountButtonEnabled;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		final OptionsAdapter.OptionItemInfo info = getItem(position);
		TextView textView = (TextView)v.findViewById(R.id.text);
		String option = info.getTitle();
		// Matching is by localized text, so a title that differs from the resource string gets no
		// tag and no colour.
		if (option.equals(context.getString(com.my.mail.R.string.contactlistmenu_add_account))) {
			// The tag is stored under the folder_list key, which leaves the view's untagged slot
			// free.
			v.setTag(com.my.mail.R.id.folder_list, context.getString(com.my.mail.R.string.tag_add_account_button));
			textView.setTextColor(getContext().getResources().getColor(com.my.mail.R.color.text_accent));
		}

		if (option.equals(context.getString(com.my.mail.R.string.contactlistmenu_quit))) {
			v.setTag(com.my.mail.R.id.folder_list, context.getString(com.my.mail.R.string.tag_exit_button));
			textView.setTextColor(getContext().getResources().getColor(com.my.mail.R.color.critical_text));
		}
		// Applied to every row, including the two special ones, after the superclass has built the
		// view.
		v.findViewById(com.my.mail.R.id.left_icon).setVisibility(View.GONE);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
		params.leftMargin = getContext().getResources().getDimensionPixelSize(com.my.mail.R.dimen.folder_item_icon_horizontal_margin);
		return v;
	}
}
