/*
 * Reads a configuration JSON on the FILE_IO executor from the assets path passed as the command
 * parameter. It parses the JSON with MailAppConfigurationParser and returns the parsed DTO
 * together with its raw text. A read failure, an empty file or a parse failure each yield null,
 * logged where an exception occurred.
 */
package ru.pelraro.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.AssetsUtils;

@LogConfig(logLevel = Level.D, logTag = "LoadEtalonConfiguration")
public class LoadEtalonConfiguration extends Command<String, DTORawConfiguration> {

    private static final Log log = Log.getLog(LoadEtalonConfiguration.class);


    private final Context context;


    public LoadEtalonConfiguration(Context context, String configPathFromAssets) {
        super(configPathFromAssets);
        this.context = context;
    }

    @Nullable
    private DTORawConfiguration parseConfiguration(String rawConfiguration) {
        try {
            final JSONObject jsonObject = new JSONObject(rawConfiguration);
            final MailAppConfigurationParser parser = new MailAppConfigurationParser(new AnalyticsSenderImpl(context));

            final DTOConfigurationImpl etalonConfiguration = parser.parse(jsonObject);

            // Keeps the source text alongside the parsed DTO in the raw configuration.
            return new DTORawConfigurationImpl(etalonConfiguration, rawConfiguration);
        } catch (JSONException | RequiredFieldException e) {
            log.e("Unable to parse json configuration from assets", e);
            return null;
        }
    }

    @Nullable
    private String readConfigurationFromAssets() {
        try {
            // getParams() is the asset path given to the constructor.
            return AssetsUtils.readAsset(context, getParams());
        } catch (IOException e) {
            log.e("Unable to read configuration from assets", e);
            return null;
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    @Nullable
    @Override
    protected DTORawConfiguration onExecute(ExecutorSelector selector) {
        final String configuration = readConfigurationFromAssets();
        // Null or empty text returns null without parsing, so an empty asset is not logged as a
        // JSON error.
        if (TextUtils.isEmpty(configuration)) {
            return null;
        }
        return parseConfiguration(configuration);
    }
}
