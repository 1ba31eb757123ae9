/*
 * Expanded menu state: the menu button becomes its own click listener, overlay clicks go to the
 * controller's collapse listener, and the overlay and both menu items become clickable.
 */
package ru.pelraro.ui.fragments.mailbox;

public class ExpandedMenuState extends FloatingMenuState {

    public ExpandedMenuState(ReplyMenuFragment fragment) {
        super(fragment);
    }

    @Override
    public void setupClickListeners() {
        fragment.getMenuButton().setOnClickListener(fragment.getMenuButton());
        fragment.getOverlayView().setOnClickListener(fragment.getMenuController().getCollapseClickListener());
        fragment.getOverlayView().setClickable(true);
        fragment.getFirstMenuItem().getView().setClickable(true);
        fragment.getSecondMenuItem().getView().setClickable(true);
    }
}
