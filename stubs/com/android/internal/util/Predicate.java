// Stand-in for com.android.internal.util.Predicate, which Fresco 0.8.1 names and the SDK jar on
// the classpath lacks.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
