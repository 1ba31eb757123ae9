/*
 * Pairs a tracker with a command so the two can be submitted as a Runnable; run passes both to the
 * static runCommand of the abstract tracker base.
 */
package ru.pelraro.logic.content.ad.impl;

import ru.pelraro.mailbox.cmd.Command;

public final class TrackerCommandTask implements Runnable {

    public final AdsManagerImpl.AbstractAdsTrackerImpl tracker;
    public final Command command;

    public TrackerCommandTask(AdsManagerImpl.AbstractAdsTrackerImpl tracker, Command command) {
        this.tracker = tracker;
        this.command = command;
    }

    @Override
    public final void run() {
        AdsManagerImpl.AbstractAdsTrackerImpl.runCommand(tracker, command);
    }
}
