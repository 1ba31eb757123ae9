/*
 * Menu state that wires the main button to expand the menu and makes the overlay and secondary
 * items unclickable.
 */
package ru.pelraro.ui.fragments.mailbox;

public class CollapsedMenuState extends FloatingMenuState {
    public CollapsedMenuState(ReplyMenuFragment fragment) {
        super(fragment);
    }

    @Override
    public void applyCollapsedState() {
        fragment.getMainButton().setOnClickListener(fragment.getMenuListeners().getExpandListener());
        // The overlay's listener is cleared and it is made non-clickable, so taps pass through it
        // while collapsed.
        fragment.getOverlay().setOnClickListener(null);
        fragment.getOverlay().setClickable(false);

        fragment.getReplyAllItem().getView().setClickable(false);
        fragment.getForwardItem().getView().setClickable(false);
    }
}
