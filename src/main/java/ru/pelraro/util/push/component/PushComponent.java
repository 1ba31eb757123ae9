package ru.pelraro.util.push.component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.push.PushMessagesTransport;

/**
 * The push transports the app set up, in the order they were set up; the first one that is not
 * VK's push service is the primary one.
 */
public class PushComponent {

    private final List<PushMessagesTransport> pushMessagesTransports;

    public PushComponent(List<PushMessagesTransport> pushMessagesTransports) {
        this.pushMessagesTransports = Collections.unmodifiableList(new ArrayList<>(pushMessagesTransports));
    }

    public List<PushMessagesTransport> getPushMessagesTransports() {
        return pushMessagesTransports;
    }
}
