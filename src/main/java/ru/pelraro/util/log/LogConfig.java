package ru.pelraro.util.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Configures the loggers that {@link Log#getLog} makes for the annotated class: the lowest level
 * written, the tag (the class's simple name when empty) and an optional category.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogConfig {
    Level logLevel() default Level.D;

    String logTag() default "";

    String logCategory() default "";
}
