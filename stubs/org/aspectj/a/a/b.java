// Stand-in for the AspectJ runtime's boxing conversions, under the name the woven code uses.
package org.aspectj.a.a;

public final class b {
    public static Object a(int value) {
        return value;
    }

    public static int a(Object value) {
        return ((Number) value).intValue();
    }
}
