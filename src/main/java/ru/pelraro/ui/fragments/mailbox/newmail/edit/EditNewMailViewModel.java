/*
 * Asks the interactor for send params by id and puts a loaded result into a flow that
 * BaseViewModel turns into a view call. A failure ends at the log: the view is told nothing, so it
 * must not block while waiting for params.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.march.viewmodel.BaseViewModel;
import ru.pelraro.util.log.Log;

/**
 * Loads the stored send params of the message being edited and hands them to the view.
 */
public class EditNewMailViewModel extends BaseViewModel<EditNewMailViewModel.View, CoroutineScope> {

    private static final Log LOG = Log.getLog(EditNewMailViewModel.class);

    public interface View {
        void onParamsLoaded(@NonNull SendMessagePersistParamsImpl params);
    }

    private final EditNewMailInteractor interactor;
    /**
     * uiEvent, from BaseViewModel, links this flow to a handler that calls onParamsLoaded with
     * each value that is set.
     */
    private final MutableStateFlow<SendMessagePersistParamsImpl> params = uiEvent((view, value) -> {
        view.onParamsLoaded(value);
        return Unit.INSTANCE;
    });

    public EditNewMailViewModel(EditNewMailInteractor interactor) {
        this.interactor = interactor;
    }

    public void loadParams(long persistParamsId) {
        interactor.loadParams(persistParamsId, new EditNewMailInteractor.Listener() {
            @Override
            public void onParamsLoaded(@NonNull SendMessagePersistParamsImpl loaded) {
                // Setting the flow's value is what reaches the view. As with any StateFlow, a
                // value equal to the current one is not emitted again.
                params.setValue(loaded);
            }

            @Override
            public void onError() {
                // The id is logged so the failed record can be found.
                LOG.e("Unable to load send params " + persistParamsId);
            }
        });
    }
}
