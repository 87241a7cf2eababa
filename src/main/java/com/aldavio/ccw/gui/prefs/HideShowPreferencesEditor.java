/*
 * Wraps an ItemChooser whose available list holds hidden ids and whose selected list holds shown
 * ids, and ties it to the owning CreateWavePreferencesEditor. Selecting an item in either list
 * loads that item's component preferences through the editor. Focusing one list clears the other's
 * selection, so only one list shows a selection at a time. When items are added to a list, the
 * editor's row maximum is reset to the shown count and the added items are reselected afterwards.
 */
package com.aldavio.ccw.gui.prefs;

import com.brirador.ui.ItemChooser;
import com.brirador.ui.SimpleComboBoxModel;

import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections.CollectionUtils;

class HideShowPreferencesEditor
{
	private CreateWavePreferencesEditor	editor;
	private ItemChooser					itemChooser	= new ItemChooser();

	HideShowPreferencesEditor(CreateWavePreferencesEditor editor)
	{
		this.editor = editor;
		addListeners();
	}

	JPanel getComponent()
	{
		return this.itemChooser;
	}

	/**
	 * After loading, the first shown item is selected, or the first hidden one when nothing is
	 * shown. That selection fires the list listener and so loads its preferences. JList ignores
	 * index 0 on an empty list.
	 */
	void setData(List<String> hidden, List<String> shown)
	{
		itemChooser.setData(hidden, shown);
		itemChooser.getSelectedJList().clearSelection();
		itemChooser.getAvailableJList().clearSelection();

		JList jList = itemChooser.getSelectedJList();
		if (CollectionUtils.isEmpty(itemChooser.getSelectedList()))
		{
			jList = itemChooser.getAvailableJList();
		}
		jList.setSelectedIndex(0);
		jList.requestFocus();

	}

	List<String> getHiddenList()
	{
		return itemChooser.getAvailableList();
	}

	List<String> getShownList()
	{
		return itemChooser.getSelectedList();
	}

	private void addListeners()
	{
		JList hidden = itemChooser.getAvailableJList();
		JList shown = itemChooser.getSelectedJList();

		hidden.addListSelectionListener(new HideShowListListener(hidden));
		hidden.addFocusListener(new HideShowListFocusListener(shown));
		hidden.getModel().addListDataListener(new AddListDataListener(hidden));

		shown.addListSelectionListener(new HideShowListListener(shown));
		shown.addFocusListener(new HideShowListFocusListener(hidden));
		shown.getModel().addListDataListener(new AddListDataListener(shown));
	}

	private class AddListDataListener implements ListDataListener
	{
		private JList			src;		// JList to which items are added

		private AddListDataListener(JList src)
		{
			this.src = src;
		}

		public void intervalAdded(ListDataEvent e)
		{
			int min = e.getIndex0();
			int max = e.getIndex1();
			final Set<String> addedSet = new HashSet<String>(max - min + 1);

			for (int i = min; i <= max; i++)
			{
				addedSet.add((String) src.getModel().getElementAt(i));
			}
			// Uses the shown list's size whichever list fired the event.
			editor.setupRowSpinnerMaxValue(itemChooser.getSelectedList().size());

			// Deferred so that indices are found by value in the model as it stands after the
			// current change finishes; all added items are then selected and the list is focused.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					SimpleComboBoxModel model = (SimpleComboBoxModel) src.getModel();
					int indices[] = new int[addedSet.size()];
					int j = 0;
					// Example: adding "B" and "D" to a model now ordered A, B, C, D gives indices
					// 1 and 3.
					for (int i = 0; i < model.getSize(); i++)
					{
						if (addedSet.contains((String) model.getElementAt(i)))
						{
							indices[j++] = i;
						}
					}

					src.setSelectedIndices(indices);
					src.requestFocus();
				}
			});

		}

		public void intervalRemoved(ListDataEvent e)
		{
		}

		public void contentsChanged(ListDataEvent e)
		{
		}

	}

	private static class HideShowListFocusListener extends FocusAdapter
	{
		private JList	complimentaryList;

		public HideShowListFocusListener(JList complimentaryList)
		{
			this.complimentaryList = complimentaryList;
		}

		public void focusGained(FocusEvent e)
		{
			this.complimentaryList.getSelectionModel().clearSelection();
		}
	}

	private class HideShowListListener implements ListSelectionListener
	{
		private JList	srcList;

		public HideShowListListener(JList srcList)
		{
			this.srcList = srcList;
		}

		public void valueChanged(final ListSelectionEvent e)
		{
			// Skips intermediate events while a selection gesture is in progress, so preferences
			// load once per finished change.
			if (e.getValueIsAdjusting())
			{
				return;
			}

			// Only the highest selected index is used, so selecting rows 2 and 5 loads the item at
			// 5. An empty selection gives -1 and is ignored.
			final int maxIndex = srcList.getMaxSelectionIndex();
			SimpleComboBoxModel model = (SimpleComboBoxModel) srcList.getModel();

			if (maxIndex < 0)
			{
				return;
			}

			String selection = (String) model.getElementAt(maxIndex);
			editor.resetPreferencesPanel(selection);

			// Scroll the selected item into view
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					Rectangle bounds = srcList.getCellBounds(maxIndex, maxIndex);
					if (bounds != null)
					{
						srcList.scrollRectToVisible(bounds);
					}
				}
			});

		}

	}
}
