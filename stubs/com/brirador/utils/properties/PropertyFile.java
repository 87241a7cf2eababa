package com.brirador.utils.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Stand-in for the host platform: the host's settings, read from conf/host.properties under the folder of the system property "ccw.host.dir". */
public class PropertyFile {
    // The host folder is the system property "ccw.host.dir" (default: ~/.ccw-host). The values are read once from its
    // conf/host.properties; a key missing there gives the caller's default.


    private static PropertyFile instance;

    private final String rootDir;
    private final Properties properties = new Properties();

    private PropertyFile() {
        rootDir = System.getProperty("ccw.host.dir", System.getProperty("user.home") + File.separator + ".ccw-host");
        File file = new File(getConfDir(), "host.properties");
        if (file.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                properties.load(in);
            } catch (IOException e) {
                System.out.println("PropertyFile: cannot read " + file + ": " + e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    public static synchronized PropertyFile getInstance() {
        if (instance == null) {
            instance = new PropertyFile();
        }
        return instance;
    }

    /** True for "false", "no", "n", "off" and "0" (any case); false for null and anything else. */
    public static boolean isFalse(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim().toLowerCase();
        return v.equals("false") || v.equals("no") || v.equals("n") || v.equals("off") || v.equals("0");
    }

    public String getProperty(String key, String defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : value.trim();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getProperty(key, "").toLowerCase();
        if (isFalse(value)) {
            return false;
        }
        return value.equals("true") || value.equals("yes") || value.equals("y") || value.equals("on")
                || value.equals("1") || defaultValue;
    }

    public int getInteger(String key, int defaultValue) {
        try {
            return Integer.parseInt(getProperty(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getRootDir() {
        return rootDir;
    }

    public String getConfDir() {
        return rootDir + File.separator + "conf";
    }

    public String getWorkspaceDir() {
        return rootDir + File.separator + "workspace";
    }

    /** Where the compiled user-written custom columns are. */
    public String getCustomColsDir() {
        return rootDir + File.separator + "customcols";
    }

    public boolean allowZeroNegativePrice() {
        return getBoolean("ALLOW_ZERO_NEGATIVE_PRICE", false);
    }

    public boolean useDialogProfiles() {
        return getBoolean("USE_DIALOG_PROFILES", true);
    }

    public int getLimitPriceDecimals() {
        return getInteger("LIMIT_PRICE_DECIMALS", 2);
    }
}
