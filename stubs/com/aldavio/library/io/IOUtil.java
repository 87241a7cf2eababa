package com.aldavio.library.io;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Replacement for the maker's library: file helpers. */
public class IOUtil {

    private IOUtil() {
    }

    /** Writes the bean to the file as java.beans XML (XMLEncoder), replacing the file. */
    public static void writeObjectToXmlFile(String fileName, Object bean) throws IOException {
        XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(fileName)));
        try {
            encoder.writeObject(bean);
        } finally {
            encoder.close();
        }
    }
}
