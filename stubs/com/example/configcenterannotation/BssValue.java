// Stand-in for the host's config-center annotations: the config entry (property, and an optional
// key inside it) that fills a field.
package com.example.configcenterannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BssValue {
    String property();

    String key() default "";
}
