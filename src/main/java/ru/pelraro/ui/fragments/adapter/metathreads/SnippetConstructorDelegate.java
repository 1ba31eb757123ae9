package ru.pelraro.ui.fragments.adapter.metathreads;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MetaThread;

/**
 * Rows with snippets show a line "sender subject" for each of the last two senders instead of the
 * domains line.
 */
public class SnippetConstructorDelegate implements DomainsViewConstructorDelegate {

    private static final int[] SUBJECT_LINE_IDS = {R.id.meta_thread_subject_first, R.id.meta_thread_subject_second};

    @Override
    public void buildDomainsView(@NonNull CommonHolderComponent component, @NonNull Context context,
                                 @NonNull MetaThread metaThread, @NonNull Configuration configuration) {
        component.getDomainsView().setVisibility(View.GONE);
        component.getSubjectsContainer().setVisibility(View.VISIBLE);
        // One line per sender, however many of the last mails each has sent.
        Set<String> senders = new LinkedHashSet<>();
        for (MetaThread.LastSender sender : metaThread.getLastSenders()) {
            senders.add(sender.getName());
        }
        Iterator<String> senderIterator = senders.iterator();
        for (int lineId : SUBJECT_LINE_IDS) {
            component.bindSubjectLine(context, lineId, senderIterator, metaThread, 1);
        }
    }
}
