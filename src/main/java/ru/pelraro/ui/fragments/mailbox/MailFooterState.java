/*
 * Each constant fills the mail footer for one situation by building a view and placing it in a
 * MailFooterConfiguration. ADD_CONTACT and UNSUBSCRIBE both ask the FooterBroker for a footer
 * view, give it text and a button label, and put it under the CARD key, with the click going back
 * to the broker. DISABLED removes the CARD cell and puts an inflated blank layout under
 * BLANK_FRAME instead.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.PhoneUtils;

@LogConfig(logLevel = Level.D, logTag = "MailFooterState")
public enum MailFooterState {

	ADD_CONTACT {
		@Override
		public void apply(final Context ctx, String from, @Nullable MetaContact from_meta_contact,
						  final FooterBroker footerBroker, MailFooterConfiguration<MailViewFragment.FooterSections> configuration) {

			// Without a contact or its email there is nothing to add, so no card is shown and no
			// analytics event is sent.
			if (from_meta_contact == null || TextUtils.isEmpty(from_meta_contact.getEmail())) {
				return;
			}

			MailInfo mailInfo = MailInfo.fromMetaContact(from_meta_contact);
			final MailFooter footer = footerBroker.createFooter(mailInfo, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					footerBroker.onAddContactClick();
				}
			});
			// Lines are joined by newlines: the email only when it differs from the name, then the
			// about text and the formatted phone when they are present.
			StringBuilder description = new StringBuilder("");
			if (!TextUtils.equals(mailInfo.getName(), mailInfo.getEmail())) {
				description.append(mailInfo.getEmail()).append("\n");
			}
			if (!TextUtils.isEmpty(from_meta_contact.getAbout())) {
				description.append(from_meta_contact.getAbout()).append("\n");
			}
			if (!TextUtils.isEmpty(from_meta_contact.getTelephone())) {
				description.append(PhoneUtils.formatPhoneNumber(from_meta_contact.getTelephone())).append("\n");
			}
			// Each appended line ends with a newline, so the final one is cut: email and phone
			// alone give "email\nphone", and with nothing appended the description stays empty.
			if (description.length() > 0) {
				description.delete(description.length()-1, description.length());
			}

			footer.setDescription(description.toString());
			footer.setButtonText((footer.getResources().getString(R.string.add_to_contacts)));
			configuration.addCell(footer, MailViewFragment.FooterSections.CARD);
			// Reported only after the card has been handed to the configuration.
			MailAppDependencies.analytics(ctx).showAddContactDialog();
		}
	},
	UNSUBSCRIBE {
		@Override
		public void apply(Context ctx, String from, @Nullable MetaContact from_meta_contact,
						  final FooterBroker footerBroker, MailFooterConfiguration<MailViewFragment.FooterSections> configuration) {
			// The address is parsed from the raw sender string, because the meta contact may be
			// null in this state.
			final MailInfo mailInfo = MailInfo.parseFrom(from);
			final MailFooter footer = footerBroker.createFooter(mailInfo, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					footerBroker.onUnsubscribeClick();
				}
			});
			// The sender's email is filled into the unsubscribe text resource.
			String description = footer.getResources().getString(R.string.unsubscribe_description, mailInfo.getEmail());
			footer.setDescription(description);
			footer.setButtonText(footer.getResources().getString(R.string.action_unsubscribe_label));
			configuration.addCell(footer, MailViewFragment.FooterSections.CARD);
		}
	},
	DISABLED {
		@Override
		public void apply(Context ctx, String from, MetaContact from_meta_contact, FooterBroker footerBroker,
						  MailFooterConfiguration<MailViewFragment.FooterSections> configuration) {
			final View blankFooter = LayoutInflater.from(ctx).inflate(R.layout.footer_blank, null);
			// Removing CARD first keeps an earlier contact or unsubscribe card from staying beside
			// the blank frame.
			configuration.removeCell(MailViewFragment.FooterSections.CARD);
			configuration.addCell(blankFooter, MailViewFragment.FooterSections.BLANK_FRAME);
		}
	},

	;

	private static final Log LOG = Log.getLog(MailFooterState.class);

	/**
	 * Builds footer views and receives their clicks; createFooter is given the click listener for
	 * the footer it makes.
	 */
	public interface FooterBroker {
		void onAddContactClick();
		void onUnsubscribeClick();
		MailFooter createFooter(MailInfo mailInfo, View.OnClickListener addListener);
	}

	/**
	 * ctx is used for inflation and analytics; from_meta_contact may be null.
	 */
	public abstract void apply(Context ctx, String from, MetaContact from_meta_contact, FooterBroker footerBroker,
							   MailFooterConfiguration<MailViewFragment.FooterSections> configuration);
}
