/*
 * Turns raw touches on the tutorial into a single tap decision. A GestureDetector sees each event,
 * and on a single tap the tap point is compared with the avatar's center. The handler is then told
 * of an avatar hit or an outside tap.
 */
package ru.pelraro.ui.fragments.tutorial.editmode;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;

/**
 * Tells the tutorial whether a tap on it hit the avatar it shows (the circle of the given radius
 * around the avatar's center) or fell elsewhere.
 */
public class AvatarEditModeTutorialListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public AvatarEditModeTutorialListener(Context context, final EditModeTutorial.TutorialHandler handler,
                                          final AvatarParams avatarParams, final int avatarRadius) {
        // The avatar point is its corner, so adding this half side gives the center.
        final int halfSize = avatarParams.getAvatarSize().getSize(context) / 2;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the rest of the gesture arrive, or onSingleTapUp is
                // never reached.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (handler == null) {
                    return false;
                }
                float dx = e.getX() - (avatarParams.getAvatarPoint().x + halfSize);
                float dy = e.getY() - (avatarParams.getAvatarPoint().y + halfSize);
                // Squared distances spare a square root; e.g. radius 40 and a tap 30 right and 30
                // down of the center gives 1800 > 1600, an outside tap.
                if (dx * dx + dy * dy <= (float) avatarRadius * avatarRadius) {
                    handler.onAvatarClicked();
                } else {
                    handler.onOutsideClicked();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
