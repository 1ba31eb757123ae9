/*
 * A list adapter with one row per mailbox profile, showing its login, its full name, its avatar
 * and a change-phone button. The name comes from AccountManager user data and is hidden when
 * empty. VisibilityController decides for each login whether the button is enabled. A click
 * reports the profile stored in the button's tag to the AvatarClickedCallback. Rows are recycled
 * through a ViewHolder kept in the row view's tag, and each getView rebinds every field.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.utils.Locator;

public class AccountsSecurityAdapter extends BaseAdapter {

	private final Context context;
	private final ImageLoaderRepository imageLoader;
	private final AccountManager accountManager;
	/**
	 * setAccounts only swaps this reference; getCount and getView read whichever list is current.
	 */
	private List<MailboxProfile> accounts;
	private AvatarClickedCallback callback;
	private VisibilityController visibilityController;


	private final LayoutInflater inflater;

	public AccountsSecurityAdapter(Context context, List<MailboxProfile> accounts, AvatarClickedCallback callback, VisibilityController visibilityController) {
		this.context = context;
		this.accounts = accounts;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callback = callback;
		this.visibilityController = visibilityController;
		imageLoader = Locator.from(context).locate(ImageLoaderRepository.class);
		accountManager = AccountManager.get(context.getApplicationContext());
	}

	/**
	 * Missing user data is treated as empty, so an account without stored names yields an empty
	 * string.
	 */
	private String getFullName(String account) {
		Account acc = new Account(account, "com.my.mail");
		String firstName = accountManager.getUserData(acc, "account_key_first_name");
		String lastName = accountManager.getUserData(acc, "account_key_last_name");
		String userName = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
		return userName;
	}

	private void bindView(final ViewHolder holder, final MailboxProfile account) {
		String email = account.getLogin();
		holder.emailView.setText(email);
		
		String userName = getFullName(email);
		// With both names missing, getFullName returns "" after trim, so the row shows the email
		// alone.
		if (TextUtils.isEmpty(userName)){
			holder.nameView.setVisibility(View.GONE);
		} else {
			holder.nameView.setText(userName);
			holder.nameView.setVisibility(View.VISIBLE);
		}
		// The listener reads the profile from the tag rather than capturing it, so a recycled row
		// reports the profile it was last bound to.
		holder.changePhoneButton.setTag(account);
		imageLoader.getImageLoader(email).loadAvatar(holder.avatarView, email, context, null);

		// This local shadows the accountManager field; it is the wrapper type that
		// VisibilityController.isEnabled takes.
		AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
		if (visibilityController.isEnabled(accountManager, email)){
			holder.changePhoneButton.setEnabled(true);
			holder.changePhoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onAvatarClicked((MailboxProfile) v.getTag());
				}
			});
		} else {
			// A disabled view does not deliver clicks, so the callback is not reached for logins
			// the controller rejects.
			holder.changePhoneButton.setEnabled(false);
		}
	}

	@Override
	public MailboxProfile getItem(int position) {
		return accounts.get(position);
	}

	public void setAccounts(List<MailboxProfile> accounts) {
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; items are addressed by position through getItem.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is built only for a freshly inflated row; a recycled convertView already
		// carries one in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_security_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.emailView = (TextView) convertView.findViewById(R.id.account_email);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.account_name);
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.changePhoneButton = convertView.findViewById(R.id.change_phone_button);
			convertView.setTag(viewHolder);
		}
		// Binding runs for fresh and recycled rows alike, so every field, visibility and enabled
		// state is set anew each time.
		bindView((ViewHolder) convertView.getTag(), accounts.get(position));
		return convertView;
	}

	/**
	 * Implemented by the host to react to a change-phone click for a profile.
	 */
	public interface AvatarClickedCallback {
		void onAvatarClicked(final MailboxProfile profile);
	}
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	private static class ViewHolder {
		private TextView emailView;
		private TextView nameView;
		private ImageView avatarView;
		private View changePhoneButton;
	}
}
