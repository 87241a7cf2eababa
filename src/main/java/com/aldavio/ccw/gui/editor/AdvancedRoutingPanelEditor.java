/*
 * Wraps a routing panel editor with two checkboxes: one to default to the last destination and one
 * to also default to the last algorithm strategy. The strategy checkbox is usable only while the
 * destination checkbox is selected; a listener enables it and clears it when the destination box
 * is turned off. Values move in and out as a three-element Object array: destination flag, routing
 * data, strategy flag.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.utils.Log;
import com.brirador.utils.gui.LayoutUtilities;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.library.ui.editor.Editor;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AdvancedRoutingPanelEditor implements Editor{
	
	private RoutingPanelEditor routingPanelEditor;
	private JCheckBox lastBssDestCheckBox;
	private JCheckBox lastDestStratCheckBox;
	
	public AdvancedRoutingPanelEditor()
	{
		routingPanelEditor = new RoutingPanelEditor();
		lastBssDestCheckBox = new JCheckBox("Default to last BSS Destination");
		// Starts disabled because the destination checkbox starts unselected.
		lastDestStratCheckBox = new JCheckBox("Default to last BSS Algorithm Strategy");
		lastDestStratCheckBox.setEnabled(false);
		lastBssDestCheckBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean lastDestSelected = lastBssDestCheckBox.isSelected();
				lastDestStratCheckBox.setEnabled(lastBssDestCheckBox.isSelected());
				//Reset lastDestStrat when the last destination default is turned off
				if(!lastDestSelected)
					lastDestStratCheckBox.setSelected(false);
			}			
		});
	}
	
	/**
	 * NOTE: This expects an object[] of size 3 which will have a 
	 * boolean (lastBssDest), a RoutingData object and a boolean (default to last dest strategy)
	 */
	public void set(Object value)
	{
		if(value == null) return;
		
		// A value that is not an array, or has fewer than two elements, is logged and ignored
		// rather than thrown.
		if(!(value instanceof Object[]) || ((Object[])value).length < 2)
		{
			String toString = ToStringBuilder.reflectionToString(value);
			Log.notice(this.getClass().getName(),"set","Incompatible Object: " + toString + " with editor.");
			return;
		}
		
		Object[] obj = (Object[])value;
		// A non-Boolean first element counts as false.
		boolean select = obj[0] instanceof Boolean && ((Boolean)obj[0]).booleanValue();
		lastBssDestCheckBox.setSelected(select);
		routingPanelEditor.set(obj[1]);
		// The third element is optional, so two-element arrays are accepted and leave the strategy
		// box unselected.
		select = obj.length > 2 && obj[2] instanceof Boolean && ((Boolean)obj[2]).booleanValue();
		lastDestStratCheckBox.setSelected(select); 
	}
	
	/**
	 * See set method for a description of the Object[]
	 */
	public Object[] get() throws Exception
	{
		Object[] obj = new Object[3];
		obj[0] = lastBssDestCheckBox.isSelected();
		obj[1] = routingPanelEditor.get();
		// The strategy flag is reported as true only when the destination flag is also set, so the
		// two stay consistent even if both were selected before the destination box changed.
		obj[2] = lastBssDestCheckBox.isSelected() && lastDestStratCheckBox.isSelected();
		return obj;
	}
	
	public JComponent getEditorComponent()
	{
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 1, 5));
		bottomPanel.add(lastBssDestCheckBox);
		bottomPanel.add(Box.createHorizontalStrut(10));
		bottomPanel.add(lastDestStratCheckBox);
		
		JPanel panel = new JPanel(new GridLayout(2, 1));
		panel.add(routingPanelEditor.getEditorComponent());
		panel.add(bottomPanel);
		
		// Lays the routing editor above the checkbox row in a single compact column.
		LayoutUtilities.makeCompactGrid(panel, 1);
		
		return panel;
	}
	
	public void clear()
	{
		// ignored
	}

	public void close()
	{
		// ignored
	}

	public void init(Object state)
	{
		// ignored
	}
	
	public boolean isEditable()
	{
		return true;
	}
	
	public void setEditable(boolean editable)
	{
		// The strategy checkbox is not touched here; its enabled state is driven only by the
		// destination checkbox listener.
		lastBssDestCheckBox.setEnabled(editable);
		routingPanelEditor.setEditable(editable);
	}
	
	public static final Object[] getDefault() {
		Object[] defaultValue = new Object[3];
		defaultValue[0] = Boolean.FALSE;
		// The default is the "Specific" routing with "PAPER", and both checkboxes are off.
		defaultValue[1] = new RoutingData("Specific", "PAPER");
		defaultValue[2] = Boolean.FALSE;
		return defaultValue;
	}

	public static void main(String[] args)
	{
		JFrame frame = new JFrame("routing panel");
		// DISPOSE_ON_CLOSE closes only this window rather than exiting the JVM.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		Editor editor = new AdvancedRoutingPanelEditor();
		frame.add(editor.getEditorComponent());
		frame.pack();
		frame.setVisible(true);
	}
}
