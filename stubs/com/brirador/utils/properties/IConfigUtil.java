package com.brirador.utils.properties;

import java.sql.SQLException;
import java.util.List;

/** Stand-in for the host platform: the host's per-user store of named objects by type (a failing store reports an SQLException). */
public interface IConfigUtil {

    /** The stored object, or null when the user has none of that type and name. */
    Object loadObject(String userId, String type, String name) throws SQLException;

    /** Stores the object, replacing one of the same user, type and name. */
    void saveObject(String userId, String type, String name, Object value) throws SQLException;

    void deleteObject(String userId, String type, String name) throws SQLException;

    /** The names the user has stored under the type, sorted. */
    List<String> getNamesByType(String userId, String type) throws SQLException;
}
