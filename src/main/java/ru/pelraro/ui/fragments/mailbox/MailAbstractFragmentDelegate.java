package ru.pelraro.ui.fragments.mailbox;

import androidx.lifecycle.ViewModelProvider;

/**
 * Joins a mail list screen to its edit view model: the marks and moves the screen asks for go to
 * the view model, and the operations the view model hands back run with the launcher of the
 * screen's edit-mode controller while the screen's view lives.
 */
public class MailAbstractFragmentDelegate {

    private final MailsAbstractFragment fragment;
    private EditViewModel editViewModel;

    public MailAbstractFragmentDelegate(MailsAbstractFragment fragment) {
        this.fragment = fragment;
    }

    public void onCreateView() {
        getActionHandler().getActions().observe(fragment.getViewLifecycleOwner(), action -> {
            if (action != null) {
                action.launch(fragment.getEditModeController().getActionLauncher());
                editViewModel.onActionLaunched();
            }
        });
    }

    public EditViewModel getActionHandler() {
        if (editViewModel == null) {
            editViewModel = new ViewModelProvider(fragment).get(EditViewModel.class);
        }
        return editViewModel;
    }
}
