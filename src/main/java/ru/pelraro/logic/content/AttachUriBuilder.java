/*
 * Declares the visitor through which an attachment's uri is built, with one method for each
 * attachment class.
 */
package ru.pelraro.logic.content;

import android.net.Uri;

import java.io.UnsupportedEncodingException;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;

/**
 * Builds the uri of an attachment, one case for each kind of attachment.
 */
public interface AttachUriBuilder {

    /**
     * AttachInformation.buildUri takes this visitor; every method may throw
     * UnsupportedEncodingException, which buildUri declares too.
     */
    interface AttachUriVisitor {

        Uri visitAttach(Attach attach) throws UnsupportedEncodingException;

        Uri visitCloudAttach(AttachCloud attach) throws UnsupportedEncodingException;

        Uri visitCloudStockAttach(AttachCloudStock attach) throws UnsupportedEncodingException;

        Uri visitAttachLink(AttachLink attach) throws UnsupportedEncodingException;

        Uri visit(MailAttacheEntry entry) throws UnsupportedEncodingException;
    }
}
