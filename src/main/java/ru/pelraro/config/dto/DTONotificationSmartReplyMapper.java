/*
 * Converts the notification smart replies section into its Configuration form, resolving the raw
 * action type through the companion's fromValue and copying the remaining values across.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTONotificationSmartReplyMapper implements DTOMapper<DTOConfiguration.Config.NotificationSmartReplies,
		Configuration.NotificationSmartReplies> {
	@Override
	public Configuration.NotificationSmartReplies map(DTOConfiguration.Config.NotificationSmartReplies from) {
		// The maximum length comes before the minimum length in the constructor's argument order.
		return new Configuration.NotificationSmartReplies(Configuration.NotificationSmartReplies.ActionType.Companion
				.fromValue(from.getActionType()), from.isEnabled(), from.getRepliesCount(), from.getMaxLength(),
				from.getMinLength(), from.getTimeout());
	}
}
