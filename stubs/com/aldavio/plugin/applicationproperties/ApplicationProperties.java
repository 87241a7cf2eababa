package com.aldavio.plugin.applicationproperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** Replacement for the maker's library: the application properties of each user. */
public final class ApplicationProperties {
    // They are read from the java.util.Properties file that the system property "ccw.application.properties"
    // names (no property or no file: no properties).
    // A line "KEY=value" applies to every user; "user/KEY=value" applies to that user only and wins over "KEY".

    public static final String FILE_PROPERTY = "ccw.application.properties";

    private static final ApplicationProperties INSTANCE = new ApplicationProperties();

    private ApplicationProperties() {
    }

    public static ApplicationProperties getInstance() {
        return INSTANCE;
    }

    /** The user's properties (key to value), read afresh from the file on each call. */
    public Map<String, String> getEffectiveData(String user) {
        Properties all = read();
        Map<String, String> data = new HashMap<String, String>();
        for (String key : all.stringPropertyNames()) {
            if (key.indexOf('/') < 0) {
                data.put(key, all.getProperty(key));
            }
        }
        String prefix = user + "/";
        for (String key : all.stringPropertyNames()) {
            if (user != null && key.startsWith(prefix)) {
                data.put(key.substring(prefix.length()), all.getProperty(key));
            }
        }
        return data;
    }

    private Properties read() {
        Properties properties = new Properties();
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null || file.trim().isEmpty()) {
            return properties;
        }
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            System.err.println("ApplicationProperties: cannot read " + file + ": " + e);
        }
        return properties;
    }
}
