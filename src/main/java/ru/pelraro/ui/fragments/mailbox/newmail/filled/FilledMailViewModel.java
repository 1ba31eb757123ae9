/*
 * Turns interactor events into view calls through three MutableStateFlows made with uiEvent, each
 * mapping a new value to view methods. The listener built in loadMailContent is the only writer. A
 * start sets progress to true. A result or an error first sets progress to false and then sets
 * either content or failures. markMail is separate: it forwards to the MarkOperationsInteractor
 * and only logs an access failure, so callers get no result either way.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.march.viewmodel.BaseViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;
import ru.pelraro.util.log.Log;

/**
 * Loads the original message of a filled compose screen. While it loads the view shows a progress
 * dialog; then it gets the content, a retry offer when nothing came, or the load error.
 */
public class FilledMailViewModel extends BaseViewModel<FilledMailViewModel.View, CoroutineScope> {

    private static final Log LOG = Log.getLog(FilledMailViewModel.class);

    public interface View {
        void onContentLoaded(MailMessageContent content);

        void showRetry();

        void onLoadError();

        void showProgressDialog();

        void onProgressDismissed();
    }

    /**
     * RETRY stands for a load that finished with no content, and ERROR for one that failed.
     */
    private enum Failure {
        RETRY, ERROR
    }

    private final FilledMailInteractor interactor;
    private final MarkOperationsInteractor markOperationsInteractor;
    // Progress, content and failures go through flows of their own, so that a dismissal and the
    // result that follows it are both delivered.
    private final MutableStateFlow<Boolean> progress = uiEvent((view, shown) -> {
        if (shown) {
            view.showProgressDialog();
        } else {
            view.onProgressDismissed();
        }
        return Unit.INSTANCE;
    });
    private final MutableStateFlow<MailMessageContent> content = uiEvent((view, value) -> {
        view.onContentLoaded(value);
        return Unit.INSTANCE;
    });
    /**
     * A StateFlow skips a value equal to its current one, so a second RETRY right after a first is
     * not emitted again.
     */
    private final MutableStateFlow<Failure> failures = uiEvent((view, failure) -> {
        if (failure == Failure.RETRY) {
            view.showRetry();
        } else {
            view.onLoadError();
        }
        return Unit.INSTANCE;
    });

    public FilledMailViewModel(FilledMailInteractor interactor, MarkOperationsInteractor markOperationsInteractor) {
        this.interactor = interactor;
        this.markOperationsInteractor = markOperationsInteractor;
    }

    public void loadMailContent(HeaderInfo headerInfo, SelectMailContent.ContentType... contentTypes) {
        interactor.loadMailContent(headerInfo, contentTypes, new FilledMailInteractor.Listener() {
            @Override
            public void onLoadStarted() {
                // Only the start of the load turns the progress dialog on; both outcomes below
                // turn it off.
                progress.setValue(true);
            }

            @Override
            public void onContentLoaded(@Nullable MailMessageContent loaded) {
                // Progress is cleared before the outcome is set, so the view dismisses the dialog
                // before it shows content or a retry offer.
                progress.setValue(false);
                // A null content counts as "nothing came", so the view offers a retry rather than
                // reporting an error.
                if (loaded == null) {
                    failures.setValue(Failure.RETRY);
                } else {
                    content.setValue(loaded);
                }
            }

            @Override
            public void onError() {
                progress.setValue(false);
                failures.setValue(Failure.ERROR);
            }
        });
    }

    public void markMail(EditorFactory editorFactory, MarkOperation operation) {
        try {
            // An AccessibilityException from mark is logged and swallowed, so the view learns
            // nothing of a failed mark.
            markOperationsInteractor.mark(editorFactory, operation);
        } catch (AccessibilityException e) {
            LOG.e("Unable to mark the mail", e);
        }
    }
}
