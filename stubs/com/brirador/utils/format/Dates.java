package com.brirador.utils.format;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Stand-in for the host platform: the current local date and time as the host displays them. */
public class Dates {

    /** Today, as MM/dd/yyyy. */
    public static String getDisplayLocalDate() {
        return new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    }

    /** The time now, as HH:mm:ss. */
    public static String getDisplayLocalTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }
}
