/*
 * Implements MailAppAnalytics as a dynamic proxy with no real backend. Each interface call becomes
 * one debug log line: the method name followed by its arguments in parentheses.
 */
package ru.pelraro.analytics;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Records every {@link MailAppAnalytics} call as an event named after the method, with the call's
 * values as its parameters, in the app log.
 */
@LogConfig(logLevel = Level.D, logTag = "MailAppAnalytics")
public class MailAppAnalyticsImpl implements InvocationHandler {

    private static final Log LOG = Log.getLog(MailAppAnalyticsImpl.class);

    public enum ContactType {
        GENERAL
    }

    static MailAppAnalytics create() {
        return (MailAppAnalytics) Proxy.newProxyInstance(MailAppAnalytics.class.getClassLoader(),
                new Class<?>[]{MailAppAnalytics.class}, new MailAppAnalyticsImpl());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // The proxy also routes equals, hashCode and toString here. They are answered by identity
        // so the proxy behaves sensibly as a map key, and toString gives a fixed name.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "MailAppAnalytics";
            }
        }
        StringBuilder event = new StringBuilder(method.getName()).append('(');
        // args is null for a method with no parameters, which logs as "name()". Two arguments 5
        // and "x" log as "name(5, x)".
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                event.append(i == 0 ? "" : ", ").append(args[i]);
            }
        }
        LOG.d(event.append(')').toString());
        return null;
    }
}
