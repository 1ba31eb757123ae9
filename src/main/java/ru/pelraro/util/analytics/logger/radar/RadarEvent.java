/*
 * Holds one radar event's name, account and string parameters; it is Serializable so that lists of
 * these can be written to and read back from the events file with object streams.
 */
package ru.pelraro.util.analytics.logger.radar;

import java.io.Serializable;
import java.util.Map;

public class RadarEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mName;
	private final String mAccount;
	private final Map<String, String> mParams;

	RadarEvent(String name, String account, Map<String, String> params) {
		mName = name;
		mAccount = account;
		mParams = params;
	}

	public String getAccount() {
		return mAccount;
	}

	public String getName() {
		return mName;
	}

	public Map<String, String> getParams() {
		return mParams;
	}
}
