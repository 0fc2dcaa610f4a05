// Stand-in for the AspectJ runtime's join point, under the name the woven code uses.
package org.aspectj.lang;

public class a {
    public final a_2 staticPart;
    public final Object[] args;
    /** The around-closure holding the advised body; set by linkClosureAndJoinPoint. */
    public org.aspectj.a.a.a closure;

    public a(a_2 staticPart, Object[] args) {
        this.staticPart = staticPart;
        this.args = args;
    }

    /** Runs the advised body through the linked closure. */
    public Object proceed() {
        return closure.run(closure.state);
    }

    @Override
    public String toString() {
        return staticPart.toString();
    }

    /** The static part of a join point: its kind, signature and place in the source. */
    public static class a_2 {
        public final String kind;
        public final String signature;
        public final String file;
        public final int line;

        public a_2(String kind, String signature, String file, int line) {
            this.kind = kind;
            this.signature = signature;
            this.file = file;
            this.line = line;
        }

        @Override
        public String toString() {
            return kind + "(" + signature + ") " + file + ":" + line;
        }
    }
}
