package ru.pelraro.config;

import ru.pelraro.mailapp.AnalyticsSender;
import ru.pelraro.mailapp.DTOConfigurationJsonParser;

/**
 * The configuration JSON parser as the config package names it: parse() gives the
 * DTOConfigurationImpl built by DTOConfigurationJsonParser, reporting bad fields to the sender.
 */
public class MailAppConfigurationParser extends DTOConfigurationJsonParser {

    public MailAppConfigurationParser(AnalyticsSender analyticsSender) {
        super(analyticsSender);
    }
}
