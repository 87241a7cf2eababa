package com.brirador.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the host platform: starts the host's algorithms; each start is recorded in {@link #STARTED} and printed as one line. */
public class AlgorithmManager {

    /** One algorithm start: its name, start type, menu type and the baskets or symbols it was started on. */
    public static class Start {
        public final String algorithmName;
        public final int startType;
        public final int menuType;
        public final List<?> items;

        Start(String algorithmName, int startType, int menuType, List<?> items) {
            this.algorithmName = algorithmName;
            this.startType = startType;
            this.menuType = menuType;
            this.items = items;
        }
    }

    /** Every algorithm start, in order. */
    public static final List<Start> STARTED = Collections.synchronizedList(new ArrayList<Start>());

    public static void startAlgorithm(String algorithmName, int startType, int menuType, ArrayList items) {
        List<?> copy = items == null ? Collections.emptyList() : new ArrayList<Object>(items);
        STARTED.add(new Start(algorithmName, startType, menuType, copy));
        System.out.println("ALGORITHM STARTED: " + algorithmName + " type=" + startType + " menuType=" + menuType + " on " + copy);
    }
}
