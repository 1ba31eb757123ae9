/*
 * Reports how long a traced operation took as a MyTracker event instead of as metrics. The metric
 * and start hooks do nothing; on stop, the span between the base class's start and end times
 * becomes a range label. That label is sent under the event name with a "_v2" suffix.
 */
package ru.pelraro.util.firebase_perf;

import androidx.annotation.NonNull;

import com.my.tracker.MyTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.logic.content.RangeSequenceCalculator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MyTracker")
public class MyTrackerTrace extends AbstractTraceWrapper {

    private static final Log log = Log.getLog(MyTracker.class);

    private final String eventName;
    private final RangeSequenceCalculator calculator;

    public MyTrackerTrace(String eventName, RangeSequenceCalculator calculator) {
        this.eventName = eventName + "_v2";
        this.calculator = calculator;
    }

    @Override
    protected void incrementMetric(@NonNull String metricName) {
        //nothing
    }

    @Override
    protected void addToMetric(@NonNull String metricName, long value) {
        //nothing
    }

    @NonNull
    private String findRangeLabel(long value) {
        List<RangeSequenceCalculator.Range> ranges = calculator.getRanges();
        // The key is boxed as a Double, so each Range is compared against the elapsed value; a
        // miss returns minus the insertion point minus one.
        int indexInList = Collections.binarySearch(ranges, (double) value);
        if (indexInList < 0) {
            // Recovers the insertion point: a miss at insertion point 2 returns -3, and abs(-3) -
            // 1 gives 2.
            indexInList = Math.abs(indexInList) - 1;
        }
        // A value above every range gets insertion point equal to the size, so it is clamped to
        // the last range.
        RangeSequenceCalculator.Range range = ranges.get(Math.min(ranges.size() - 1, indexInList));
        return range.toLabel();
    }

    private void sendTrackerEvent(long time) {
        // onStop clamps negative spans to zero, so a zero or negative span sends no event.
        if (time > 0) {
            String label = findRangeLabel(time);
            HashMap<String, String> event = new HashMap<>();
            event.put("time", label);
            MyTracker.trackEvent(eventName, event);
            log.d("Mytracker event = " + eventName + " time = " + label + " seconds");
        }
    }

    @Override
    protected void onStart() {
        //nothing
    }

    @Override
    protected void onStop() {
        long backTime = getEndTime();
        long frontTime = getStartTime();
        long diffTime = backTime - frontTime;
        sendTrackerEvent(Math.max(0, diffTime));
    }
}
