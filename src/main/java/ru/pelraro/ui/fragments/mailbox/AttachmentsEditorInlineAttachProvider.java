/*
 * Supplies the web view client with the inline attachments of a message being edited, turning each
 * editor entry into an Attach made of its part id and content id. The conversion runs once, in the
 * constructor, so attachments added to the editor later are not seen.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

public class AttachmentsEditorInlineAttachProvider implements MailWebViewClient.InlineAttachProvider {

	private final Collection<Attach> attachments;

	public AttachmentsEditorInlineAttachProvider(AttachmentsEditor attachmentsEditor) {
		this.attachments = CollectionUtils.collect(attachmentsEditor.getInlineAttachments(), new Transformer<MailAttacheEntry, Attach>() {
			@Override
			public Attach transform(MailAttacheEntry input) {
				return new Attach(input.getPartId(), input.getCid());
			}
		});
	}

	@Override
	public Collection<Attach> getInlineAttaches() {
		return attachments;
	}

}
