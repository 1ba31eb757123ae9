/*
 * Immutable progress snapshot for one attachment: bytes or units done, the attachment name, an
 * optional total and whether the user may stop the progress. A total of -1 means the total is
 * unknown, which hasTotal reports. For example, new ProgressData(512, "a.pdf") has no total and
 * can be stopped.
 */
package ru.pelraro.logic.cmd.attachments;

public class ProgressData {

    private final long mProgress;
    private final String mAttachName;
    private final long mTotal;
    private boolean mCanStopProgress;

    /**
     * Delegates with total -1, so progress can be stopped and no total is known.
     */
    public ProgressData(long progress, String attachName) {
        this(progress, attachName, -1);
    }

    public ProgressData(long progress, String attachName, long total) {
        mProgress = progress;
        mAttachName = attachName;
        mTotal = total;
        mCanStopProgress = true;
    }

    /**
     * Takes the stop flag from the caller, but always leaves the total unknown.
     */
    public ProgressData(long progress, String attachName, boolean canStopProgress) {
        mProgress = progress;
        mAttachName = attachName;
        mTotal = -1;
        mCanStopProgress = canStopProgress;
    }

    public String getAttachName() {
        return mAttachName;
    }

    public long getProgress() {
        return mProgress;
    }

    public long getTotal() {
        return mTotal;
    }

    public boolean canStopProgress() {
        return mCanStopProgress;
    }

    public boolean hasTotal() {
        return mTotal != -1;
    }

    @Override
    public String toString() {
        return "ProgressData{" +
                "mProgress=" + mProgress +
                ", mAttachName='" + mAttachName + '\'' +
                ", mTotal=" + mTotal +
                ", mCanStopProgress=" + mCanStopProgress +
                '}';
    }
}
