/*
 * Controls when this drawer layout takes touches for the left drawer, and leaves touches over the
 * accounts list strip to that list. onInterceptTouchEvent feeds each event to a gesture detector.
 * That detector's scroll listener checks the move's angle and distance through
 * DrawerPullingDetector and may change the drawer lock mode. OpenCloseListener records the drawer
 * state that this scroll listener reads. The final decision needs three things: the parent's own
 * answer, either the pull check or the drawer already being on screen, and a touch point outside
 * the hit bounds.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.utils.MotionEventCompat;
import ru.pelraro.ui.fragments.view.UnderlyingScrollabilityDetector;
import ru.pelraro.ui.fragments.view.drawer.DrawerLayout;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ExpandedDrawerLayout")
public class ExpandedDrawerLayout extends DrawerLayout {

    private static final Log log = Log.getLog(ExpandedDrawerLayout.class);

    /**
     * Screen-space strip for hit tests. Top and bottom come from the accounts list's visible area,
     * left is 0 and right is the drawer width. It is filled on an intercepted event and not
     * recomputed once it is non-empty.
     */
    private final Rect visibleRect = new Rect();
    /**
     * Float copy of visibleRect, so contains() can take the raw float touch coordinates.
     */
    private final RectF drawerBounds = new RectF();
    @Nullable
    private View accountsRecyclerView;
    private final GestureDetector gestureDetector;
    /**
     * Last state reported by OpenCloseListener; it starts as IDLE and onScroll reads it to pick
     * the lock mode.
     */
    @Nullable
    private State drawerState = State.IDLE;


    public ExpandedDrawerLayout(Context context) {
        this(context, null);
    }

    public ExpandedDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandedDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new CompositeScrollGestureListener());
        // With long press off, a finger that rests before moving is still reported to onScroll.
        gestureDetector.setIsLongpressEnabled(false);
        // Keeps drawerState in step with the drawer.
        addDrawerListener(new OpenCloseListener());
    }

    // 7/9 of the screen width, but no wider than the max drawer width
    public static int calculateDrawerWidth(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // 0.7777778f is 7/9, so a 1080 px wide display gives 840 px, which is then capped by the
        // max width dimension.
        return Math.min((int) (wm.getDefaultDisplay().getWidth() * 0.7777778f), getMaxDrawerWidth(context));
    }

    private static int getMaxDrawerWidth(Context context) {
        Resources res = context.getResources();
        return res.getDimensionPixelSize(com.my.mail.R.dimen.nav_drawer_max_width);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View view = getAccountsRecyclerView();
        // Filled lazily because the list has a visible area only after layout; a result that is
        // still empty is retried on the next event.
        if (visibleRect.isEmpty()) {
            view.getGlobalVisibleRect(visibleRect);
            visibleRect.left = 0;
            visibleRect.right = calculateDrawerWidth(getContext());
            drawerBounds.set(visibleRect);
        }
        float x = MotionEventCompat.getX(ev, ev.getActionIndex());
        float y = MotionEventCompat.getY(ev, ev.getActionIndex());
        // Both detectors see every event, because neither call is short-circuited; the gesture
        // detector returns what its listener reports, for a move that is onScroll's verdict.
        boolean capsureGestureResult = gestureDetector.onTouchEvent(ev);
        boolean standardResult = super.onInterceptTouchEvent(ev);
        // shouldInterceptScroll is consulted only when the parent would intercept anyway.
        boolean isPulling = standardResult && shouldInterceptScroll(ev, capsureGestureResult);
        // touches over the accounts list area are left to the list
        return !drawerBounds.contains(x, y) && isPulling;
    }

    private boolean shouldInterceptScroll(MotionEvent ev, boolean capsureGestureResult) {
        // While the drawer is visible or open, the pull check is skipped and interception stays
        // possible.
        return isDrawerVisible(Gravity.LEFT) || isDrawerOpen(Gravity.LEFT) || capsureGestureResult;
    }

    @NotNull
    public View getAccountsRecyclerView() {
        // Looked up by id on first use and cached for later calls.
        if (accountsRecyclerView == null) {
            accountsRecyclerView = findViewById(com.my.mail.R.id.accounts_recycler);
        }
        return accountsRecyclerView;
    }

    /**
     * Maps the integer drawer states passed to onDrawerStateChanged: 0 is idle, 1 is dragging, 2
     * is settling.
     */
    private enum State {
        IDLE(0), SETTLING(2),
        DRAGGING(1);

        private final int mValue;

        State(int value) {
            mValue = value;
        }

        /**
         * Linear search over the three values; any other integer throws IllegalArgumentException
         * out of onDrawerStateChanged.
         */
        public static State get(int value) {
            for (State s : values()) {
                if (s.mValue == value) {
                    return s;
                }
            }
            throw new IllegalArgumentException("value not found :" + value);
        }
    }

    /**
     * Decides for each scroll step whether the move is a rightward pull the layout should take,
     * and sets the drawer lock mode as a side effect.
     */
    private class CompositeScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        private final DrawerPullingDetector pullingDetector;
        private final UnderlyingScrollabilityDetector scrollabilityDetector = new UnderlyingScrollabilityDetector();

        public CompositeScrollGestureListener() {
            this.pullingDetector = new DrawerPullingDetector(getCatchDistance(), getPullAngle());
        }

        private double getCatchDistance() {
            // Pixels; DrawerPullingDetector squares this once.
            return getResources().getDimensionPixelSize(com.my.mail.R.dimen.drawer_catch_distance);
        }

        private double getPullAngle() {
            // The configured pull angle is in degrees and is turned into radians to match
            // Math.atan2.
            return Math.toRadians(Locator.from(getContext().getApplicationContext())
                    .locate(ConfigurationRepository.class).getConfiguration().getDrawerPullAngle());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the gesture's first down event, so passing it on every step resets the
            // detector only when a new gesture starts at a different point.
            pullingDetector.updatePosition(e1);
            // distanceX is the previous x minus the current x, so a negative value means the
            // finger moved right.
            boolean isScrollingRight = distanceX < 0;
            float x = MotionEventCompat.getX(e2, e2.getActionIndex());
            float y = MotionEventCompat.getY(e2, e2.getActionIndex());
            if (pullingDetector.isPulling(x, y)) {
                // Outside settling the lock mode is set to 0; while settling it is 2 for a
                // rightward move and 1 otherwise.
                if (drawerState != State.SETTLING) {
                    setDrawerLockMode(0);
                } else {
                    setDrawerLockMode(isScrollingRight ? 2 : 1);
                }
                // The step is claimed only when canScrollUnderneath returns false for this point
                // and the truncated -distanceX and the finger moves right; for example, a
                // distanceX of -12.7 passes 12.
                return !scrollabilityDetector.canScrollUnderneath(ExpandedDrawerLayout.this, false, (int) -distanceX, (int) x, (int) y)
                        && isScrollingRight;
            }
            return false;
        }
    }


    /**
     * Only state changes matter here; the other callbacks are empty.
     */
    private class OpenCloseListener implements DrawerLayout.DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {
            drawerState = State.get(newState);
            log.d("onDrawerStateChanged: new State : " + drawerState);
        }
    }

    // Reports a pull while the gesture stays within the angle and inside the catch distance from its start
    private static class DrawerPullingDetector {
        /**
         * Squared so that distances are compared without a square root; a 48 px catch distance
         * gives 2304.
         */
        private final double catchDistanceSquared;
        private final double maxAngle;
        /**
         * Start point of the current gesture; it begins at 0,0.
         */
        private double lastX;
        private double lastY;
        /**
         * Set once the finger leaves the catch circle; every later isPulling call returns false
         * until updatePosition sees a new start point.
         */
        private boolean isCancelled;

        public DrawerPullingDetector(double catchDistance, double maxAngle) {
            catchDistanceSquared = Math.pow(catchDistance, 2);
            this.maxAngle = maxAngle;
        }

        private boolean isWithinAngle(double xActual, double yActual) {
            // Angle from horizontal of the line from the start point, kept between 0 and pi/2 by
            // the absolute values; a move of 100 px across and 40 px down gives about 0.38 rad,
            // which is under a 30 degree (0.52 rad) limit.
            double tangens = Math.atan2(Math.abs(yActual - lastY), Math.abs(xActual - lastX));
            return tangens < maxAngle;
        }

        private boolean isBeyondCatchDistance(double xActual, double yActual) {
            double distanceSquared = Math.pow(xActual - lastX, 2) + Math.pow(yActual - lastY, 2);
            return distanceSquared > catchDistanceSquared;
        }

        public boolean isPulling(double xActual, double yActual) {
            if (isCancelled) {
                return false;
            }
            // The call that crosses the distance still returns its angle verdict; only later calls
            // are cut off.
            boolean pulling = isWithinAngle(xActual, yActual);
            if (isBeyondCatchDistance(xActual, yActual)) {
                isCancelled = true;
            }
            return pulling;
        }

        public void updatePosition(MotionEvent motionEvent) {
            float x = MotionEventCompat.getX(motionEvent, motionEvent.getActionIndex());
            float y = MotionEventCompat.getY(motionEvent, motionEvent.getActionIndex());
            // Repeated calls with the same start point leave isCancelled alone.
            if (lastX != x || lastY != y) {
                lastX = x;
                lastY = y;
                isCancelled = false;
            }
        }
    }

}
