/*
 * Builds a table of the waves about to be sent, using the column list read from the routing
 * options configuration. setData groups wave symbols into rows and sorts them, then the table
 * model reads each cell from a row's first wave symbol, except quantity and market value, which
 * cover the whole row. showDialog shows the panel with Send and Cancel, and an order price edited
 * in the table is written back to the row's wave symbols. setData must run before the dialog shows
 * any rows, and the caller reads isPriceChanged afterwards to learn whether any limit price was
 * rewritten.
 */
package com.aldavio.ccw.gui;

import com.aldavio.ccw.gui.util.BssColumnData;
import com.brirador.base.Basket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Fields;
import com.brirador.utils.format.NumberFormatFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The preview shown before waves are sent: one row per wave symbol (or per symbol and side when
 * common orders are aggregated) in the configured preview columns, sorted by the configured
 * column. The order price may be edited in the preview; the edit is written to the wave symbols.
 */
public class CustomPreviewPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * The default columns, used in this order when the configuration gives no preview columns.
     */
    public static final String[] COL_NAMES = new String[] {"Symbol", "Side", "Order Qty", "Order Type",
        "Order Price", "Stop Price", "Market Value", "Destination"};

    private static final String ORDER_PRICE = "Order Price";

    private final String destination;
    /**
     * Column names in configured order, with no duplicates; the table model indexes this list
     * directly.
     */
    private final List<String> columns = new ArrayList<String>();
    /**
     * Each row is the list of wave symbols shown on one table line; a list is only created when a
     * wave symbol is added, so none is empty.
     */
    private final List<List<WaveSymbolStatus>> rows = new ArrayList<List<WaveSymbolStatus>>();
    private final JLabel strategyLabel = new JLabel();
    private final PreviewTableModel tableModel = new PreviewTableModel();
    private final JTable table = new JTable(tableModel);
    /**
     * Set by any edit that changes a limit price; setData does not clear it.
     */
    private boolean priceChanged;

    public CustomPreviewPanel(String destination) {
        super(new BorderLayout());
        this.destination = destination;
        List<String> configured = RoutingOptionsConfigManager.getInstance().getPreviewColumns();
        // A null configuration gives all eight default columns; a repeated name is kept once, so
        // Symbol, Side, Symbol gives two columns.
        for (String column : configured == null ? Arrays.asList(COL_NAMES) : configured) {
            if (!columns.contains(column)) {
                columns.add(column);
            }
        }
        table.setPreferredScrollableViewportSize(new Dimension(600, 200));
        add(strategyLabel, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setStrategyData(String strategy) {
        strategyLabel.setText(strategy == null ? "" : "Strategy: " + strategy);
        // With no strategy the label is hidden rather than left empty.
        strategyLabel.setVisible(strategy != null);
    }

    public void setData(List<Wave> waves) {
        Map<String, List<WaveSymbolStatus>> grouped = new LinkedHashMap<String, List<WaveSymbolStatus>>();
        boolean aggregate = RoutingOptionsConfigManager.getInstance().isAggregateCommonOrders();
        int index = 0;
        for (Wave wave : waves) {
            for (WaveSymbolStatus wss : wave.getStatusSymbols()) {
                // When aggregating, two waves each holding an IBM buy of 300 and 200 share the key
                // "IBM|1" and form one row showing 500; otherwise the running index gives each
                // wave symbol its own row. The LinkedHashMap keeps first-seen order until the
                // sort.
                String key = aggregate ? wss.getSymbol() + "|" + wss.getSide() : String.valueOf(index++);
                List<WaveSymbolStatus> row = grouped.get(key);
                if (row == null) {
                    row = new ArrayList<WaveSymbolStatus>();
                    grouped.put(key, row);
                }
                row.add(wss);
            }
        }
        rows.clear();
        rows.addAll(grouped.values());
        final String sortColumn = RoutingOptionsConfigManager.getInstance().getPreviewPanelSortingColumn();
        Collections.sort(rows, new Comparator<List<WaveSymbolStatus>>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(List<WaveSymbolStatus> r1, List<WaveSymbolStatus> r2) {
                // With no configured sort column the rows sort by symbol; null values sort first,
                // and Market Value compares as formatted text, not as a number.
                Comparable v1 = (Comparable) getValue(r1, sortColumn == null ? "Symbol" : sortColumn);
                Comparable v2 = (Comparable) getValue(r2, sortColumn == null ? "Symbol" : sortColumn);
                return v1 == null ? (v2 == null ? 0 : -1) : (v2 == null ? 1 : v1.compareTo(v2));
            }
        });
        tableModel.fireTableStructureChanged();
    }

    /**
     * Shows the preview in a modal dialog over the component; returns 0 when the user confirms.
     */
    public short showDialog(Component parent, String title) {
        Object[] options = new Object[] {"Send", "Cancel"};
        int result = MultiMonitorOptionPane.showOptionDialog(parent, this, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
        // Commits a price typed but not yet confirmed, so it passes through setValueAt and reaches
        // the wave symbols before the caller reads them.
        if (result == 0 && table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        // Any result other than Send, including Cancel or closing the dialog, is reported as 1.
        return (short) (result == 0 ? 0 : 1);
    }

    public boolean isPriceChanged() {
        return priceChanged;
    }

    /**
     * True when all rows share one price type (order type).
     */
    public boolean isSingleRow() {
        // Compares each wave symbol's order type with the one seen before it, across all rows;
        // with no rows the answer is true.
        String orderType = null;
        for (List<WaveSymbolStatus> row : rows) {
            for (WaveSymbolStatus wss : row) {
                if (orderType != null && !orderType.equals(wss.getOrderType())) {
                    return false;
                }
                orderType = wss.getOrderType();
            }
        }
        return true;
    }

    private Object getValue(List<WaveSymbolStatus> row, String column) {
        // Every column except the summed ones reads the first wave symbol, so an aggregated row
        // whose symbols differ in price shows the first one's price.
        WaveSymbolStatus wss = row.get(0);
        if ("Symbol".equals(column)) {
            return wss.getSymbol();
        } else if ("Side".equals(column)) {
            return Fields.getDisplay(Fields.SIDE, wss.getSide());
        } else if ("Order Qty".equals(column)) {
            return Long.valueOf(getQuantity(row));
        } else if ("Order Type".equals(column)) {
            return Fields.getDisplay(Fields.ORDTYPE, wss.getOrderType());
        } else if (ORDER_PRICE.equals(column)) {
            return Double.valueOf(wss.getLimitPrice());
        } else if ("Stop Price".equals(column)) {
            return Double.valueOf(wss.getStopPrice());
        } else if ("Market Value".equals(column)) {
            Quote quote = wss.getQuote();
            // For example, 500 shares at a last of 140.15, with a multiplier and rate of 1, give
            // 70075 before formatting to two decimals; with no quote the value is 0.
            return NumberFormatFactory.createPriceFormat(2).format(quote == null ? 0 : getQuantity(row)
                    * quote.getLast() * quote.getMultiplier() * quote.getExchangeRate());
        } else if ("Destination".equals(column)) {
            return destination;
        }
        // Any other configured column is read from the basket's status for this symbol, or with
        // null when the wave symbol has no basket.
        Basket basket = wss.getBasket();
        return BssColumnData.getInstance().getDataFromBss(basket == null ? null : basket.getSymbol(wss.getSymbol()),
                column);
    }

    private static long getQuantity(List<WaveSymbolStatus> row) {
        long quantity = 0;
        for (WaveSymbolStatus wss : row) {
            quantity += wss.getTotalQuantity();
        }
        return quantity;
    }

    private class PreviewTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return columns.size();
        }

        @Override
        public String getColumnName(int column) {
            return columns.get(column);
        }

        public Object getValueAt(int row, int column) {
            return getValue(rows.get(row), columns.get(column));
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the order price can be edited, so setValueAt only ever receives a price.
            return ORDER_PRICE.equals(columns.get(column));
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            try {
                // Text such as "abc" throws here, and the catch leaves the row untouched.
                double price = Double.parseDouble(String.valueOf(value).trim());
                for (WaveSymbolStatus wss : rows.get(row)) {
                    // Every wave symbol in the row gets the new price, but the flag is only raised
                    // when a price actually differs, so entering the same price again does not
                    // mark a change.
                    if (wss.getLimitPrice() != price) {
                        wss.setLimitPrice(price);
                        priceChanged = true;
                    }
                }
                fireTableRowsUpdated(row, row);
            } catch (NumberFormatException e) {
                // a price that is not a number leaves the row as it was
            }
        }
    }
}
