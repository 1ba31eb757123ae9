/*
 * Tracks how long a banner has been on screen, adding up milliseconds across its visible spells,
 * together with the visibility percentage and duration thresholds that time is measured against.
 */
package ru.pelraro.ui.fragments.mailbox;

public class BannerOnScreenInfo {

	private long timeOnScreen;
	private long lastVisibleTime;
	private int requiredViewShownInPercent;
	private int requiredViewShownMilliseconds;

	public BannerOnScreenInfo(long lastVisibleTime, int requiredViewShownInPercent, int requiredViewShownMilliseconds) {
		this.lastVisibleTime = lastVisibleTime;
		this.requiredViewShownInPercent = requiredViewShownInPercent;
		this.requiredViewShownMilliseconds = requiredViewShownMilliseconds;

	}

	/**
	 * Adds to the running total rather than replacing it; each call passes the length of one
	 * visible spell.
	 */
	public void addTimeOnScreen(long timeOnScreen) {
		this.timeOnScreen += timeOnScreen;
	}

	public long getLastVisibleTime() {
		return lastVisibleTime;
	}

	public int getRequiredViewShownMilliseconds() {
		return requiredViewShownMilliseconds;
	}

	public int getRequiredViewShownInPercent() {
		return requiredViewShownInPercent;
	}

	public long getTimeOnScreen() {
		return timeOnScreen;
	}

	public void setLastVisibleTime(long lastUpdateTime) {
		this.lastVisibleTime = lastUpdateTime;
	}

	public void setRequiredViewShownInPercent(int requiredViewInPercents) {
		this.requiredViewShownInPercent = requiredViewInPercents;
	}

	/**
	 * Prints the total in seconds: a total of 1500 ms gives "1.5".
	 */
	@Override
	public String toString() {
		return "" +  (timeOnScreen * 1.0 / 1000);
	}
}
