/*
 * Builds a MailWebViewEventsConfig from one webview event entry, compiling its URL regex into a
 * Pattern and copying the event name and action. An invalid regex makes map throw
 * PatternSyntaxException.
 */
package ru.pelraro.config.dto;

import java.util.regex.Pattern;

import ru.pelraro.config.MailWebViewEventsConfig;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOWebViewEventsConfigMapper implements DTOMapper<DTOConfiguration.Config.WebviewConfig.WebviewEvent, MailWebViewEventsConfig> {

	@Override
	public MailWebViewEventsConfig map(DTOConfiguration.Config.WebviewConfig.WebviewEvent value) {
		return new MailWebViewEventsConfig(value.getEventName(), Pattern.compile(value.getUrlRegex()), value.getAction());
	}

}
