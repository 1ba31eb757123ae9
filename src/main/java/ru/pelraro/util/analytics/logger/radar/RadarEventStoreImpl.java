/*
 * Persists radar events as one serialized collection in a "radar_events" file in the temp
 * directory, behind a process-wide singleton. Each operation is a command whose onExecute takes
 * one static lock before touching the file, so saves and retrievals run one at a time and a save's
 * read-append-write is never interleaved with another. Saving merges the new events into whatever
 * the file already holds. Retrieving reads everything and then deletes the file, so the next save
 * starts from an empty list.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.IOUtils;

@LogConfig(logTag = "RadarEventStore", logLevel = Level.D)
public class RadarEventStoreImpl implements RadarEventStore {

	private static final Log log = Log.getLog(RadarEventStoreImpl.class);

	private final Context context;
	/**
	 * Created once on the first getInstance call; the context passed then is kept, and contexts
	 * passed later are ignored.
	 */
	private static RadarEventStore instance;

	@NonNull
	private static File getEventsFile(Context context) {
		return new File(DirectoryRepository.from(context).getTempDir(), "radar_events");
	}

	public static RadarEventStore getInstance(Context context) {
		synchronized (RadarEventStoreImpl.class) {
			if (instance == null) {
				instance = new RadarEventStoreImpl(context);
			}
			return instance;
		}
	}

	private RadarEventStoreImpl(Context context) {
		this.context = context;
		try {
			// A failure here is only logged, and construction continues.
			FileUtils.createDirectories(DirectoryRepository.from(context).getTempDir());
		} catch (IOException e) {
			log.e("cant create radar log dir", e);
		}
	}


	private static boolean deleteEventsFile(Context context) {
		File file = getEventsFile(context);
		// Returns false both when there is no file and when deletion fails.
		return file.exists() && file.delete();
	}


	private static abstract class LockableStoreCommand<P, R> extends Command<P, R> {

		@NonNull
		@Override
		protected ReusePolicy getReusePolicy() {
			return new ReusePolicy.Unique();
		}

		@NonNull
		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector factory) {
			return factory.getExecutor("FILE_IO");
		}

		/**
		 * Static, so one lock is shared by every command subclass and every store instance; it
		 * serializes all file access done through these commands.
		 */
		private static final Lock lock;

		static {
			lock = new ReentrantLock();
		}

		private final Context context;

		LockableStoreCommand(Context context, P params) {
			super(params);
			this.context = context;
		}

		protected Context getContext() {
			return context;
		}

		@Nullable
		@Override
		protected final R onExecute(ExecutorSelector factory) {
			try {
				lock.lock();
				return runStoreOperation();
			} finally {
				lock.unlock();
			}
		}

		@Nullable
		protected abstract R runStoreOperation();
	}

	private static class SaveEventsCommand extends LockableStoreCommand<Collection<RadarEvent>, Boolean> {

		SaveEventsCommand(Context context, Collection<RadarEvent> events) {
			super(context, events);
		}

		@Nullable
		@Override
		protected Boolean runStoreOperation() {
			Collection<RadarEvent> events = getParams();
			// Example: with 3 events stored and 2 passed in, the file is rewritten with all 5. If
			// the file exists but can't be read, readEvents gives an empty list and only the 2 new
			// events are written.
			Collection<RadarEvent> storedEvents = readEvents(getContext());
			storedEvents.addAll(events);
			return writeEvents(getContext(), storedEvents);
		}
	}

	private static class RetrieveEventsCommand extends LockableStoreCommand<Boolean, Collection<RadarEvent>> {

		RetrieveEventsCommand(Context context, boolean needKillIfRead) {
			super(context, needKillIfRead);
		}

		@Nullable
		@Override
		protected Collection<RadarEvent> runStoreOperation() {
			Collection<RadarEvent> events = readEvents(getContext());
			// The flag is true for commands made by retrieveCommand, so the file is removed right
			// after reading and a later retrieve does not return the same events again.
			if (getParams()) {
				deleteEventsFile(getContext());
			}
			return events;
		}
	}

	@SuppressWarnings("unchecked")
	private static Collection<RadarEvent> readEvents(Context context) {
		Collection<RadarEvent> events = new ArrayList<>();

		ObjectInputStream inputStream = null;
		try {
			File eventsFile = getEventsFile(context);
			inputStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(eventsFile)));
			// An absent file counts as no events; any other failure, such as a class-cast or
			// deserialization error, is logged and also yields the empty list.
			events = (Collection<RadarEvent>) inputStream.readObject();
		} catch (FileNotFoundException e) {
			// no stored events yet
		} catch (Exception e) {
			log.e("Got unexpected exception while reading events: ", e);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}

		return events;
	}

	private static Boolean writeEvents(Context context, Collection<RadarEvent> toStore) {
		File eventsFile = getEventsFile(context);
		ObjectOutputStream objectOutputStream = null;
		try {
			objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(eventsFile)));
			// The whole collection is written at once, replacing the previous file contents rather
			// than appending to them.
			objectOutputStream.writeObject(toStore);
			objectOutputStream.flush();
			return true;
		} catch (Exception e) {
			log.e("Got unexpected exception while persisting events: ", e);
			// A failed write may leave a partial file, so it is deleted; the next read then finds
			// no file and sees no events.
			try {
				//noinspection ResultOfMethodCallIgnored
				eventsFile.delete();
			} catch (Exception ignored) {
				// do nothing
			}
			return false;
		} finally {
			IOUtils.closeQuietly(objectOutputStream);
		}
	}

	@Override
	public Command<Collection<RadarEvent>, Boolean> saveCommand(Collection<RadarEvent> events) {
		return new SaveEventsCommand(context, events);
	}

	@Override
	public Command<?, Collection<RadarEvent>> retrieveCommand() {
		return new RetrieveEventsCommand(context, true);
	}

	private static class ClearStoreCommand extends LockableStoreCommand<Void, Boolean> {
		public ClearStoreCommand(Context context) {
			super(context, null);
		}

		@Nullable
		@Override
		protected Boolean runStoreOperation() {
			return deleteEventsFile(getContext());
		}
	}
}
