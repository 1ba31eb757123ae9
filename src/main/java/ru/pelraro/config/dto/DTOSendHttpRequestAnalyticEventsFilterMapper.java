/*
 * Compiles each filter string in the configuration's send-HTTP-request analytics list into a regex
 * Pattern, keeping the list order.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "DTOSendHttpRequestAnalyticEventsFilterMapper")
public class DTOSendHttpRequestAnalyticEventsFilterMapper implements DTOMapper<DTOConfiguration.Config, List<Pattern>> {
	private static final Log LOG = Log.getLog(DTOSendHttpRequestAnalyticEventsFilterMapper.class);

	@Override
	public List<Pattern> map(DTOConfiguration.Config config) {
		List<Pattern> patterns = new ArrayList<>();
		for (String patternString : config.getSendHttpRequestAnalyticEventsFilter()) {
			try {
				patterns.add(Pattern.compile(patternString));
			} catch (PatternSyntaxException e) {
				LOG.e("Could not parse pattern " + patternString);
			}
		}
		return patterns;
	}
}
