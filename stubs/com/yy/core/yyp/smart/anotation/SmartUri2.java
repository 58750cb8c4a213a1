// Stand-in for the host's Smart protocol library: marks a protocol request (req) and its reply
// (rsp) under appId/max. The plug-in's generated implementation carries the same numbers.
package com.yy.core.yyp.smart.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SmartUri2 {
    int appId();

    int max();

    int req();

    int rsp();

    boolean sync() default true;
}
