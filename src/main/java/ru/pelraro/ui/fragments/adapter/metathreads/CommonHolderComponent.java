/*
 * Fills the shared parts of a meta-thread row: folder name, unread marker, new-mails badge, date
 * and per-sender subject lines. The constructor looks up each view once from the row layout. bind
 * then sets these views from a MetaThread and the current Configuration, and hands the domains
 * area to the DomainsViewConstructorDelegate, which gets this component back. Subject lines are
 * filled one at a time through bindSubjectLine, each pairing a sender name with that sender's
 * subject. applyColor is separate from bind, so callers can tint the name and badge only when they
 * know a color.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.Iterator;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.util.DateFormat;

public class CommonHolderComponent {
    @NonNull
    private TextView nameView;
    @NonNull
    private View unreadIndicator;
    @NonNull
    private TextView newMailsView;
    @NonNull
    private TextView dateView;
    @NonNull
    private TextView domainsView;
    @NonNull
    private RelativeLayout subjectsContainer;
    /**
     * Decides how the domains and subject area is built; it is called on every bind.
     */
    @NonNull
    private DomainsViewConstructorDelegate domainsDelegate;

    /**
     * Every view is looked up here from baseView, so the layout must contain each of these ids;
     * the delegate is only stored, not called.
     */
    public CommonHolderComponent(@NonNull ViewGroup baseView, DomainsViewConstructorDelegate domainsDelegate) {
        nameView = baseView.findViewById(R.id.meta_thread_name);
        unreadIndicator = baseView.findViewById(R.id.unread);
        newMailsView = baseView.findViewById(R.id.meta_new_mails);
        domainsView = baseView.findViewById(R.id.meta_domains);
        dateView = baseView.findViewById(R.id.meta_date);
        subjectsContainer  = baseView.findViewById(R.id.meta_thread_subjects_container);

        this.domainsDelegate = domainsDelegate;
    }

    private String formatDate(Context context, long timestamp) {
        return DateFormat.getInstance().formatMessageDate(timestamp, context);
    }

    /**
     * Builds "<name> <subject>" with the name colored. A matching unread sender's subject wins
     * over any read one; otherwise the first matching sender's subject is used, and with no match
     * only the name and a space remain. Example: senders Ann (read, "Hi") and Ann (unread, "Re")
     * with text Ann give "Ann Re".
     */
    private SpannableStringBuilder buildSenderSubject(MetaThread metaThread, String secondaryText, Context context) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(secondaryText).append(" ");
        // The color span covers only the name, not the trailing space or the subject.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text)),
                0, secondaryText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        List<MetaThread.LastSender> lastSenders = metaThread.getLastSenders();
        // Prefer the subject of an unread message from this sender
        for(MetaThread.LastSender sender : lastSenders) {
            final String secondaryLabel = sender.getName();
            if(secondaryLabel.equals(secondaryText)) {
                if(sender.isUnread()) {
                    // Configuration is read at the time of the match, so a changed setting shows
                    // on the next bind.
                    boolean isBoldSenderNames = ConfigurationRepository.getRepository(context).getConfiguration().isMetaThreadUnreadSenderBold();
                    if (isBoldSenderNames) {
                        // The bold range uses the label's length; since the label equals
                        // secondaryText, it covers the same span as the color.
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, secondaryLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    spannable.append(sender.getSubject());
                    return spannable;
                }
            }
        }
        // Fallback pass, reached only when no unread sender matched: take the first sender with
        // that name, whatever its state.
        for(MetaThread.LastSender sender: lastSenders) {
            String secondaryLabel = sender.getName();
            if(secondaryLabel.equals(secondaryText)) {
                spannable.append(sender.getSubject());
                return spannable;
            }
        }
        return spannable;
    }

    /**
     * Passes this component itself so the delegate can reach the views through the public getters
     * and bindSubjectLine.
     */
    private void notifyDelegate(Context context, @NonNull MetaThread metaThread, Configuration configuration) {
        domainsDelegate.buildDomainsView(this, context, metaThread, configuration);
    }

    /**
     * Uses one color for the name text and for the tint of the badge background, which goes
     * through Colorizer.
     */
    public void applyColor(@ColorInt int color) {
        getNameView().setTextColor(color);
        Drawable bg = getNewMailsView().getBackground();
        Colorizer.colorize(bg, color);
    }

    /**
     * Each branch sets both visibility and typeface, so no state from an earlier bind of this row
     * remains.
     */
    public void bind(@NonNull Context context, @NonNull MetaThread metaThread) {
        nameView.setText(metaThread.getFolderName());
        if(metaThread.isUnread()) {
            unreadIndicator.setVisibility(View.VISIBLE);
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            unreadIndicator.setVisibility(View.GONE);
            nameView.setTypeface(Typeface.DEFAULT);
        }

        Configuration configuration = ConfigurationRepository.getRepository(context).getConfiguration();
        // The badge shows only when configuration enables it and the count is above zero.
        // INVISIBLE rather than GONE keeps its layout space when hidden.
        if(configuration.isMetaThreadNewMailsBadgeEnabled() && metaThread.getNewEmailsCount() > 0) {
            newMailsView.setVisibility(View.VISIBLE);
        } else {
            newMailsView.setVisibility(View.INVISIBLE);
        }

        // The delegate runs after the name, marker and badge are set and before the date.
        notifyDelegate(context, metaThread, configuration);

        // getDate is treated as seconds and scaled to milliseconds before formatting: 60 becomes
        // 60000.
        long dateInMills = metaThread.getDate() * 1000L;
        dateView.setText(formatDate(context, dateInMills));
    }

    /**
     * Fills the line with id subjectLineId from the next sender name in subjectIterator, consuming
     * one element per call. Callers walk through the line ids with the same iterator: with two
     * senders and three lines, the third line is hidden. An id missing from the container leaves
     * the iterator untouched.
     */
    public void bindSubjectLine(Context context, int subjectLineId,
                                Iterator<String> subjectIterator, MetaThread metaThread, int maxLines) {
        TextView subjectLine = subjectsContainer.findViewById(subjectLineId);
        if (subjectLine != null) {
            if (subjectIterator.hasNext()) {
                String sender = subjectIterator.next();
                subjectLine.setVisibility(View.VISIBLE);
                subjectLine.setText(buildSenderSubject(metaThread, sender, context));
                subjectLine.setMaxLines(maxLines);
            } else {
                subjectLine.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    public TextView getDomainsView() {
        return domainsView;
    }

    @NonNull
    public TextView getNameView() {
        return nameView;
    }

    @NonNull
    public TextView getNewMailsView() {
        return newMailsView;
    }

    @NonNull
    public RelativeLayout getSubjectsContainer() {
        return subjectsContainer;
    }
}
