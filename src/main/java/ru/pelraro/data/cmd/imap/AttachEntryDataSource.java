/*
 * Adapts a mail attachment entry to a JavaBeans Activation DataSource used for reading only. The
 * content type, name and input stream come from the entry, and asking for an output stream throws.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

import ru.pelraro.logic.content.MailAttacheEntry;

class AttachEntryDataSource implements DataSource {

    private final MailAttacheEntry entry;
    private final Context context;

    public AttachEntryDataSource(MailAttacheEntry entry, Context context) {
        this.entry = entry;
        this.context = context;
    }

    @Override
    public String getContentType() {
        String contentType = entry.getContentType();
        // A null or empty content type falls back to application/octet-stream, the generic binary
        // type.
        return TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // This is a blocking call, and the entry reads its content using the stored Context.
        return entry.getInputStreamBlocking(context);
    }

    @Override
    public String getName() {
        return entry.getFullName();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        throw new RuntimeException("Only upload is supported");
    }
}
