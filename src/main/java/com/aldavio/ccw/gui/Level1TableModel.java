/*
 * Backs the level-1 quote table with one row per symbol, each row holding a PWQuoteBean. Columns
 * are pairs of display name and property name. getValueAt asks the row's bean for the field named
 * by the column's property name. init must be called before use, and setSymbols before any rows
 * appear. All cells are read-only.
 */
package com.aldavio.ccw.gui;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.aldavio.ccw.util.PWQuoteBean;
import com.aldavio.ccw.util.QuoteConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Level1TableModel extends DefaultTableModel
{
    private static final long serialVersionUID = 20120614123933001L;
    /**
     * Static, so it is shared by all instances and rebuilt by each init call.
     */
    private static String[][] allColumns;
    private String[][] columns;
    
    private List<PWQuoteBean> pQuoteFieldsBeans;
    @Override
    public int getColumnCount()
    {
        return getColumns().length;
    }
    @Override
    public String getColumnName(int pColumn)
    {
        return getColumns()[pColumn][0];
    }
    protected String[][] getColumns()
    {
        return columns;
    }
    
    public String getFieldName(int pColumn)
    {
        return getColumns()[pColumn][1];
    }
    
    protected PWQuoteBean getQuoteFieldsBean(int pRow)
    {
        return pQuoteFieldsBeans.get(pRow);
    }
    @Override
    public Object getValueAt(int pRow, int pColumn)
    {
        PWQuoteBean lQuoteFieldsBean = getQuoteFieldsBean(pRow);
        // A null bean in the list yields a null cell, which the panel renders as "".
        return lQuoteFieldsBean == null ? null : lQuoteFieldsBean.getFieldValue(getFieldName(pColumn));
    }
    
    public void init()
    {
        // Column order follows the iteration order of dispNameToPropName.
        allColumns = new String[QuoteConstants.dispNameToPropName.size()][2];
        Set<Map.Entry<String, String>> entries = QuoteConstants.dispNameToPropName.entrySet();
        Iterator<Map.Entry<String, String>> entriesIterator = entries.iterator();
        int i = 0;
        while(entriesIterator.hasNext())
        {
        	Map.Entry<String, String> mapping = entriesIterator.next();
        	allColumns[i][0] = mapping.getKey();
			allColumns[i][1] = mapping.getValue();
        	i++;
        }
        
        List<String> colFromConfig = com.brirador.ccw.generic.util.RoutingOptionsConfigManager.getInstance().getLevel1DataColumns();
        String[][] configColumns = new String[colFromConfig.size()][2];
        i = 0;
        for(String col : colFromConfig)
        {
        	configColumns[i][0] = col;
        	// A configured name with no mapping is used as its own property name.
        	configColumns[i][1] = QuoteConstants.dispNameToPropName.get(col) != null ? QuoteConstants.dispNameToPropName.get(col): col;
        	i++;
        }
        // A non-empty configured list takes precedence; an empty one falls back to every mapped
        // field.
        setColumns(! com.brirador.ccw.generic.util.RoutingOptionsConfigManager.getInstance().getLevel1DataColumns().isEmpty() ? configColumns :allColumns); 
    }
    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
    protected void setColumns(String[][] pColumns)
    {
        columns = pColumns;
    }
    
    protected void setQuoteFieldsBean(List<PWQuoteBean> pQuoteFieldsBeans)
    {
        this.pQuoteFieldsBeans = pQuoteFieldsBeans;
    }
    /**
     * Replaces all rows at once with a fresh bean per symbol, keeping the collection's order; an
     * empty collection leaves zero rows. The caller must fire the change event.
     */
    public void setSymbols(Collection<String> symbols) throws Exception
    {
    	List<PWQuoteBean> pQuoteFieldsBeans = new ArrayList<PWQuoteBean>();
    	for (String symbol : symbols)
        {
            pQuoteFieldsBeans.add(new PWQuoteBean(symbol));

        }
        setQuoteFieldsBean(pQuoteFieldsBeans);
    }
    public int getRowCount()
    {
    	// Before the first setSymbols the list is null, so the table shows no rows.
    	return pQuoteFieldsBeans != null ? pQuoteFieldsBeans.size() : 0; 
    }
    @Override
    public String toString()
    {
        return new ToStringBuilder(this).appendSuper(super.toString()).append("columns", columns).append(
                "quoteFieldsBean", pQuoteFieldsBeans).toString();
    }
}
