package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of command params as a request parameter named name. Its value is the field's, or
 * with useGetter the value the no-argument method getterName returns; a null value is not sent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Param {

    String name();

    HttpMethod method() default HttpMethod.GET;

    boolean useGetter() default false;

    String getterName() default "";
}
