/*
 * Clipboard listener that, whenever the primary clip changes, strips soft hyphens from plain-text
 * or HTML content and writes the cleaned clip back. Only the first item and the first MIME type
 * are examined. The cleaned clip carries a marker label, so its own write, which raises this
 * callback again, is recognized and left alone.
 */
package ru.pelraro.ui.readmail;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.text.TextUtils;

import ru.pelraro.logic.content.HtmlFormatter;

class RemoveSoftHyphensListener implements ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * Label for clips this listener wrote; the label check in onPrimaryClipChanged stops an
     * endless rewrite loop.
     */
    private static final String MARKER = "no_hyphens_text";

    private final ClipboardManager clipboardManager;

    RemoveSoftHyphensListener(ClipboardManager clipboardManager) {
        this.clipboardManager = clipboardManager;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip != null) {
            final ClipDescription clipDescription = clip.getDescription();
            // An empty clip or one without MIME types is ignored.
            if (clip.getItemCount() > 0 && clipDescription.getMimeTypeCount() > 0) {
                CharSequence label = clipDescription.getLabel();
                if (!TextUtils.equals(MARKER, label)) {
                    String mime = clipDescription.getMimeType(0);
                    final ClipData.Item clipItem = clip.getItemAt(0);
                    ClipData newClip = null;
                    // Clips with any other MIME type are left untouched.
                    if (isPlainTextMime(mime)) {
                        newClip = buildPlainCleanClip(clipItem);
                    } else if (isHtmlMime(mime)) {
                        newClip = buildHtmlCleanClip(clipItem);
                    }
                    // A null result means nothing changed, so the user's clip is not replaced.
                    if (newClip != null) {
                        clipboardManager.setPrimaryClip(newClip);
                    }
                }
            }
        }
    }

    private ClipData buildHtmlCleanClip(ClipData.Item clipItem) {

        String originalHtml = clipItem.getHtmlText();
        CharSequence clipText = clipItem.getText();
        // Both the HTML and the text form must be present, since the new clip needs both.
        if (originalHtml != null && clipText != null) {
            String cleanText = HtmlFormatter.removeSoftHyphens(clipText.toString());
            String cleanHtml = HtmlFormatter.removeSoftHyphens(originalHtml);
            // Only a change in the HTML triggers a rewrite; if just the plain text held soft
            // hyphens, the clip is kept as is.
            if (!TextUtils.equals(cleanHtml, originalHtml)){
				return ClipData.newHtmlText(MARKER, cleanText, cleanHtml);
            }
        }
        return null;
    }

    private ClipData buildPlainCleanClip(ClipData.Item item) {

        CharSequence originalText = item.getText();
        if (originalText != null) {
            String originalString = originalText.toString();
            String cleanString = HtmlFormatter.removeSoftHyphens(originalString);
            // Unchanged text is not rewritten, which avoids a needless clipboard update and
            // relabeling.
            if (!TextUtils.equals(originalString, cleanString)) {
                return ClipData.newPlainText(MARKER, cleanString);
            }
        }
        return null;
    }

    private boolean isPlainTextMime(String mime) {
        return TextUtils.equals(ClipDescription.MIMETYPE_TEXT_PLAIN, mime);
    }

    private boolean isHtmlMime(String mime) {
        return TextUtils.equals(ClipDescription.MIMETYPE_TEXT_HTML, mime);
    }

}
