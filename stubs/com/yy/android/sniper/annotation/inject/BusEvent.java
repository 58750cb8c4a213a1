// Stand-in for the host's Sniper event library: marks an event handler; the generated binder of
// the class subscribes it.
package com.yy.android.sniper.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusEvent {
    int scheduler() default 0;

    boolean sync() default false;

    boolean runOnMainThread() default false;

    boolean mainThread() default false;

    String busName() default "";

    int busType() default 0;
}
