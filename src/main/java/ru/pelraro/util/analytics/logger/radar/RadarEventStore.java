package ru.pelraro.util.analytics.logger.radar;

import java.util.Collection;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Keeps radar events on the device between their logging and their upload.
 */
public interface RadarEventStore {

    /**
     * A command that adds the events to the store; its result tells whether they were saved.
     */
    Command<Collection<RadarEvent>, Boolean> saveCommand(Collection<RadarEvent> events);

    /**
     * A command whose result is the stored events.
     */
    Command<?, Collection<RadarEvent>> retrieveCommand();
}
