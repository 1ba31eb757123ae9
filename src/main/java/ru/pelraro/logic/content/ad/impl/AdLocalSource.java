package ru.pelraro.logic.content.ad.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.SelectAdvertisingCommandVisitor;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The stored ads: the content for a request is selected from the database. It also counts the
 * failed loads: once maxFailedCount of them happened within maxFailedTime ms, ads stay hidden
 * until that time has passed since the first of them.
 */
public class AdLocalSource {

    private final CommonDataManager dataManager;
    private final long maxFailedTime;
    private final int maxFailedCount;

    private int failedCount;
    private long firstFailureTime;

    public AdLocalSource(CommonDataManager dataManager, long maxFailedTime, int maxFailedCount) {
        this.dataManager = dataManager;
        this.maxFailedTime = maxFailedTime;
        this.maxFailedCount = maxFailedCount;
    }

    /**
     * The listener gets the stored content, or onError when there is none.
     */
    public void load(@NonNull AdvertisingContentInfo info, @NonNull AdsManager.AdsLoadListener listener) {
        Context context = dataManager.getApplicationContext();
        Command<?, ?> command = info.acceptVisitor(new SelectAdvertisingCommandVisitor(context));
        dataManager.executeCommandWithCallback(command, completed -> {
            AdvertisingContent content = contentOf(completed.getResult());
            if (content != null) {
                listener.onLoaded(content);
            } else {
                listener.onError();
            }
        });
    }

    private static AdvertisingContent contentOf(Object result) {
        if (result instanceof AsyncDbHandler.CommonResponse) {
            Object item = ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem();
            if (item instanceof AdvertisingContent) {
                return (AdvertisingContent) item;
            }
        }
        return null;
    }

    public synchronized void registerFailure() {
        long now = System.currentTimeMillis();
        if (failedCount == 0 || now - firstFailureTime > maxFailedTime) {
            failedCount = 0;
            firstFailureTime = now;
        }
        failedCount++;
    }

    public synchronized void resetFailures() {
        failedCount = 0;
    }

    public synchronized boolean isFailureLimitReached() {
        if (failedCount == 0 || System.currentTimeMillis() - firstFailureTime > maxFailedTime) {
            return false;
        }
        return failedCount >= maxFailedCount;
    }
}
