/*
 * Turns mail-message JSON objects into MailMessage entities by handing each object to one
 * JsonMessageParser created in the constructor.
 */
package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessage;

public class MailMessageParser extends JSONParser<MailMessage> {

    private JsonMessageParser messageParser;

    /**
     * Note the argument order differs from the JsonMessageParser constructor's.
     */
    public MailMessageParser(int snippetLimit, String login, boolean isColoredTagsOn) {
        messageParser = new JsonMessageParser(login, snippetLimit, isColoredTagsOn);
    }

    @Override
    public MailMessage parseObject(JSONObject o) throws JSONException {
        return messageParser.parseMessage(o);
    }
}
