package ru.pelraro.data.cmd.imap;

/**
 * Rewrites a content id reference ("cid:..." or the bare id) found in the HTML of a mail.
 */
public interface Formatter {

    String formatCid(String cid);
}
