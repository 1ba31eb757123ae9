package ru.pelraro.serverapi;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.Param;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;

/**
 * A request to the mail service's API. Its parameters are the params' fields marked with
 * {@link Param} (GET ones in the query, POST ones in the form body), plus "email" (the account)
 * when the params ask for it and "act_mode". The host is the given one, else the one of the
 * class's {@link HostProviderAnnotation}, else the mail API host (preference "mail_api"). The
 * answer is a JSON envelope read by {@link TornadoResponseProcessor}. Its status is its result, as an
 * IMAP command's (ImapCommand): what the callers' OnAuthorizedCommandCompleted reads (no auth, a
 * folder not open).
 */
public abstract class ServerCommandBase<P, R> extends NetworkCommandWithSession<P, R> implements AuthorizationAwareCommand {

    public static final String MAIL_API_PREF_KEY = "mail_api";

    public ServerCommandBase(Context context, P params) {
        this(context, params, null);
    }

    public ServerCommandBase(Context context, P params, @Nullable HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected HostProvider createDefaultHostProvider() {
        if (getClass().isAnnotationPresent(HostProviderAnnotation.class)) {
            return super.createDefaultHostProvider();
        }
        return new MailHostProvider(getContext().getApplicationContext(), MAIL_API_PREF_KEY, null);
    }

    @Override
    public CommandStatus<?> getCommandStatus() {
        return getResult();
    }

    @Nullable
    @Override
    public String getLogin() {
        P params = getParams();
        return params instanceof ServerCommandBaseParams ? ((ServerCommandBaseParams) params).getLogin() : null;
    }

    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected void addSession(NetworkService networkService, String session) {
        getAuthorizationApiType().addSession(networkService, session);
    }

    /**
     * Adds the params marked HEADER_ADD as headers, after what the session needs.
     */
    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
        super.onPrepareNetworkService(networkService);
        for (Map.Entry<String, String> header : getParams(HttpMethod.HEADER_ADD).entrySet()) {
            networkService.addHeader(header.getKey(), header.getValue());
        }
    }

    @Override
    protected ServerApi getServerApi() {
        return TornadoResponseProcessor.API;
    }

    @Override
    protected NetworkCommandBaseDelegate createDelegate() {
        return getCustomDelegate();
    }

    protected ServerCommandBaseDelegate getCustomDelegate() {
        return new ServerCommandBaseDelegate();
    }

    @Override
    protected void appendRequestParams(Uri.Builder builder) {
        P params = getParams();
        if (params instanceof ServerCommandBaseParams) {
            ServerCommandBaseParams baseParams = (ServerCommandBaseParams) params;
            if (baseParams.needAppendEmail() && baseParams.getLogin() != null) {
                builder.appendQueryParameter("email", baseParams.getLogin());
            }
            if (baseParams.needAppendActMode()) {
                builder.appendQueryParameter("act_mode", "1");
            }
        }
        for (Map.Entry<String, String> param : getParams(HttpMethod.GET).entrySet()) {
            if (!isPathParam(param.getKey())) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
    }

    @Override
    protected String resolvePathSegment(String segment) {
        if (segment.startsWith("{") && segment.endsWith("}")) {
            String value = getAllParams().get(segment.substring(1, segment.length() - 1));
            if (value == null) {
                throw new IllegalStateException("No value for path segment " + segment + " in " + getParams());
            }
            return value;
        }
        return segment;
    }

    private boolean isPathParam(String name) {
        UrlPath path = getClass().getAnnotation(UrlPath.class);
        if (path != null) {
            for (String segment : path.pathSegments()) {
                if (segment.equals("{" + name + "}")) {
                    return true;
                }
            }
        }
        return false;
    }

    private Map<String, String> getAllParams() {
        Map<String, String> all = new LinkedHashMap<>(getParams(HttpMethod.GET));
        all.putAll(getParams(HttpMethod.POST));
        return all;
    }

    /**
     * The values of the params' fields marked with {@link Param} of the given method, by name; a
     * null value is left out.
     */
    protected Map<String, String> getParams(HttpMethod method) {
        Map<String, String> values = new LinkedHashMap<>();
        Object params = getParams();
        if (params == null) {
            return values;
        }
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                Param param = field.getAnnotation(Param.class);
                if (param == null || param.method() != method) {
                    continue;
                }
                Object value = readParam(params, field, param);
                if (value != null) {
                    values.put(param.name(), String.valueOf(value));
                }
            }
        }
        return values;
    }

    private static Object readParam(Object params, Field field, Param param) {
        try {
            if (param.useGetter()) {
                Method getter = findGetter(params.getClass(), param.getterName());
                getter.setAccessible(true);
                return getter.invoke(params);
            }
            field.setAccessible(true);
            return field.get(Modifier.isStatic(field.getModifiers()) ? null : params);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalStateException("Can't read param " + param.name() + " of " + params.getClass(), e);
        }
    }

    private static Method findGetter(Class<?> type, String name) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + "()");
    }

    /**
     * What the command makes of the mail service's answers.
     */
    public class ServerCommandBaseDelegate extends SessionDelegate {

        /**
         * The request was refused (status 400); errorData is the body of the answer.
         */
        public CommandStatus<?> onBadRequest(@Nullable JSONObject errorData) {
            return new NetworkCommandStatus.BAD_REQUEST<>(errorData);
        }

        /**
         * The service answered with an error status of its own.
         */
        public CommandStatus<?> onServerError(TornadoResponseProcessor.ErrorForFlurry error) {
            return new CommandStatus.ERROR<>(error);
        }
    }
}
