package com.brirador.base;

/** Stand-in for the host platform: comparisons of doubles with a small tolerance. */
public class Quant {
    public static final double EPSILON = 1e-9;

    public static boolean equals(double a, double b) {
        return Math.abs(a - b) <= EPSILON;
    }

    public static boolean greater(double a, double b) {
        return a - b > EPSILON;
    }

    public static boolean less(double a, double b) {
        return b - a > EPSILON;
    }

    public static boolean greaterEquals(double a, double b) {
        return !less(a, b);
    }

    public static boolean lessEquals(double a, double b) {
        return !greater(a, b);
    }
}
