/*
 * Request command for rb translations: the annotations set the preference key, default host and
 * scheme, and path, and turn off signing, platform parameters and the user agent; its params class
 * sends a single constant build parameter and turns off the act-mode parameter.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Keep;

import com.my.mail.R;

import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@HostProviderAnnotation(prefKey = "rb", defHost = R.string.rb_default_host, defScheme = R.string.rb_default_scheme, needSign = false, needPlatformParams = false, needUserAgent = false)
@UrlPath(pathSegments = {"mobile", "YOUR_RB_TOKEN"})
@LogConfig(logTag = "RBTranslationsRequest", logLevel = Level.D)
public class RBTranslationsCommand extends RequestTranslationsCommand<RBTranslationsCommand.RbTranslationParams> {

    public RBTranslationsCommand(Context context) {
        super(context, new RbTranslationParams());
    }

    public static class RbTranslationParams extends ServerCommandBaseParams {

        @Keep
        @Param(method = HttpMethod.GET, name = "appbuild")
        private static final int APP_BUILD = 38922;

        @Override
        protected boolean needAppendActMode() {
            return false;
        }
    }
}
