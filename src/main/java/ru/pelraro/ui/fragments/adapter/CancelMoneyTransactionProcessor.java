/*
 * Marks one money attachment in an adapter's list for cancellation. It finds the first item whose
 * class is exactly MailAttacheMoney with a matching id and replaces it in place with a copy set to
 * TO_CANCEL, then refreshes the adapter even when nothing matched.
 */
package ru.pelraro.ui.fragments.adapter;

import java.util.List;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheMoney;

public class CancelMoneyTransactionProcessor {

	public void cancelMoneyTransaction(BaseAttachmentsAdapter adapter, String moneyAttachId) {
		if (moneyAttachId == null) {
			throw new IllegalArgumentException("argument moneyAttachId must be not null");
		}
		final List<? extends AttachableEntity> attachments = adapter.getAttachments();
		for (int i = 0; i < attachments.size(); i++) {
			// An exact class match, so subclasses of MailAttacheMoney are skipped.
			if (MailAttacheMoney.class.equals(attachments.get(i).getClass())) {
				final MailAttacheMoney mailAttacheMoney = (MailAttacheMoney) attachments.get(i);
				if (moneyAttachId.equals(mailAttacheMoney.getId())) {
					final MailAttacheMoney newEntry = new MailAttacheMoney.Builder(mailAttacheMoney).setState(AttachMoney.State.TO_CANCEL)
							.build();
					((List<AttachableEntity>) attachments).set(i, newEntry);
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

}
