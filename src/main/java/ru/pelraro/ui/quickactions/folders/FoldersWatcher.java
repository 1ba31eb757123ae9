package ru.pelraro.ui.quickactions.folders;

import androidx.annotation.Nullable;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * Keeps a mail list's quick actions in step with the folders: the actions offered on a row depend
 * on the folders and their grants, so when the folders change the list's rows are bound again.
 * The list hands over its controller once it exists and takes it back (null) when it goes.
 */
public class FoldersWatcher implements FoldersWatcherViewModel.View {

    private final ViewModelObtainer obtainer;
    private final Configuration.FoldersConfig foldersConfig;
    private final InteractorAccessor interactorAccessor;
    @Nullable
    private BaseMessagesController<?> controller;
    private boolean watching;

    public FoldersWatcher(ViewModelObtainer obtainer, Configuration.FoldersConfig foldersConfig,
                          InteractorAccessor interactorAccessor) {
        this.obtainer = obtainer;
        this.foldersConfig = foldersConfig;
        this.interactorAccessor = interactorAccessor;
    }

    public void setController(@Nullable BaseMessagesController<?> controller) {
        this.controller = controller;
    }

    /**
     * Starts once; the view model keeps watching across the screen's view being made again.
     */
    public void startWatching() {
        if (!watching) {
            watching = true;
            obtainer.obtain(FoldersWatcherViewModel.class, this);
        }
    }

    @Override
    public void onFoldersChanged() {
        if (controller != null) {
            controller.getAdapter().notifyDataSetChanged();
        }
    }
}
