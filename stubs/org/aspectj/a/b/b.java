// Stand-in for the AspectJ runtime's join point factory, under the name the woven code uses.
package org.aspectj.a.b;

import org.aspectj.lang.a;

public final class b {
    private final String file;

    public b(String file, Class<?> type) {
        this.file = file;
    }

    public a.a_2 a(String kind, String signature, int line) {
        return new a.a_2(kind, signature, file, line);
    }

    /** A method signature such as "void pkg.Type.onClick(android.view.View)"; lists are ':'-separated. */
    public String a(String modifiers, String name, String declaringType, String paramTypes,
                    String paramNames, String exceptions, String returnType) {
        return returnType + " " + declaringType + "." + name + "(" + paramTypes.replace(':', ',') + ")";
    }

    public static a a(a.a_2 part, Object self, Object target, Object arg) {
        return new a(part, new Object[]{arg});
    }

    public static a a(a.a_2 part, Object self, Object target, Object arg0, Object arg1) {
        return new a(part, new Object[]{arg0, arg1});
    }
}
