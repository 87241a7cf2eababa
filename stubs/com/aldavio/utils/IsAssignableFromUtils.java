package com.aldavio.utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Replacement for the maker's library: finds the classes on the class path assignable to a class. */
public class IsAssignableFromUtils {
    // Looks through the folders and jars of "java.class.path" for concrete public classes.

    private static final IsAssignableFromUtils INSTANCE = new IsAssignableFromUtils();

    private IsAssignableFromUtils() {
    }

    public static IsAssignableFromUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The sorted names of the concrete, public classes that extend or implement the named class,
     * the class itself excluded; an empty (changeable) list when the class is unknown.
     */
    public List<String> getQualifiedNamesForSubclasses(String className) {
        List<String> result = new ArrayList<String>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = IsAssignableFromUtils.class.getClassLoader();
        }
        Class<?> base;
        try {
            base = Class.forName(className, false, loader);
        } catch (Throwable e) {
            return result;
        }
        List<String> names = new ArrayList<String>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                collect(file, "", names);
            } else if (file.isFile() && entry.endsWith(".jar")) {
                collectJar(file, names);
            }
        }
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                int mod = c.getModifiers();
                if (c != base && base.isAssignableFrom(c) && Modifier.isPublic(mod)
                        && !Modifier.isAbstract(mod) && !c.isInterface() && !result.contains(name)) {
                    result.add(name);
                }
            } catch (Throwable e) {
                // classes that cannot be loaded are not candidates
            }
        }
        java.util.Collections.sort(result);
        return result;
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + ".", names);
            } else if (f.getName().endsWith(".class") && f.getName().indexOf('$') < 0) {
                names.add(prefix + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }

    private static void collectJar(File jar, List<String> names) {
        JarFile jf = null;
        try {
            jf = new JarFile(jar);
            Enumeration<JarEntry> entries = jf.entries();
            while (entries.hasMoreElements()) {
                String n = entries.nextElement().getName();
                if (n.endsWith(".class") && n.indexOf('$') < 0 && !n.startsWith("META-INF")) {
                    names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                }
            }
        } catch (IOException e) {
            // an unreadable jar adds nothing
        } finally {
            if (jf != null) {
                try {
                    jf.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
