/*
 * Converts a scheduled-send configuration section into a Configuration.Schedule value holding an
 * enabled flag, a default tab name and a delay, exposed through an immutable class with
 * value-based equality.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOScheduledSendMapper implements DTOMapper<DTOConfiguration.Config.ScheduleSendConfig, Configuration.Schedule> {
	@Override
	public Configuration.Schedule map(final DTOConfiguration.Config.ScheduleSendConfig value) {
		// The delay is read through intValue() and then widened into the long field, so the stored
		// delay always lies within the int range.
		return new ScheduledSendConfig(value.isEnabled(), value.getDefaultTab(), value.getDelay().intValue());
	}

	public static class ScheduledSendConfig implements Configuration.Schedule {

		private final boolean mIsEnabled;
		private final String mDefaultTab;
		private final long mDelay;

		public ScheduledSendConfig(boolean isEnabled, String defaultTab, long delay) {
			mIsEnabled = isEnabled;
			mDefaultTab = defaultTab;
			mDelay = delay;
		}

		@Override
		public boolean isEnabled() {
			return mIsEnabled;
		}

		@Override
		public String getDefaultTab() {
			return mDefaultTab;
		}

		@Override
		public long getDelay() {
			return mDelay;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			final ScheduledSendConfig that = (ScheduledSendConfig) o;

			if (mIsEnabled != that.mIsEnabled) {
				return false;
			}
			if (mDelay != that.mDelay) {
				return false;
			}
			// mDefaultTab is dereferenced directly here and in hashCode, so both methods assume a
			// non-null default tab.
			return mDefaultTab.equals(that.mDefaultTab);

		}

		@Override
		public int hashCode() {
			int result = (mIsEnabled ? 1 : 0);
			result = 31 * result + mDefaultTab.hashCode();
			// Folds the 64-bit delay into 32 bits by XORing its upper and lower halves; a delay of
			// 5 has a zero upper half and contributes 5.
			result = 31 * result + (int) (mDelay ^ (mDelay >>> 32));
			return result;
		}

		@Override
		public String toString() {
			return "ScheduledSendConfig{" +
					"mIsEnabled=" + mIsEnabled +
					", mDefaultTab='" + mDefaultTab + '\'' +
					", mDelay=" + mDelay +
					'}';
		}
	}

}
