/*
 * Keeps user settings, such as the last dialog width and height, as string properties in a file in
 * the working directory, shared through one instance created when the class initializes. That
 * instance loads the file once, and each setParameter call rewrites the whole file. File reads and
 * writes lock on the shared File object.
 */
package com.aldavio.ccw.gui.util;

import com.brirador.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

public class SavedConfiguration
{
    public static final String LAST_DIALOG_WIDTH_SIZE = "LAST_DIALOG_WIDTH_SIZE";

    public static final String LAST_DIALOG_HEIGHT_SIZE = "LAST_DIALOG_HEIGHT_SIZE";

    private Properties parameters = null;

    private static final String BASE_DIRECTORY = System.getProperty("user.dir");
    
    private static final String OPTIONS_FILENAME = "custom_create_wave.properties";

    /**
     * The path is resolved against user.dir once, at class load.
     */
    private static File savedOptionsFile = new File(BASE_DIRECTORY, OPTIONS_FILENAME);

    /**
     * Static initializers run in text order, so savedOptionsFile is already set when this
     * constructor loads the file.
     */
    private static SavedConfiguration savedConfiguration = new SavedConfiguration();

    private SavedConfiguration()
    {
        parameters = loadParametersFromFile();
        // In case the file for some reason does not work.
        if (parameters == null) {
            // Covers a file that is absent or unreadable, where loading returns null.
            parameters = new Properties();
        }
    }

    public static SavedConfiguration getSavedConfiguration()
    {
        return savedConfiguration;
    }

    public String getParameter(String parameterName)
    {
        return parameters.getProperty(parameterName);
    }

    public void setParameter(String parameterName, String parameterValue)
    {
        parameters.setProperty(parameterName, parameterValue);
        // A failed save only logs a warning, and the new value still stays in memory.
        saveParametersToFile();
    }

    private void saveParametersToFile()
    {
        FileOutputStream fos = null;
        try {
            // Locking on the shared File keeps a save from interleaving with a load in the same
            // JVM.
            synchronized (savedOptionsFile) {
                if (savedOptionsFile.exists()) {
                    savedOptionsFile.delete();
                }
                savedOptionsFile.createNewFile();
                fos = new FileOutputStream(savedOptionsFile);
                parameters.store(fos, "Custom Create Wave Configuration");
            }
        } catch (IOException e) {
            Log.warning(this.getClass().getName(), "saveParametersToFile", 
                "Save Parameter to File failed. They won't remember" +
                "what they pick next time" );
        } finally {
            if (fos != null)
                IOUtils.closeQuietly(fos);
        }
    }

    private Properties loadParametersFromFile()
    {
        Properties loadedProperties = null;

        FileInputStream fis = null;

        if (savedOptionsFile.exists() && savedOptionsFile.canRead()) {
            synchronized (savedOptionsFile) {
                try {
                    fis = new FileInputStream(savedOptionsFile);
                    // These properties are created before load runs, so an IOException partway
                    // through returns the keys read so far, not null.
                    loadedProperties = new Properties();
                    loadedProperties.load(fis);

                } catch (FileNotFoundException e) {
                    // With assertions enabled, these throw AssertionError instead of going on to
                    // the warning.
                    assert (false) : "File not found after existance verified";
                    Log.warning(this.getClass().getName(), "loadParametersFromFile", 
                    		"parameters. Default values will be used.\n");

                } catch (IOException e) {
                    assert (false) : "Bad data in parameters file";
                    Log.warning(this.getClass().getName(), "loadParametersFromFile", "parameters. Default values will be used.\n");
                } finally {
                    if (fis != null)
                        IOUtils.closeQuietly(fis);
                }
            }
        }

        // Null only when the file is missing or unreadable.
        return (loadedProperties);
    }

}
