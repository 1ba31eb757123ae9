package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.presentation.EventsAcceptor;

/**
 * Keeps plates away while a tutorial is open on the mail list, as TutorialManager tracks it.
 */
public class TutorialRule implements ShowRule {

    @Override
    public boolean shouldShow(Context context) {
        return !TutorialManager.getInstance(context).getOpened();
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {
    }

    @Override
    public String toString() {
        return "TutorialRule";
    }
}
