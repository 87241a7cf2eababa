package com.aldavio.configuration.ui.table;

import com.aldavio.configuration.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement for the maker's library: reads a table setting's rows as maps of column name to cell value. */
public final class TableEditorUtilities {

    private TableEditorUtilities() {
    }

    /** The rows of a table config (its children); a null table has no rows. */
    public static List<Map<String, Object>> getTableData(Config table) {
        return table == null ? new ArrayList<Map<String, Object>>() : getTableData(table.getChildren());
    }

    /** Each row config as a map from its cells' keys to their values, in cell order. */
    public static List<Map<String, Object>> getTableData(List<Config> rows) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (Config row : rows) {
            Map<String, Object> rowData = new LinkedHashMap<String, Object>();
            for (Config cell : row.getChildren()) {
                rowData.put(cell.getKey(), cell.getValue());
            }
            data.add(rowData);
        }
        return data;
    }
}
