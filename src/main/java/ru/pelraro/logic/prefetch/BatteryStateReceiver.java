/*
 * Maps the low, okay and changed battery broadcasts to LOW or OKAY and passes the result to the
 * subclass; other actions give no callback.
 */
package ru.pelraro.logic.prefetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Turns the battery broadcasts into BatteryState callbacks for subclasses.
 */
public abstract class BatteryStateReceiver extends BroadcastReceiver {

	protected abstract void onBatteryStateChanged(BatteryState state);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_LOW.equals(action)) {
			onBatteryStateChanged(BatteryState.LOW);
		} else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
			onBatteryStateChanged(BatteryState.OKAY);
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// The sticky broadcast carries the level; the system calls the battery low at 15 percent.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// Charging or full never counts as low, whatever the level.
			boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;
			// Missing extras read as -1, and a zero scale would divide by zero, so such broadcasts
			// give no callback.
			if (level >= 0 && scale > 0) {
				// The percent uses integer division: level 30 of scale 200 gives 15, which is low,
				// and 31 of 200 still gives 15.
				boolean low = !charging && level * 100 / scale <= 15;
				onBatteryStateChanged(low ? BatteryState.LOW : BatteryState.OKAY);
			}
		}
	}
}
