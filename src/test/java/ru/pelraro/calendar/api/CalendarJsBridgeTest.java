/*
 * Checks that route changes the calendar page reports through the bridge are queued on the main
 * looper rather than delivered inside the call, and that they reach the listener on the main
 * thread, in call order, as router states.
 */
package ru.pelraro.calendar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import ru.pelraro.portal.app.adapter.logger.EmptyLogger;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarJsBridgeTest {

    @Test
    public void routeChangesFromThePageReachTheHostOnTheMainThread() {
        CalendarJsBridge bridge = new CalendarJsBridge(new EmptyLogger());
        List<CalendarRouterState> states = new ArrayList<>();
        bridge.setOnRouteChangedListener(state -> {
            // Fails the test if a delivery runs on any thread but the main one. The listener
            // returns Unit.INSTANCE because it is a Kotlin function type seen from Java.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            states.add(state);
            return Unit.INSTANCE;
        });

        bridge.onRouteChange("agenda", null, true, false);
        // This call takes five arguments, the first takes four; both go through the same queue.
        bridge.onRouteChange("settings", "Settings", false, false, true);
        // Nothing has arrived yet, even though the test itself runs on the main thread: delivery
        // waits for the looper.
        assertTrue(states.isEmpty());
        // Runs the queued deliveries.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, states.size());
        assertSame(CalendarRouterState.Agenda.INSTANCE, states.get(0));
        assertTrue(states.get(1) instanceof CalendarRouterState.Other);
        // The non-agenda route is reported as Other with the JS name "custom", not the route
        // string passed in.
        assertEquals("custom", states.get(1).getJsName());
    }
}
