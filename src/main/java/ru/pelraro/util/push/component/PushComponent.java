package ru.pelraro.util.push.component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PusherTransport;

/**
 * The push transports the app set up, in the order they were set up; the first one that is not
 * VK's push service is the primary one.
 */
public class PushComponent {

    private final List<PushMessagesTransport> pushMessagesTransports;
    private final PusherTransport pusherTransport;

    public PushComponent(List<PushMessagesTransport> pushMessagesTransports, PusherTransport pusherTransport) {
        this.pushMessagesTransports = Collections.unmodifiableList(new ArrayList<>(pushMessagesTransports));
        this.pusherTransport = pusherTransport;
    }

    public List<PushMessagesTransport> getPushMessagesTransports() {
        return pushMessagesTransports;
    }

    /**
     * The transport that keeps the push server's settings of the portal apps in sync.
     */
    public PusherTransport getPusherTransport() {
        return pusherTransport;
    }
}
