/*
 * Compiles each value of a name-to-regex map into a Pattern stored under the same key.
 */
package ru.pelraro.config.dto;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class DTOTrustedUrlsMapper implements DTOMapper<Map<String, String>, Map<String, Pattern>> {

	@Override
	public Map<String, Pattern> map(Map<String, String> value) {
		final HashMap<String, Pattern> map = new HashMap<>();
		for (Map.Entry<String, String> patternData : value.entrySet()) {
			// Pattern.compile is not guarded, so a single invalid expression throws
			// PatternSyntaxException and no map is returned.
			map.put(patternData.getKey(), Pattern.compile(patternData.getValue()));
		}
		return map;
	}

}
