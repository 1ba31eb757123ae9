/*
 * Builds a BannerOnScreenInfo stamped with the current time, then sets its required visible share
 * to 100 percent whatever percent argument was passed.
 */
package ru.pelraro.ui.fragments.mailbox;

public class BannerScreenInfoCreator {

	public BannerOnScreenInfo create(int requiredViewShownInPercent, int requiredViewShownMilliseconds) {
	    BannerOnScreenInfo info = new BannerOnScreenInfo(System.currentTimeMillis(), requiredViewShownInPercent, requiredViewShownMilliseconds);
	    info.setRequiredViewShownInPercent(100);
	    return info;
	 }
}
