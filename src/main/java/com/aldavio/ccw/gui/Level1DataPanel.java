/*
 * Shows a read-only, sortable table of level-1 quote fields for the symbols in the current
 * selection and keeps it refreshed from the quote feed. update stores the selection, registers
 * this panel as a ticker listener for each symbol, replaces the model rows and resizes the view.
 * onQuoteEvent then repaints the table on the event thread whenever a tracked symbol ticks. close
 * undoes the registrations and empties the rows. When exactly one symbol is shown, clicking its
 * bid, last or ask cell switches order entry to a Limit order at that price.
 */
package com.aldavio.ccw.gui;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.format.NumberFormatFactory;
import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.util.PriceFormat;
import com.aldavio.ccw.util.QuoteConstants;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;
import com.aldavio.orderentry.data.PricePanelData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.math.NumberUtils;

public class Level1DataPanel extends CreateWaveWorkerPanel implements TickerListener
{
	private static final long serialVersionUID = 7797667661836463225L;
	private static final String CLASS_NAME = Level1DataPanel.class.getName();
	private Map<String, Editor> id2EditorMap = new HashMap<String, Editor>();
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable quoteTable;
	/**
	 * Starts at zero and is set from the first column's preferred width on the first
	 * adjustColumnSizes call. It is then both the minimum width and one quarter of the maximum
	 * width for every column.
	 */
	private int defaultColumnWidth;
	private Level1TableModel tableModel;
	private PriceFormat priceFormat = new PriceFormat();
	private NumberFormat quantityFormat = NumberFormatFactory.createQuantityFormat();
	private CCWSelectionData ccwSelectionData;
	private CreateWaveDialog createWaveDialog;
	/**
	 * Only attached by update when exactly one symbol is shown, because the price panel side is
	 * taken from the first selected basket symbol.
	 */
	private MouseListener mouseListener = new MouseAdapter(){
		public void mouseClicked(MouseEvent e)
		{
			JTable target = (JTable) e.getSource();
			int row = target.getSelectedRow();
			int column = target.getSelectedColumn();
			if (row >= 0 && column >= 0)
			{
				// The view indexes must be mapped to model indexes because the table has a row
				// sorter and its columns can be reordered; without this, a sorted view would read
				// the wrong quote.
				column = target.convertColumnIndexToModel(column);
				row = target.convertRowIndexToModel(row);
				String selectedColumnName = tableModel.getFieldName(column);
				// These are property names from the model's second column entry, not the header
				// text.
				if ("bid".equals(selectedColumnName) || "last".equals(selectedColumnName) || "ask".equals(selectedColumnName))
				{
					try
					{
						createWaveDialog.getOrderEntryPanel().setOrderType("Limit");
						// The clicked cell's value is cast to Double and passed as the price, with
						// the side chosen by the first basket symbol's isBuySide.
						createWaveDialog.getOrderEntryPanel().getPricePanel(ccwSelectionData.getListOfBSS().get(0).isBuySide()).setPricePanelData(new PricePanelData(Integer.valueOf(24),Integer.valueOf(36),(Double)tableModel.getValueAt(row, column)));
					}
					catch (PreferencesNotAppliedException e1)
					{
						Log.error(CLASS_NAME, "mouseClicked",
								"Unable to change order type/price based on selection on Level1 Data, Reason: "
										+ e1.getMessage());
					}
				}
			}
		}
	};
	
	
    /**
     * Throws NumberFormatException when the text is not a number, such as an empty string.
     */
    private double getFormattedPrice(String pValue, String symbol)
    {
        return com.brirador.utils.Fields.formatPriceToTicksize(Double.valueOf(pValue), symbol);
    }
    
    public Level1DataPanel(CreateWaveDialog createWaveDialog)
	{
		this.createWaveDialog = createWaveDialog;
        quoteTable = new JTable();
        tableModel =  new Level1TableModel();
        // init must run before setModel so the model already has its columns when the table builds
        // its column model.
        tableModel.init();
        quoteTable.setModel(tableModel);
        quoteTable.setRowSelectionAllowed(true);
        
        quoteTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
        {
            private static final long serialVersionUID = 20120614140010009L;
            public Component getTableCellRendererComponent(JTable table, Object pValue, boolean isSelected, boolean pHasFocus, int pRow, int pColumn)
            {
                // The field name comes from the model index because columns can be dragged into a
                // different view order.
                String lFieldName = getTableModel().getFieldName(table.getColumnModel().getColumn(pColumn).getModelIndex());
               
                // Price fields show "" for null; otherwise the value's text is parsed to a double
                // and rounded to the tick size of the row's symbol, found through the model row
                // since the view may be sorted. Quantity fields use the quantity format, and
                // anything else goes through ObjectUtils.toString, which turns null into "".
                setText((QuoteConstants.QUOTE_FIELDS_PRICE.contains(lFieldName) ? (pValue == null ? "" : org.apache.commons.lang.ObjectUtils.toString(getFormattedPrice(org.apache.commons.lang.ObjectUtils
                        .toString(pValue), tableModel.getQuoteFieldsBean(table.convertRowIndexToModel(pRow)).getSymbol()))) : 
						(QuoteConstants.QUOTE_FIELDS_QUANTITY.contains(lFieldName) && pValue != null ? getQuantityFormat().format(pValue) : org.apache.commons.lang.ObjectUtils.toString(pValue))));
                table.setBackground(Color.BLACK);
                table.setForeground(Color.WHITE);
                // Values whose text parses as a number are right-aligned, so formatted prices and
                // plain numeric strings line up; text and nulls are left-aligned.
                if(pValue != null && NumberUtils.isNumber(pValue.toString()))
                {
                	this.setHorizontalAlignment(SwingConstants.RIGHT);
                }
                else 
                {
                	this.setHorizontalAlignment(SwingConstants.LEFT);
                }
                this.setFont(new Font(getFont().getName(),Font.BOLD,getFont().getSize()));
                return this;
            }
        });
        quoteTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        quoteTable.setAutoCreateRowSorter(true);
        quoteTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        quoteTable.setColumnSelectionAllowed(true);
        quoteTable.setCellSelectionEnabled(true);
        setLayout(new BorderLayout());
        jScrollPane1 = new javax.swing.JScrollPane(quoteTable);
        add(jScrollPane1, BorderLayout.CENTER);
        // Sets a 6-pixel-tall horizontal scrollbar; the width given has no effect on a horizontal
        // bar's layout.
        jScrollPane1.getHorizontalScrollBar().setPreferredSize(new Dimension(Integer.MAX_VALUE, 6));
        setBorder(new TitledBorder("Level 1 Data"));
        // Keeps at least 75 pixels of height when the layout shrinks the table.
        quoteTable.setMinimumSize(new Dimension((int)quoteTable.getPreferredSize().getWidth(), 75));
    	validate();
        repaint();
	}

    protected PriceFormat getPriceFormat()
    {
        return priceFormat;
    }

    
    protected NumberFormat getQuantityFormat()
    {
        return quantityFormat;
    }
    
    protected Level1TableModel getTableModel()
    {
        return tableModel;
    }
	
    /**
     * Returns success without doing any work.
     */
    @Override
    public boolean execute(ExecuteData executeData)
    {
        return true;
    }

    /**
     * Each column's width is the largest of the default width, the header's preferred width and
     * every rendered cell's preferred width, plus 4, capped at four times the default. For
     * example, with a default of 75: a widest cell of 100 gives 104, and a widest cell of 400
     * gives 300.
     */
    public void adjustColumnSizes() 
    {
		for (int i = 0; i < quoteTable.getColumnCount(); i++)
		{
			DefaultTableColumnModel colModel = (DefaultTableColumnModel) quoteTable.getColumnModel();
			TableColumn col = colModel.getColumn(i);
			Object value;
			int width = 0;
			if (defaultColumnWidth == 0)
				defaultColumnWidth = col.getPreferredWidth();
			// Get width for title column
			TableCellRenderer renderer = quoteTable.getTableHeader().getDefaultRenderer();
			// The header renderer is given the property name rather than the display name, so
			// header width is measured on that text.
			Component comp = renderer.getTableCellRendererComponent(quoteTable, tableModel.getFieldName(quoteTable
					.convertColumnIndexToModel(i)), false, false, 0, 0);
			width = Math.max(defaultColumnWidth, comp.getPreferredSize().width);
			// Get max width for cells in this column
			for (int r = 0; r < quoteTable.getRowCount(); r++)
			{
				// Cells are measured through the same renderer that paints them, so formatted
				// prices and quantities set the width.
				renderer = quoteTable.getCellRenderer(r, i);
				value = quoteTable.getValueAt(r, i);
				comp = renderer.getTableCellRendererComponent(quoteTable, value, false, false, r, i);
				int currentWidth = comp.getPreferredSize().width;
				width = Math.max(width, currentWidth);
			}
			width += 4;
			// Cap at four times the default width
			width = (width > (defaultColumnWidth * 4)) ? (defaultColumnWidth * 4) : width;
			col.setPreferredWidth(width);
			col.setWidth(width);
		}
	}
    
	

	public void update(final CCWSelectionData ccwData) 
	{
		this.ccwSelectionData = ccwData;
		// A set collapses repeated symbols into one row; its iteration order, and so the initial
		// row order, is unspecified.
		final Set<String> symbols = new HashSet<String>();
		for(BasketSymbolStatus bss : ccwSelectionData.getListOfBSS())
		{
			symbols.add(bss.getSymbol());
			QuoteProvider.addTickerListener(bss.getSymbol(), this);
		}
		try
		{
			// Rows are replaced before the change event is fired, so the table never renders the
			// new row count against the old beans.
			tableModel.setSymbols(symbols);
			if(!SwingUtilities.isEventDispatchThread())
			{
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						tableModel.fireTableDataChanged();
						// The viewport shows at most three rows plus a quarter row. For example, a
						// row height of 16 with five symbols gives 16 × 3.25 = 52 pixels; with one
						// symbol it gives 20.
						int multiplier = (symbols.size() > 3 ? 3 : symbols.size() );
						quoteTable.setPreferredScrollableViewportSize(new Dimension((int) quoteTable.getPreferredSize().getWidth(), (int) (quoteTable.getRowHeight() * (multiplier +  0.25))));
						if(symbols.size() == 1)
						{
							adjustColumnSizes();
							quoteTable.addMouseListener(mouseListener);
						}
					}
				});
				// Returning here skips the mouse listener code below, so the queued task adds it.
				return;
			}
			else
			{
				tableModel.fireTableDataChanged();
				int multiplier = (symbols.size() > 3 ? 3 : symbols.size() );
				quoteTable.setPreferredScrollableViewportSize(new Dimension((int) quoteTable.getPreferredSize().getWidth(), (int) (quoteTable.getRowHeight() * (multiplier +  0.25))));
				if(symbols.size() == 1)
				{
					adjustColumnSizes();
				}
			}
		}
		catch (Exception e)
		{
			Log.error("Level1DataPanel", "update", "Unable to set data to Level1 Data table: " + e.getMessage(), e);
		}
		// Reached only on the event-thread path or after an exception, since the other path
		// returns early.
		if(symbols.size() == 1)
		{
			quoteTable.addMouseListener(mouseListener);
		}
		
	}

	protected void close() 
	{
		if(ccwSelectionData != null)
		{
			try
			{
				for(BasketSymbolStatus bss : ccwSelectionData.getListOfBSS())
				{
					QuoteProvider.removeTickerListener(bss.getSymbol(), this);
				}
				quoteTable.removeMouseListener(mouseListener);
				// Clears the rows, but no change event is fired here.
				tableModel.setSymbols(Collections.EMPTY_LIST);
			}
			catch(Exception e)
			{
				Log.error(CLASS_NAME, "close", "Unable to close Level 1 Data Panel: "+e.getMessage(), e);
			}
		}
		// Clearing the selection makes onQuoteEvent ignore later quotes and makes a second close
		// do nothing.
		ccwSelectionData = null;
	}

	/**
	 * The whole table is refreshed rather than one row, because getValueAt reads each cell from
	 * the row bean at paint time. A match is looked for by comparing the quote's symbol with each
	 * selected basket symbol.
	 */
	public void onQuoteEvent(Quote q)
	{
		if(ccwSelectionData != null)
		{
			for(BasketSymbolStatus bss : ccwSelectionData.getListOfBSS())
			{
				if(bss.getSymbol().equals(q.getSymbol()))
				{
					if(!SwingUtilities.isEventDispatchThread())
					{
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								tableModel.fireTableDataChanged();
							}
						});
						break;
					}
					else
					{
						tableModel.fireTableDataChanged();
					}
				}
			}
		}
		
	}

	public void onSpecialActionEvent(Quote quote)
	{
	}

	Map<String, Editor> getId2EditorMap()
	{
		return id2EditorMap;
	}
}
