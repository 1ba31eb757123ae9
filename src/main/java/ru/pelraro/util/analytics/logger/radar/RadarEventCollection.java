/*
 * Buffers radar events in memory until flush hands a copy of them to the store's save command and
 * empties the buffer; both methods lock this object, so adds wait while a flush runs.
 */
package ru.pelraro.util.analytics.logger.radar;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RadarEventCollection {
	private List<RadarEvent> events = new ArrayList<>();
	private RadarEventStore store;
	private ExecutorSelector executorSelector;

	public RadarEventCollection(RadarEventStore radarEventStore, ExecutorSelector executorSelector) {
		store = radarEventStore;
		this.executorSelector = executorSelector;
	}

	private List<RadarEvent> copyEvents() {
		return new ArrayList<>(this.events);
	}

	public void addEvent(RadarEvent event) {
		synchronized (this) {
			this.events.add(event);
		}
	}

	public void flush() {
		synchronized (this) {
			final List<RadarEvent> radarEvents = this.copyEvents();
			if (!radarEvents.isEmpty()) {
				// The snapshot, not the live list, goes to the store, so clearing afterwards does
				// not change what is saved.
				store.saveCommand(radarEvents).execute(executorSelector);
				this.events.clear();
			}
		}
	}
}
