/*
 * Checks provider lookup in a JSON table keyed by provider name. An email domain is matched
 * against each provider's domain-match patterns, and the lookup yields a parsed info object that
 * also serializes back to that provider's JSON. A provider with no SMTP server is never offered.
 */
package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProviderSearcherImplTest {

    /**
     * Java escaping doubles the JSON escaping, so the gmail patterns reach the parser as
     * gmail\.com, a regex with a literal dot.
     */
    private static final String PROVIDERS = "{"
            + "\"imaponly\": {\"domain-match\": [\".*\"],"
            + "  \"servers\": {\"imap\": [{\"hostname\": \"imap.any.test\", \"port\": 993, \"ssl\": true}]}},"
            + "\"gmail\": {\"domain-match\": [\"gmail\\\\.com\", \"googlemail\\\\.com\"],"
            + "  \"mailboxes\": {\"sentmail\": \"[Gmail]/Sent Mail\"},"
            + "  \"servers\": {\"imap\": [{\"hostname\": \"imap.gmail.test\", \"port\": 993, \"ssl\": true}],"
            + "               \"smtp\": [{\"hostname\": \"smtp.gmail.test\", \"port\": 465, \"ssl\": true}]}}"
            + "}";

    @Test
    public void findsTheProviderOfAnEmailDomainAndSkipsProvidersWithoutSmtp() throws Exception {
        ProviderSearcherImpl searcher = new ProviderSearcherImpl();

        // googlemail.com matches gmail's second pattern and also imaponly's ".*", but only gmail
        // has SMTP servers.
        SerializableProviderInfo info = searcher.findProviderInfo(PROVIDERS, "googlemail.com");

        assertEquals("imap.gmail.test", info.getImapEndpoints().get(0).getHost());
        assertEquals(465, info.getSmtpEndpoints().get(0).getPort());
        // The sent-mail name from gmail's mailboxes map resolves to folder id 500000.
        assertEquals(500000L, info.getFolderId("[Gmail]/Sent Mail"));
        // Both sides are parsed and printed again by JSONObject, so whitespace in the source
        // string does not count.
        assertEquals(new JSONObject(PROVIDERS).getJSONObject("gmail").toString(),
                new JSONObject(info.serialize()).toString());
        // "imaponly" matches every domain but has no SMTP server, so it is never offered.
        assertNull(searcher.findProviderInfo(PROVIDERS, "example.org"));
    }
}
