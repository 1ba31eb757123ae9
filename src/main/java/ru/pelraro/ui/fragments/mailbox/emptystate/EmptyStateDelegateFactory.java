package ru.pelraro.ui.fragments.mailbox.emptystate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.event.AnimatedEmptyState;
import ru.pelraro.ui.fragments.mailbox.MailsDecoration;

/**
 * Makes the empty state delegate of a mail list: the state and the header above the list are
 * drawn by the list's decoration. With animated empty states an empty list shows its state (and a
 * connection error) in place of the list rather than in the header.
 */
public class EmptyStateDelegateFactory {

    private final boolean useAnimatedEmptyStates;

    public EmptyStateDelegateFactory(boolean useAnimatedEmptyStates) {
        this.useAnimatedEmptyStates = useAnimatedEmptyStates;
    }

    public boolean isAnimatedEmptyStates() {
        return useAnimatedEmptyStates;
    }

    @NonNull
    public EmptyStateDelegate create(@NonNull MailsDecoration decoration) {
        return new DecorationEmptyStateDelegate(decoration);
    }

    private static class DecorationEmptyStateDelegate implements EmptyStateDelegate {

        private final MailsDecoration decoration;

        DecorationEmptyStateDelegate(MailsDecoration decoration) {
            this.decoration = decoration;
        }

        @Override
        public void onEmptyStateChanged(@Nullable AnimatedEmptyState emptyState) {
            if (emptyState == null) {
                return;
            }
            decoration.setState(emptyState.getContent());
            decoration.setHeader(emptyState.getHeader());
        }
    }
}
