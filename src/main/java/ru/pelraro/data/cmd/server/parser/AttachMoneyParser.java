/*
 * Builds an AttachMoney from a server JSON entry of type money through the mail money factory and
 * ties it to one message content.
 */
package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.utils.JsonUtils;

public class AttachMoneyParser extends JSONParser<AttachMoney> {
    private final MailMessageContent content;
    private final MoneyFactory<AttachMoney> moneyFactory;

    public AttachMoneyParser(MailMessageContent content) {
        this.content = content;
        this.moneyFactory = new MoneyFactory.MailAttachMoneyFactory();
    }

    @Override
    protected boolean canParse(JSONObject j) {
        // The type defaults to attach when absent, so only explicit money entries match.
        return JsonUtils.optString(j, "type", "attach").equals("money");
    }

    @Override
    public AttachMoney parseObject(JSONObject j) throws JSONException {
        AttachMoney money = moneyFactory.create(j);
        // The account is read from the content at parse time, so the content needs its account set
        // before parsing.
        money.setAccount(content.getAccount());
        money.setMessageContent(content);
        return money;
    }
}
