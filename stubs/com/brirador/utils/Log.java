package com.brirador.utils;

import java.text.MessageFormat;
import java.util.Arrays;

/** Stand-in for the host platform: the host's log; each entry is one line "LEVEL class.method: message" on standard output. */
public class Log {

    /** Debug lines are written only when the system property "ccw.log.debug" is true. */
    public static boolean isLogDebug() {
        return Boolean.getBoolean("ccw.log.debug");
    }

    public static void debug(String cls, String method, String msg) {
        if (isLogDebug()) {
            write("DEBUG", cls, method, msg, null);
        }
    }

    /** A debug line with a detail (such as an exception's message) after the message. */
    public static void debug(String cls, String method, String msg, String detail) {
        debug(cls, method, msg + " " + detail);
    }

    public static void info(String cls, String method, String msg) {
        write("INFO", cls, method, msg, null);
    }

    public static void info(String cls, String method, Throwable t) {
        write("INFO", cls, method, null, t);
    }

    public static void notice(String cls, String method, String msg) {
        write("NOTICE", cls, method, msg, null);
    }

    public static void notice(String cls, String method, String msg, Throwable t) {
        write("NOTICE", cls, method, msg, t);
    }

    public static void notice(String cls, String method, String pattern, Object[] args) {
        write("NOTICE", cls, method, format(pattern, args), null);
    }

    public static void warning(String cls, String method, String msg) {
        write("WARNING", cls, method, msg, null);
    }

    public static void warning(String cls, String method, String msg, Throwable t) {
        write("WARNING", cls, method, msg, t);
    }

    public static void error(String cls, String method, String msg) {
        write("ERROR", cls, method, msg, null);
    }

    public static void error(String cls, String method, Throwable t) {
        write("ERROR", cls, method, null, t);
    }

    public static void error(String cls, String method, String msg, Throwable t) {
        write("ERROR", cls, method, msg, t);
    }

    public static void error(String cls, String method, String pattern, Object[] args) {
        write("ERROR", cls, method, format(pattern, args), null);
    }

    public static void critical(String cls, String method, String msg) {
        write("CRITICAL", cls, method, msg, null);
    }

    /** Logs an exception with its stack trace at the given numeric level. */
    public static void logException(int level, Throwable t) {
        StackTraceElement at = t.getStackTrace().length > 0 ? t.getStackTrace()[0] : null;
        write("EXCEPTION(" + level + ")", at == null ? "?" : at.getClassName(), at == null ? "?" : at.getMethodName(), null, t);
        t.printStackTrace(System.out);
    }

    private static String format(String pattern, Object[] args) {
        if (args == null || args.length == 0 || pattern == null) {
            return pattern;
        }
        if (pattern.indexOf('{') >= 0) {
            try {
                return MessageFormat.format(pattern, args);
            } catch (IllegalArgumentException e) {
                // not a valid pattern: fall through and append the arguments
            }
        }
        return pattern + " " + Arrays.toString(args);
    }

    private static void write(String level, String cls, String method, String msg, Throwable t) {
        StringBuilder line = new StringBuilder(level).append(' ').append(cls).append('.').append(method).append(':');
        if (msg != null) {
            line.append(' ').append(msg);
        }
        if (t != null) {
            line.append(" [").append(t).append(']');
        }
        System.out.println(line);
        if (t != null && isLogDebug()) {
            t.printStackTrace(System.out);
        }
    }
}
