/*
 * Combo-box editor for quantity options tied to one basket type, listing the given items as
 * extended by addEmptyStringToArray. process reports the box shown under the preferred name only
 * when the wave data's basket type matches and returns null otherwise, and close resets the
 * selection to the first entry.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.ui.SimpleComboBoxModel;
import com.aldavio.ccw.gui.ComponentUtil;
import com.aldavio.ccw.gui.HideShowMediator;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;

import java.util.Arrays;

import javax.swing.JComboBox;

public class QuantityOptionsEditor
    extends ComboBoxEditor
    implements HideShowMediator
{
    private SimpleComboBoxModel qtyOptComboBoxModel;

    /**
     * Fixed at construction; the only value process compares against the data.
     */
    private int basketType;

    public QuantityOptionsEditor(final String ComboBoxName, final String[] items,
                                 final int basketType)
    {

        this.basketType = basketType;

        final String[] newItems = (String[])addEmptyStringToArray(items);

        this.qtyOptComboBoxModel = new SimpleComboBoxModel();
        qtyOptComboBoxModel.replaceAll(Arrays.asList(newItems));

        this.comboBox = new JComboBox(qtyOptComboBoxModel);

        ComponentUtil.makeShrinkable(comboBox);

        comboBox.setName(ComboBoxName);
    }

    public String get()
    {
        return (String)super.get();
    }

    public SimpleComboBoxModel getComboBoxModel()
    {
        return qtyOptComboBoxModel;
    }

    public HideShowResult process(final CreateWaveSymbolData data, final String preferredName)
    {

        // hide when it's not the matching quantity type
        if(basketType == data.getBasketType())
        {
            return new HideShowResult(true, preferredName);
        }
        return null;

    }

    public void close()
    {
        // Resets to the first entry only when the list holds more than one; with one entry the
        // selection is left as is.
        if(qtyOptComboBoxModel.getSize() > 1)
        {
            comboBox.setSelectedIndex(0);
        }
    }
}
