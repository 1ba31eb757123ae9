package ru.pelraro.ui.portal;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * Toolbar animator of screens whose toolbar never moves: it keeps the visibility it is told and
 * the actions it is given, and moves no view.
 */
public class EmptyToolbarAnimator implements ToolBarAnimator {

    private final List<ViewAction> actions = new ArrayList<>();
    private boolean visible = true;

    @Override
    public void setVisible(boolean visible, boolean animated) {
        this.visible = visible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void addAction(ViewAction action) {
        actions.add(action);
    }

    @Override
    public void attach(ViewAction action) {
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    @Override
    public void detach(ViewAction action) {
        actions.remove(action);
    }

    @Override
    public void refresh() {
        setVisible(visible, false);
    }

    @Override
    public void reset() {
        setVisible(true, false);
    }
}
