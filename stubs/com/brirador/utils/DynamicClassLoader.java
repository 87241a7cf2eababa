package com.brirador.utils;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/** Stand-in for the host platform: loads a user-written class from a folder of compiled classes and makes an instance. */
public class DynamicClassLoader {

    public static Object loadClassInstance(String className, String dir) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { new File(dir).toURI().toURL() },
                DynamicClassLoader.class.getClassLoader());
        return loader.loadClass(className).newInstance();
    }
}
