// Stand-in for the AspectJ runtime's around-closure, under the name the woven code uses.
package org.aspectj.a.a;

public abstract class a {
    /** The advised call's captured values; the join point is always the last. */
    public final Object[] state;

    public a(Object[] state) {
        this.state = state;
    }

    public abstract Object run(Object[] args);

    /** Links this closure to its join point so that the advice can proceed; flags are not needed here. */
    public org.aspectj.lang.a linkClosureAndJoinPoint(int flags) {
        org.aspectj.lang.a joinPoint = (org.aspectj.lang.a) state[state.length - 1];
        joinPoint.closure = this;
        return joinPoint;
    }
}
