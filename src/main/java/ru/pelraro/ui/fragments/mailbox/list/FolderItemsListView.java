package ru.pelraro.ui.fragments.mailbox.list;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.ui.fragments.mailbox.MailsDecoration;

/**
 * The screen that shows the mail list of a folder, as its controller sees it.
 */
public interface FolderItemsListView extends ItemsListView {

    /**
     * Whether the list is on screen now.
     */
    boolean isListVisible();

    void requestAds(@NonNull AdsLoadCause loadCause);

    void hideAds();

    /**
     * Nothing is selected: the bar under the list is the app's bar.
     */
    void showAppBar();

    /**
     * Items are selected: the bar under the list offers these operations on them.
     */
    void showMassOperationBar(@NonNull List<Configuration.MassOperation> actions, int selectedCount, boolean allSelected);

    /**
     * Back to the top of the list.
     */
    void resetScroll();

    /**
     * The list now shows another folder or account.
     */
    void onFolderChanged();

    void updateCounters(@NonNull CalculateCounterUseCase.Counters counters);

    /**
     * The rows are drawn again.
     */
    void invalidateList();

    /**
     * A pull to refresh has started.
     */
    void onRefreshStarted();

    /**
     * Whether the list asks for more items as the user reaches its end.
     */
    void setKeepOnAppending(boolean keepOnAppending);

    /**
     * The decoration that draws the list's empty, error and header states.
     */
    @NonNull
    MailsDecoration getMailsDecoration();
}
