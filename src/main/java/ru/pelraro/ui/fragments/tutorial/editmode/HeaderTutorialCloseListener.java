package ru.pelraro.ui.fragments.tutorial.editmode;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;

/**
 * Closes the tutorial header of the mail list on a tap of its close view. The header is drawn by
 * the list's decoration, so the tap is told from the touches it is handed.
 */
public class HeaderTutorialCloseListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public HeaderTutorialCloseListener(Context context, final MailsTutorialPresenter.View tutorialView) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tutorialView.onTutorialClicked();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
