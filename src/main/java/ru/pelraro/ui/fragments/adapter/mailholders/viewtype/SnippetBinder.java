package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.text.TextUtils;
import android.widget.TextView;

import ru.pelraro.uikit.view.HighlightedTextView;

/**
 * Puts a mail's snippet into its row: the snippet takes the lines the row leaves it (one line for
 * short snippets or beside a plate that asks for one, one line fewer when the tags take a line of
 * their own) and is marked highlighted where the row's snippet view can show that.
 */
public class SnippetBinder {

    private final int maxLines;

    public SnippetBinder(int maxLines) {
        this.maxLines = maxLines;
    }

    public void bind(TextView snippetView, String snippet, MailViewType.ExtraContainerStatus plateStatus,
                     boolean highlighted, boolean shortSnippet, boolean showTags) {
        snippetView.setText(snippet);
        int lines;
        if (shortSnippet || plateStatus == MailViewType.ExtraContainerStatus.PLATE_WITH_SHORT_SNIPPET) {
            lines = 1;
        } else if (showTags) {
            lines = Math.max(1, maxLines - 1);
        } else {
            lines = maxLines;
        }
        snippetView.setMaxLines(lines);
        snippetView.setEllipsize(TextUtils.TruncateAt.END);
        if (snippetView instanceof HighlightedTextView) {
            ((HighlightedTextView) snippetView).setHighlighted(highlighted);
        }
    }
}
