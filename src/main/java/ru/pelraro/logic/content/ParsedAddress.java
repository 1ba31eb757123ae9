/*
 * Splits an address string into RFC 822 tokens once, at construction, and keeps three results.
 * These are the first token's name, every token's address, and a comma-joined display string that
 * uses each token's name or, failing that, its email.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public class ParsedAddress implements Serializable {
	final String mName;
	final List<String> mEmails;
	final String mAddressConcise;

	public ParsedAddress(String addr) {
		// Null and empty input both become "", so the tokenizer never receives null.
		if (TextUtils.isEmpty(addr)) {
			addr = "";
		}
		Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addr);

		if (tokens.length == 0) {
			// With no tokens, the raw input is kept as the name; for empty input that is "".
			mName = addr;
		} else {
			final String name = tokens[0].getName();
			mName = name == null ? "" : name;
		}

		mEmails = new ArrayList<>();
		final List<String> addrsConcise = new ArrayList<>();
		for (Rfc822Token token : tokens) {
			String name = token.getName();
			String email = token.getAddress();
			// Every token's address is added, even an empty or null one, so the list has one entry
			// per token.
			mEmails.add(email);
			// Tokens named "Ann" with address a@x and unnamed with address b@y give the concise
			// string "Ann, b@y"; a token with neither a name nor an email is skipped.
			if (!TextUtils.isEmpty(name)) {
				addrsConcise.add(name);
			} else if (!TextUtils.isEmpty(email)) {
				addrsConcise.add(email);
			}
		}
		mAddressConcise = TextUtils.join(", ", addrsConcise);
	}

	public String getAddrsConcise(Context context) {
		if (!TextUtils.isEmpty(mAddressConcise)) {
			return mAddressConcise;
		} else {
			// Used when no token gave a name or an email, so the list shows a placeholder rather
			// than a blank.
			return context.getString(R.string.from_is_empty_in_list);
		}
	}

	public String getEmail() {
		List<String> emails = getEmails();
		// Returns "" only when there were no tokens; otherwise it returns the first token's
		// address as it was stored.
		return emails.isEmpty() ? "" : emails.get(0);
	}

	public List<String> getEmails() {
		return mEmails;
	}

	public String getName() {
		return mName;
	}
}
