package ru.pelraro.logic.prefetch;

/**
 * Battery level as the system broadcasts report it: low, or okay again.
 */
public enum BatteryState {
	LOW,
	OKAY
}
