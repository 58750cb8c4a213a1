// Stand-in for the host's Smart protocol library: marks a broadcast (max/min) that the method
// subscribes to.
package com.yy.core.yyp.smart.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AlleLia2 {
    int appId();

    int max();

    int min();

    boolean sync() default true;
}
