/*
 * Drives the feedback screen through three flows that BaseViewModel turns into view calls.
 * initialize puts the device description into one flow, and the view either shows it or clears it.
 * sendWithDebugInfo starts the archive and publishes its Cancelable, so the view can show a dialog
 * that can stop it. When the archive is done, a Collected value dismisses that dialog and passes
 * on the file, which may be null.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.march.viewmodel.BaseViewModel;
import ru.pelraro.mailbox.cmd.Cancelable;

/**
 * Shows the device description under the feedback text and, when the user asks for debug info,
 * collects it behind a progress dialog before the feedback is sent.
 */
public class FeedbackViewModel extends BaseViewModel<FeedbackViewModel.View, Object> {

    public interface View {
        void clearDeviceInfo();

        void setDeviceInfo(@NonNull String deviceInfo);

        void showCollectingDebugInfo(Cancelable collecting);

        void dismissDebugInfoDialog();

        void onDebugInfoCollected(@Nullable File file);
    }

    /**
     * What collecting debug info left: the file, or none when it failed.
     */
    private static final class Collected {
        @Nullable
        final File file;

        Collected(@Nullable File file) {
            this.file = file;
        }
    }

    private final FeedbackInteractor interactor;
    private final MutableStateFlow<String> deviceInfo = uiEvent((view, info) -> {
        // An empty description clears the view's line instead of showing a blank one.
        if (info.isEmpty()) {
            view.clearDeviceInfo();
        } else {
            view.setDeviceInfo(info);
        }
        return Unit.INSTANCE;
    });
    private final MutableStateFlow<Cancelable> collecting = uiEvent((view, cancelable) -> {
        view.showCollectingDebugInfo(cancelable);
        return Unit.INSTANCE;
    });
    /**
     * Dismissing comes before onDebugInfoCollected, so the dialog is closed by the time the view
     * acts on the file.
     */
    private final MutableStateFlow<Collected> collected = uiEvent((view, result) -> {
        view.dismissDebugInfoDialog();
        view.onDebugInfoCollected(result.file);
        return Unit.INSTANCE;
    });

    public FeedbackViewModel(FeedbackInteractor interactor) {
        this.interactor = interactor;
    }

    public void initialize() {
        deviceInfo.setValue(interactor.getDeviceInfo());
    }

    public void sendWithDebugInfo() {
        // The Cancelable is the return value of collectDebugInfo, so it can be published only
        // after that call returns.
        Cancelable cancelable = interactor.collectDebugInfo(file -> collected.setValue(new Collected(file)));
        collecting.setValue(cancelable);
    }
}
