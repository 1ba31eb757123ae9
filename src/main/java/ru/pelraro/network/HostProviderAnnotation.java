package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The host a command talks to when it is given no host provider: the scheme and host stored under
 * prefKey, else the default string resources, and what the requests to it carry.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HostProviderAnnotation {

    int defScheme();

    int defHost();

    String prefKey();

    boolean needPlatformParams() default true;

    boolean needSign() default true;

    boolean needUserAgent() default true;
}
