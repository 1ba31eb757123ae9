/*
 * Maps JSON keys to AdsProvider setters through four static tables built once in the static
 * initializer: day and night colours of the call-to-action button and of the banner. Each parse
 * method picks a table and the object to read. The shared private parse walks that table and
 * writes every colour it finds into the one provider given to the constructor. The caller chooses
 * which JSON objects to pass for the button, while parseRootColors finds the night object itself.
 */
package ru.pelraro.data.cmd.server.ad.parser;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.utils.JsonUtils;

/**
 * Reads the colours of an ad provider from the ad server's JSON into the provider: those of the
 * call-to-action button (from its "call-to-action" object, the night ones from the nightmode's) and
 * those of the banner (at the root, the night ones in the root's "nightmode" object). A colour
 * missing from the JSON is left unset.
 */
class AdColorParser {

    /**
     * LinkedHashMap keeps insertion order, so the setters are called in the order they are put
     * below.
     */
    private static final Map<String, BiConsumer<AdsProvider, String>> CALL_TO_ACTION = new LinkedHashMap<>();
    private static final Map<String, BiConsumer<AdsProvider, String>> CALL_TO_ACTION_NIGHT = new LinkedHashMap<>();
    private static final Map<String, BiConsumer<AdsProvider, String>> ROOT = new LinkedHashMap<>();
    private static final Map<String, BiConsumer<AdsProvider, String>> ROOT_NIGHT = new LinkedHashMap<>();

    static {
        // The day and night tables share their keys and differ only in the setters, which lets one
        // parse method serve both.
        CALL_TO_ACTION.put("color", AdsProvider::setCtaColor);
        CALL_TO_ACTION.put("border_color", AdsProvider::setCtaBorderColor);
        CALL_TO_ACTION.put("bg_color", AdsProvider::setCtaBtnBgColor);
        CALL_TO_ACTION_NIGHT.put("color", AdsProvider::setCtaColorNight);
        CALL_TO_ACTION_NIGHT.put("border_color", AdsProvider::setCtaBorderColorNight);
        CALL_TO_ACTION_NIGHT.put("bg_color", AdsProvider::setCtaBtnBgColorNight);

        ROOT.put("subject_text_color", AdsProvider::setSubjectTextColor);
        ROOT.put("snippet_text_color", AdsProvider::setSnippetTextColor);
        ROOT.put("progress_text_color", AdsProvider::setProgressTextColor);
        ROOT.put("progress_text_frame_color", AdsProvider::setProgressTextFrameColor);
        ROOT.put("progress_color", AdsProvider::setProgressColor);
        ROOT.put("stroke_color", AdsProvider::setStrokeColor);
        ROOT.put("content_bg_color", AdsProvider::setBgColor);
        ROOT.put("ad_mark_text_color", AdsProvider::setAdMarkTextColor);
        ROOT.put("ad_mark_text_color_google", AdsProvider::setAdMarkTextColorGoogle);
        ROOT.put("ad_mark_bg_color_google", AdsProvider::setGoogleAdLabelBgColor);
        ROOT.put("avatar_border_color", AdsProvider::setAvatarBorderColor);
        ROOT_NIGHT.put("subject_text_color", AdsProvider::setSubjectTextColorNight);
        ROOT_NIGHT.put("snippet_text_color", AdsProvider::setSnippetTextColorNight);
        ROOT_NIGHT.put("progress_text_color", AdsProvider::setProgressTextColorNight);
        ROOT_NIGHT.put("progress_text_frame_color", AdsProvider::setProgressTextFrameColorNight);
        ROOT_NIGHT.put("progress_color", AdsProvider::setProgressColorNight);
        ROOT_NIGHT.put("stroke_color", AdsProvider::setStrokeColorNight);
        ROOT_NIGHT.put("content_bg_color", AdsProvider::setBgColorNight);
        ROOT_NIGHT.put("ad_mark_text_color", AdsProvider::setAdMarkTextColorNight);
        ROOT_NIGHT.put("ad_mark_text_color_google", AdsProvider::setAdMarkTextColorGoogleNight);
        ROOT_NIGHT.put("ad_mark_bg_color_google", AdsProvider::setGoogleAdLabelBgColorNight);
        ROOT_NIGHT.put("avatar_border_color", AdsProvider::setAvatarBorderColorNight);
    }

    /**
     * Every parse call writes into this same provider, which is changed in place rather than
     * returned.
     */
    private final AdsProvider provider;

    AdColorParser(AdsProvider provider) {
        this.provider = provider;
    }

    void parseCallToActionColors(JSONObject callToAction) {
        parse(callToAction, CALL_TO_ACTION);
    }

    void parseNightModeCallToActionColors(JSONObject nightModeCallToAction) {
        parse(nightModeCallToAction, CALL_TO_ACTION_NIGHT);
    }

    void parseRootColors(JSONObject json) {
        parse(json, ROOT);
        // optJSONObject gives null when the root has no "nightmode" entry or that entry is not an
        // object, so parse can receive null here.
        parse(json.optJSONObject("nightmode"), ROOT_NIGHT);
    }

    private void parse(@Nullable JSONObject json, Map<String, BiConsumer<AdsProvider, String>> setters) {
        for (Map.Entry<String, BiConsumer<AdsProvider, String>> setter : setters.entrySet()) {
            // Colours are passed on as the raw strings of the JSON, with no check of their format.
            String color = JsonUtils.optString(json, setter.getKey(), null);
            // Only keys that are present get set, so a colour set earlier on the provider stays.
            // For example, a root holding just "stroke_color" calls setStrokeColor and leaves the
            // ten other banner colours as they were.
            if (color != null) {
                setter.getValue().accept(provider, color);
            }
        }
    }
}
