package com.brirador.utils.properties;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the host platform: gives the per-user config store, kept as files under the folder of the system property "ccw.store.dir". */
public class ConfigUtilFactory {
    // Objects are kept as <store>/<user>/<type>/<name>.ser (Java serialization), or .xml (java.beans XML) for objects
    // that are not Serializable, so they are there on the next start. The store folder is the system property
    // "ccw.store.dir" (default: ~/.ccw-host/store), read when a store is asked for.


    public static IConfigUtil getInstance() {
        return new FileStore(new File(System.getProperty("ccw.store.dir",
                System.getProperty("user.home") + File.separator + ".ccw-host" + File.separator + "store")));
    }

    /** The host's default store: the same store. */
    public static IConfigUtil getDefaultInstance() {
        return getInstance();
    }

    private static final class FileStore implements IConfigUtil {
        private static final Object LOCK = new Object();
        private final File root;

        FileStore(File root) {
            this.root = root;
        }

        public Object loadObject(String userId, String type, String name) throws SQLException {
            synchronized (LOCK) {
                File ser = file(userId, type, name, ".ser");
                File xml = file(userId, type, name, ".xml");
                try {
                    if (ser.isFile()) {
                        InputStream in = new BufferedInputStream(new FileInputStream(ser));
                        try {
                            return new ContextObjectInputStream(in).readObject();
                        } finally {
                            in.close();
                        }
                    }
                    if (xml.isFile()) {
                        XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(xml)), null, null,
                                Thread.currentThread().getContextClassLoader());
                        try {
                            return decoder.readObject();
                        } finally {
                            decoder.close();
                        }
                    }
                    return null;
                } catch (Exception e) {
                    throw new SQLException("Cannot load " + type + "/" + name + " of " + userId + ": " + e, e);
                }
            }
        }

        public void saveObject(String userId, String type, String name, Object value) throws SQLException {
            synchronized (LOCK) {
                if (value == null) {
                    deleteObject(userId, type, name);
                    return;
                }
                File tmp = new File(dir(userId, type), encode(name) + ".tmp");
                try {
                    tmp.getParentFile().mkdirs();
                    boolean xml = !(value instanceof Serializable);
                    if (!xml) {
                        try {
                            write(tmp, value, false);
                        } catch (NotSerializableException e) {
                            xml = true; // something inside is not Serializable: keep it as XML instead
                        }
                    }
                    if (xml) {
                        write(tmp, value, true);
                    }
                    deleteObject(userId, type, name);
                    File f = file(userId, type, name, xml ? ".xml" : ".ser");
                    if (!tmp.renameTo(f)) {
                        throw new IOException("cannot rename " + tmp + " to " + f);
                    }
                } catch (IOException e) {
                    tmp.delete();
                    throw new SQLException("Cannot save " + type + "/" + name + " of " + userId + ": " + e, e);
                }
            }
        }

        private static void write(File f, Object value, boolean xml) throws IOException {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(f));
            try {
                if (xml) {
                    final Exception[] failure = new Exception[1];
                    XMLEncoder encoder = new XMLEncoder(out);
                    encoder.setExceptionListener(new ExceptionListener() {
                        public void exceptionThrown(Exception e) {
                            failure[0] = e;
                        }
                    });
                    encoder.writeObject(value);
                    encoder.close();
                    if (failure[0] != null) {
                        throw new IOException("cannot write " + value.getClass().getName() + " as XML: " + failure[0], failure[0]);
                    }
                } else {
                    ObjectOutputStream oos = new ObjectOutputStream(out);
                    oos.writeObject(value);
                    oos.flush();
                }
            } finally {
                out.close();
            }
        }

        public void deleteObject(String userId, String type, String name) throws SQLException {
            synchronized (LOCK) {
                for (String ext : new String[] { ".ser", ".xml" }) {
                    File f = file(userId, type, name, ext);
                    if (f.exists() && !f.delete()) {
                        throw new SQLException("Cannot delete " + f);
                    }
                }
            }
        }

        public List<String> getNamesByType(String userId, String type) throws SQLException {
            synchronized (LOCK) {
                List<String> names = new ArrayList<String>();
                File[] files = dir(userId, type).listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    String n = files[i].getName();
                    if (n.endsWith(".ser") || n.endsWith(".xml")) {
                        names.add(decode(n.substring(0, n.length() - 4)));
                    }
                }
                Collections.sort(names);
                return names;
            }
        }

        private File dir(String userId, String type) {
            return new File(new File(root, encode(userId)), encode(type));
        }

        private File file(String userId, String type, String name, String ext) {
            return new File(dir(userId, type), encode(name) + ext);
        }

        private static String encode(String s) {
            try {
                return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("*", "%2A").replace(".", "%2E");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Resolves stored classes through the context class loader, where the program's classes are. */
    private static final class ContextObjectInputStream extends ObjectInputStream {
        ContextObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            try {
                return cl == null ? super.resolveClass(desc) : Class.forName(desc.getName(), false, cl);
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
