/*
 * Reads a configuration file through the ReadFileCommand base and turns its JSON text into a
 * DTORawConfiguration that carries both the parsed configuration and the raw text. Text flows from
 * JSONObject through MailAppConfigurationParser into DTORawConfigurationImpl, and any parse
 * failure is logged and becomes null.
 */
package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.data.cmd.fs.ReadFileCommand;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ReadConfigurationFromDiskCommand", logLevel = Level.D)
public class ReadConfigurationFromDiskCommand extends ReadFileCommand<DTORawConfiguration> {
    private static final Log log = Log.getLog(ReadConfigurationFromDiskCommand.class);

    private Context context;

    public ReadConfigurationFromDiskCommand(Context context, String configurationDiskFileName) {
        super(configurationDiskFileName);
        this.context = context;
    }

    @Override
    @Nullable
    protected DTORawConfiguration parseContent(String json) {
        try {
            JSONObject configObject = new JSONObject(json);
            // A new parser is built on each call, with an analytics sender that uses the context
            // stored by the constructor.
            MailAppConfigurationParser parser = new MailAppConfigurationParser(new AnalyticsSenderImpl(context));
            DTOConfigurationImpl config = parser.parse(configObject);
            // The original JSON string is kept beside the parsed result rather than rebuilt from
            // it.
            return new DTORawConfigurationImpl(config, json);
        } catch (JSONException | RequiredFieldException e) {
            log.e("Unable to parse json configuration from disk", e);
            return null;
        }
    }
}
