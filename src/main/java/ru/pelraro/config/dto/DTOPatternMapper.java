/*
 * Compiles a regex string, and invalid syntax throws PatternSyntaxException instead of falling
 * back.
 */
package ru.pelraro.config.dto;

import java.util.regex.Pattern;

public class DTOPatternMapper implements DTOMapper<String, Pattern> {
	@Override
	public Pattern map(String from) {
		return Pattern.compile(from);
	}
}
