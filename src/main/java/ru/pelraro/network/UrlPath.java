package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The path segments a command appends to its host's URL. A segment "{name}" is replaced by the
 * value of the params' @Param field of that name.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UrlPath {

    String[] pathSegments();
}
