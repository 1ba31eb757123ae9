/*
 * Maps attachment JSON onto AttachCloud and AttachLink entities, with one factory class per type
 * behind a shared create contract that must not return null. Both read the download link from a
 * nested href object. Name, content type and id are read with null defaults, and size is read with
 * a default of 0.
 */
package ru.pelraro.data.cmd.server.parser;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.util.DateFormat;
import ru.pelraro.utils.JsonUtils;

public interface PlainAttachFactory<T> {

    @NonNull
    T create(JSONObject json) throws JSONException;

    final class AttachCloudFactory implements PlainAttachFactory<AttachCloud> {

        @NonNull
        @Override
        public AttachCloud create(JSONObject json) throws JSONException {
            AttachCloud cloud = new AttachCloud();
            cloud.setId(JsonUtils.optString(json, "id", null));
            cloud.setName(JsonUtils.optString(json, "name", null));
            cloud.setContentType(JsonUtils.optString(json, "content_type", null));
            cloud.setSize(JsonUtils.optLong(json, "size", 0L));
            String link = JsonUtils.optString(json.optJSONObject("href"), "download", "");
            // Strips the /public/ prefix, so /public/abc/file becomes abc/file. Other links pass
            // through unchanged.
            if (link.startsWith("/public/")) {
                link = link.substring("/public/".length());
            }
            cloud.setDownloadLink(link);
            return cloud;
        }
    }

    final class AttachLinkFactory implements PlainAttachFactory<AttachLink> {

        private String formatDueDate(JSONObject json) {
            String dueDate = JsonUtils.optString(json, "duedate", null);
            // duedate is taken as seconds since the epoch and scaled to milliseconds. An absent
            // value makes parseLong throw NumberFormatException, which create does not catch.
            long date = Long.parseLong(dueDate);
            String format = DateFormat.formatLongDate(date * 1000L);
            String[] dateArray = format.split(",");
            // Returns only the text after the first comma of the formatted date. A result with no
            // comma throws ArrayIndexOutOfBoundsException.
            return dateArray[1];
        }

        @NonNull
        @Override
        public AttachLink create(JSONObject json) throws JSONException {
            AttachLink link = new AttachLink();
            link.setFileId(null);
            link.setStaticFile(null);
            link.setName(JsonUtils.optString(json, "name", null));
            link.setContentType(JsonUtils.optString(json, "content_type", null));
            link.setSize(JsonUtils.optLong(json, "size", 0L));
            link.setDueDate(formatDueDate(json));
            link.setDownloadLink(JsonUtils.optString(json.optJSONObject("href"), "download", null));
            return link;
        }
    }
}
