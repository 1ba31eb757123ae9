/*
 * Collects statistic events, filters them, turns them into event data and persists them through
 * DatabaseStorage, then sends stored batches to every configured platform through the EventSender.
 * initialize must run first: it creates storage, installs settings and the thread factory,
 * restores per-stream state, and builds and starts the send daemon; until then isEnable is false,
 * so save and the send paths do nothing. Product and benchmark events travel as separate streams,
 * each with its own EventState reference and send delay. Saving, removal and state persistence are
 * submitted to actionThread, while restoring and sending stored batches happen on sendExecutor.
 */
package com.vk.stat

import android.content.Context
import android.os.Looper
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.vk.stat.model.StatEvent
import com.vk.stat.send.EmptyEventSender
import com.vk.stat.send.EventSender
import com.vk.stat.senddaemon.OneTimeTask
import com.vk.stat.senddaemon.RealSendDaemon
import com.vk.stat.senddaemon.RecurringSendTask
import com.vk.stat.senddaemon.SendDaemon
import com.vk.stat.storage.DatabaseStorage
import com.vk.stat.storage.Storage
import com.vk.stat.strategy.ObsoleteEventsStrategy
import com.vk.stat.time.DefaultTimeProvider
import com.vk.stat.time.TimeProvider
import com.vk.stat.utils.EventData
import com.vk.stat.utils.EventFilter
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.EventState
import com.vk.stat.utils.Platform
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

object Stat {
    const val TAG = "Stat"

    /**
     * initialize reads the two delay fields once, when it builds the recurring tasks, so
     * sendImmediate or other changes to them only take effect if made before initialize.
     */
    class Settings(
        val eventGenerator: EventGenerator,
        val platforms: List<Platform>,
        val loggedInStateProvider: () -> Boolean = { false },
        val eventSender: EventSender = EmptyEventSender(),
        val timeProvider: TimeProvider = DefaultTimeProvider(),
        val singleThreadPoolFactory: (threadId: String) -> ExecutorService = DEFAULT_SINGLE_THREAD_POOL_FACTORY,
        val logOrFailProvider: ((error: Throwable) -> Unit)? = null,
        val obsoleteEventsStrategyProvider: () -> ObsoleteEventsStrategy = { ObsoleteEventsStrategy.DEFAULT }
    ) {
        // 120 s, i.e. 120000 ms between recurring product sends.
        var sendProductDelayMs: Long = TimeUnit.SECONDS.toMillis(120)
        var sendBenchmarkDelayMs: Long = TimeUnit.SECONDS.toMillis(45)

        // Shortens both recurring delays to 1000 ms.
        fun sendImmediate() {
            this.sendProductDelayMs = TimeUnit.SECONDS.toMillis(1)
            this.sendBenchmarkDelayMs = TimeUnit.SECONDS.toMillis(1)
        }
    }

    data class TestSettings(
        val unitTestStats: Boolean = false,
        val unitTestUiTracking: Boolean = false
    )

    /**
     * Each call creates a new single-thread executor whose only thread carries the given name.
     */
    private val DEFAULT_SINGLE_THREAD_POOL_FACTORY: (String) -> ExecutorService =
        { threadName -> Executors.newSingleThreadExecutor { Thread(it, threadName) } }

    @Volatile
    private var netSendingDisabled = false

    @Volatile
    private var eventFilter: EventFilter? = null
    internal var settings: Settings? = null
    private var testSettings: TestSettings? = null
    /**
     * initialize points storage and databaseStorage at the same DatabaseStorage instance.
     */
    private var databaseStorage: DatabaseStorage? = null
    private var storage: DatabaseStorage? = null

    /**
     * Replaced as a whole by restoreState rather than updated in place, so save reads whichever
     * reference is current at the time of the call.
     */
    @Volatile
    @VisibleForTesting
    internal var state: AtomicReference<EventState> =
        AtomicReference(EventState())

    @Volatile
    @VisibleForTesting
    internal var stateBenchmark: AtomicReference<EventState> =
        AtomicReference(EventState())

    val eventFiler: EventFilter? get() = eventFilter

    /**
     * The lazy executors below call this factory on first use; initialize assigns it before
     * restoreState first touches actionThread.
     */
    private var singleThreadPoolFactory: (threadId: String) -> ExecutorService = DEFAULT_SINGLE_THREAD_POOL_FACTORY

    private var sendDaemon: SendDaemon? = null

    private val actionThread by lazy {
        singleThreadPoolFactory("VKStatsActionThread")
    }

    private val sendExecutor by lazy {
        singleThreadPoolFactory("VKStatsSendThread")
    }
    private val saveThread by lazy {
        singleThreadPoolFactory("VKStatsSaveThread")
    }

    /**
     * Generators mark event data they cannot place with the NO_PLATFORM value; such data is logged
     * and dropped.
     */
    private fun EventData.isPlatformValid(): Boolean {
        if (this.platform.value == "NO_PLATFORM") {
            Log.w(TAG, "No suitable event generator found for event, saving cancelled")
            return false
        }
        return true
    }

    /**
     * Runs on actionThread. Empty payloads are dropped. The logged size uses integer division of
     * the character count, so 3000 characters show as 2 kB.
     */
    private fun saveInternal(data: EventData, important: Boolean, isProduct: Boolean) {
        if (data.data.isEmpty()) {
            return
        }
        storage?.save(important, isProduct, data)
        if (isProduct || eventFilter?.canLogEvents() == true) {
            Log.i(
                TAG,
                "save data=${data.data} length=${data.data.length / (1024)} kB"
            )
        }
        if (important) {
            // Important events trigger an immediate send of product events
            val task = OneTimeTask(true, 0L) { sendEventsAsync(it, true) }
            sendDaemon?.addTask(task)
        }
    }

    private fun saveEventData(
        important: Boolean,
        isProduct: Boolean,
        saveState: Boolean,
        event: StatEvent,
        data: EventData
    ) {
        // If storeImmediately is set, the caller blocks for up to 2000 ms; a timeout or failure is
        // swallowed by runCatching, and the save still completes in the background.
        val saveEventTask = Runnable { saveInternal(data, important, isProduct) }
        actionThread.submit(saveEventTask).apply {
            if (event.storeImmediately) {
                // Wait briefly for the event to be stored
                runCatching {
                    get(2000, TimeUnit.MILLISECONDS)
                }
            }
        }
        // saveState also submits to the single actionThread, so it is queued after the save task
        // above.
        if (saveState) {
            saveState(data.platform)
        }
    }

    /**
     * Blocks the send thread for up to 10 s while actionThread removes entries; on timeout, both
     * the event filter and all storage are cleared.
     */
    private fun removeStoredDataSync(
        important: Boolean,
        isProduct: Boolean,
        storageData: Storage.StorageData
    ) {
        try {
            actionThread.submit { storage?.remove(important, isProduct, storageData) }
                .get(10000, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            clear()
        }
    }

    private fun sendPlatformData(
        important: Boolean,
        isProduct: Boolean,
        platform: Platform
    ) {
        // A null restore means nothing is sent. On success the sent indexes are removed. On
        // failure only the obsolete indexes are removed, so unsent events stay for the next cycle.
        // When the batch has no data, whatever indexes restore returned are removed.
        val storedEvents = storage?.restore(important, isProduct, platform) ?: return
        val data = storedEvents.data
        if (!data.isNullOrEmpty()) {
            val sent = settings!!.eventSender.send(data, platform)
            if (sent) {
                removeStoredDataSync(important, isProduct, storedEvents)
                if (isProduct || eventFilter?.canLogEvents() == true) {
                    Log.i(
                        TAG, "send events=${storedEvents.indexes?.size}, " +
                                "DATA=${data.joinToString(",")}"
                    )
                }
            } else {
                removeStoredDataSync(
                    important,
                    isProduct,
                    Storage.StorageData(obsoleteIndexes = storedEvents.obsoleteIndexes)
                )
            }
        } else {
            removeStoredDataSync(important, isProduct, storedEvents)
        }
    }

    /**
     * Platforms are handled one after another; an exception on one platform skips the remaining
     * platforms for this round and is only logged.
     */
    private fun sendToPlatformsAsync(
        important: Boolean,
        isProduct: Boolean
    ) {
        sendExecutor.execute {
            try {
                settings?.platforms?.forEach { platform ->
                    sendPlatformData(important, isProduct, platform)
                }
            } catch (t: Throwable) {
                Log.e(TAG, "Send events error=$t")
            }
        }
    }

    /**
     * Takes two hops: actionThread checks storage and netSendingDisabled, then hands the network
     * work to sendExecutor. When the filter forbids product sends, stored product events of that
     * importance are deleted instead of sent.
     */
    private fun sendEventsAsync(important: Boolean, isProduct: Boolean) {
        if (!isEnable()) return

        actionThread.submit {
            try {
                if (storage == null || netSendingDisabled) {
                    return@submit
                }
                val forbidProductEvents =
                    isProduct && eventFilter?.disallowProductEventsSend() == true
                if (forbidProductEvents) {
                    storage?.removeAll(important, isProduct)
                } else {
                    sendToPlatformsAsync(important, isProduct)
                }
            } catch (t: Throwable) {
                Log.e(TAG, "restore events error=$t")
            }
        }
    }

    /**
     * Runs on the caller's thread, not on actionThread.
     */
    fun clear() {
        eventFilter?.clear()
        storage?.clear()
    }

    /**
     * The queued task sends both the product and the benchmark stream, using the importance flag
     * the daemon passes in.
     */
    fun flush() {
        Log.i(TAG, "flush all stored events!")
        sendDaemon?.addTask(
            OneTimeTask(false, 0L) { important ->
                sendEventsAsync(important, true)
                sendEventsAsync(important, false)
            }
        )
    }

    fun initialize(context: Context, settings: Settings) {
        Log.i(TAG, "initialize stat engine")
        storage = DatabaseStorage(context, settings.obsoleteEventsStrategyProvider)
            .also { this.databaseStorage = it }
        singleThreadPoolFactory = settings.singleThreadPoolFactory
        this.settings = settings
        // Both branches restore state; under unit-test settings an EmptySendDaemon replaces the
        // recurring product and benchmark tasks.
        sendDaemon = when (testSettings?.unitTestStats) {
            true -> {
                restoreState()
                SendDaemon.EmptySendDaemon()
            }
            else -> {
                restoreState()
                RealSendDaemon(
                    listOf(
                        RecurringSendTask(
                            sendImmediately = false,
                            delay = settings.sendProductDelayMs
                        ) { important -> sendEventsAsync(important, true) },

                        RecurringSendTask(
                            sendImmediately = false,
                            delay = settings.sendBenchmarkDelayMs
                        ) { important -> sendEventsAsync(important, false) }

                    )
                )
            }
        }
        startSendDaemon()
    }

    fun isEnable(): Boolean = settings != null

    /**
     * Checked on actionThread at the start of each send; sends already handed to sendExecutor are
     * not stopped.
     */
    fun netSendingEnabled(enabled: Boolean) {
        netSendingDisabled = !enabled
    }

    /**
     * Asynchronous, so save calls made before it finishes read the initial empty EventState.
     */
    @VisibleForTesting
    internal fun restoreState() {
        actionThread.submit {
            settings?.let { settings ->
                state = restoreState(true, settings.platforms)
                stateBenchmark = restoreState(false, settings.platforms)
            }
        }
    }

    /**
     * A null result from loggedInStateProvider counts as logged out. Without an event filter every
     * event is dropped. The timestamp and the state object are captured on the calling thread, so
     * generating later on saveThread does not shift either. Off the main thread, generation and
     * the optional wait of up to 2 s happen on the caller's thread.
     */
    internal fun save(
        event: StatEvent,
        important: Boolean,
        saveState: Boolean = false,
        delayedTimestamp: Long? = null
    ) {
        val isBenchmark = !event.isProductStatEvent
        val eventAvailable = if (isEnable()) {
            val loggedIn = settings?.loggedInStateProvider?.invoke()
            eventFilter?.isAvailable(event, loggedIn != true) ?: false
        } else {
            false
        }
        if (!eventAvailable) {
            return
        }
        val timeMs = delayedTimestamp ?: settings!!.timeProvider.currentTimeMs()
        val state = if (isBenchmark) stateBenchmark.get() else this.state.get()
        val eventGenerator = settings?.eventGenerator ?: throw IllegalStateException(
            "Null event generator!"
        )
        if (Looper.myLooper() == Looper.getMainLooper()) {
            saveThread.execute {
                val eventData =
                    eventGenerator.generateEvent(timeMs, event, state)
                        .takeIf { it.isPlatformValid() }
                if (eventData != null) {
                    saveEventData(important, !isBenchmark, saveState, event, eventData)
                }
            }
        } else {
            val eventData =
                eventGenerator.generateEvent(timeMs, event, state)
                    .takeIf { it.isPlatformValid() }
            if (eventData != null) {
                saveEventData(important, !isBenchmark, saveState, event, eventData)
            }
        }
    }

    /**
     * A missing databaseStorage or any restore failure yields a fresh EventState.
     */
    private fun restoreState(primary: Boolean, allowedPlatforms: List<Platform>) =
        AtomicReference(
            try {
                databaseStorage?.restoreState(primary, allowedPlatforms) ?: EventState()
            } catch (t: Throwable) {
                Log.w(TAG, t)
                EventState()
            }
        )

    /**
     * Persists both stream states for the given platform; each write has its own try, so a failure
     * in one does not skip the other.
     */
    @VisibleForTesting
    internal fun saveState(platform: Platform) {
        actionThread.submit {
            try {
                databaseStorage?.saveState(state.get(), true, platform)
            } catch (t: Throwable) {
                Log.w(javaClass.simpleName, t)
            }
            try {
                databaseStorage?.saveState(stateBenchmark.get(), false, platform)
            } catch (t: Throwable) {
                Log.w(TAG, t)
            }
        }
    }

    fun setEventFilter(filter: EventFilter) {
        eventFilter = filter
    }

    @VisibleForTesting
    fun setTestSettings(testSettings: TestSettings) {
        this.testSettings = testSettings
    }

    /**
     * Before initialize, each call returns a new DefaultTimeProvider.
     */
    fun timeProvider(): TimeProvider {
        val settings = settings
        return settings?.timeProvider ?: DefaultTimeProvider()
    }

    /**
     * Does nothing before initialize or when the daemon is already started.
     */
    @JvmStatic
    @VisibleForTesting
    fun startSendDaemon() {
        Log.i(TAG, "startSendDaemon")
        if (isEnable()) {
            sendDaemon?.takeIf { !it.isStarted }?.start()
        }
    }
}
