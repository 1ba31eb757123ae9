/*
 * Reads a file holding a full app configuration JSON and keeps only its strings section as
 * Translations, without the raw text. Parsing uses a stub analytics sender. Malformed JSON or a
 * missing required field yields null instead of an exception.
 */
package ru.pelraro.config.translations;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.AnalyticsSenderStub;
import ru.pelraro.config.MailAppConfigurationParser;
import ru.pelraro.config.dto.DTOStringsMapper;
import ru.pelraro.data.cmd.fs.ReadFileCommand;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;

public class ReadTranslationsCommand extends ReadFileCommand<Translations> {

    public ReadTranslationsCommand(String filepath) {
        super(filepath);
    }

    @Override
    @Nullable
    protected Translations parseContent(String content) {
        try {
            JSONObject object = new JSONObject(content);
            // The whole configuration is parsed, so a required field missing anywhere in the file
            // makes this return null.
            DTOConfigurationImpl config = new MailAppConfigurationParser(new AnalyticsSenderStub()).parse(object);
            return new Translations(new DTOStringsMapper().map(config.getConfig().getStringsConfig().getStrings()), null);
        } catch (JSONException | RequiredFieldException e) {
            return null;
        }
    }
}
