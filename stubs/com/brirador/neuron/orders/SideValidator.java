package com.brirador.neuron.orders;

import com.brirador.base.Basket;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the host platform: checks the side a wave is created with. */
public class SideValidator {

    /** FIX Side (tag 54) codes. */
    private static final List<String> SIDES = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G");

    /** Throws IllegalArgumentException when the side is blank or not a FIX side code. */
    public static void checkSide(Basket basket, String side) {
        if (side == null || !SIDES.contains(side.trim())) {
            throw new IllegalArgumentException("Invalid side '" + side + "' for basket " + (basket == null ? null : basket.getID()));
        }
    }
}
