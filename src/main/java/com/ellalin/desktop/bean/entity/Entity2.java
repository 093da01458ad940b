package com.ellalin.desktop.bean.entity;

/**
 * A pair of two values of any types, A and B, carried together (for example in an event).
 */
public class Entity2<A, B> {
    private A a;

    private B b;

    public A getA() {
        return a;
    }

    public void setA(A a) {
        this.a = a;
    }

    public B getB() {
        return b;
    }

    public void setB(B b) {
        this.b = b;
    }
}
