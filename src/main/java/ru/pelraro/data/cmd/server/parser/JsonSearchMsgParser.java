/*
 * Subclass of JsonMessageParser that forwards its constructor arguments and whose parseMessage
 * returns the parent's result unchanged.
 */
package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessage;

public class JsonSearchMsgParser extends JsonMessageParser {
    public JsonSearchMsgParser(String account, int snippetLimit, boolean isColoredTagsOn) {
        super(account, snippetLimit, isColoredTagsOn);
    }

    @Override
    public MailMessage parseMessage(JSONObject j) throws JSONException {
        return super.parseMessage(j);
    }
}
