/*
 * Defines how a screen collects Detachable objects handed over through an Intent during a
 * transition. Core returns an empty list. ThreadMessagesFactory first strips the transition extra
 * and then returns Core's empty result. MailViewFactory reads the extra as a decimal id string,
 * takes the matching Detachable from the context's registry, and removes the extra so the same
 * intent does not yield it again.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.Detachable;
import ru.pelraro.util.DetachableRegistryImpl;

public interface TransitionDetachableFactory<T> {

    Collection<Detachable<T>> collectDetachables(Intent intent);

    class MailViewFactory<T> extends Core<T> {

        private final Context context;

        public MailViewFactory(Context context) {
            this.context = context;
        }

        @Override
        public Collection<Detachable<T>> collectDetachables(Intent intent) {
            final Bundle extras = intent.getExtras();
            final List<Detachable<T>> detachableList = new ArrayList<>();
            if (extras != null) {
                String reg = extras.getString("extra_mail_view_transition", null);
                if (!TextUtils.isEmpty(reg)) {
                    // parseInt throws NumberFormatException for non-numeric text; for example "42"
                    // takes the registry entry with id 42, and a null from the registry leaves the
                    // list empty.
                    final int id = Integer.parseInt(reg);
                    Detachable<T> detachable = (Detachable<T>) DetachableRegistryImpl.getRegistry(context).takeDetachable(id);
                    if (detachable != null) {
                        detachableList.add(detachable);
                    }
                }
                intent.removeExtra("extra_mail_view_transition");
            }
            return detachableList;
        }
    }

    class ThreadMessagesFactory<T> extends Core<T> {

        @Override
        public Collection<Detachable<T>> collectDetachables(Intent intent) {
            intent.removeExtra("extra_mail_view_transition");
            return super.collectDetachables(intent);
        }
    }

    class Core<T> implements TransitionDetachableFactory<T> {

        @Override
        public Collection<Detachable<T>> collectDetachables(Intent intent) {
            return Collections.emptyList();
        }
    }
}
