// Stand-in for the host's media framework's list helpers: emptiness, size, filter, and the items of
// one list that another lacks (by an equality).
package com.yy.mediaframework.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class FP {

    private FP() {
    }

    public abstract static class Pred<T> {
        public abstract boolean pred(T o);
    }

    public abstract static class Eq<T> {
        public abstract boolean eq(T a, T b);
    }

    public static boolean empty(Object[] items) {
        return items == null || items.length == 0;
    }

    public static boolean empty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static int size(Object[] items) {
        return items == null ? 0 : items.length;
    }

    public static <T> List<T> toList(T[] items) {
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }

    public static <T> List<T> filter(Pred<T> pred, List<T> items) {
        List<T> out = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                if (pred.pred(item)) {
                    out.add(item);
                }
            }
        }
        return out;
    }

    /** The items of a that no item of b equals. */
    public static <T> List<T> diffBy(Eq<T> eq, List<? extends T> a, List<? extends T> b) {
        List<T> out = new ArrayList<>();
        for (T x : a) {
            boolean found = false;
            for (T y : b) {
                if (eq.eq(x, y)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                out.add(x);
            }
        }
        return out;
    }
}
