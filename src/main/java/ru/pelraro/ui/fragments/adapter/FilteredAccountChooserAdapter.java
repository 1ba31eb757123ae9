/*
 * Account chooser that starts from all visible profiles but keeps only those whose login matches
 * one of the given accounts' names, in the accounts' order.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.settings.VisibilityController;

public class FilteredAccountChooserAdapter extends AccountChooserAdapter {
	private ArrayList<Account> accounts;

	public FilteredAccountChooserAdapter(Context context, ArrayList<Account> accounts) {
		super(context, VisibilityController.ALL, null, null);
		this.accounts = accounts;
	}

	@Override
	protected List<MailboxProfile> filterProfiles(List<MailboxProfile> profiles) {
		HashMap<String, MailboxProfile> pfs = new HashMap<>();
		for (MailboxProfile profile : profiles) {
			// A repeated login keeps the last profile; accounts with no matching profile are
			// skipped.
			pfs.put(profile.getLogin(), profile);
		}
		ArrayList<MailboxProfile> filteredProfiles = new ArrayList<>(accounts.size());
		for (Account account : accounts) {
			MailboxProfile profile = pfs.get(account.name);
			if (profile != null) {
				filteredProfiles.add(profile);
			}
		}
		return filteredProfiles;
	}
}
