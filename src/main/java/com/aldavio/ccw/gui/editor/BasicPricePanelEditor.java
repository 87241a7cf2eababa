/*
 * Builds the price row of the wave ticket: a quote-field combo box, a plus/minus sign button, a
 * price spinner and a delta-type combo box, laid out left to right. Data comes in through set or
 * setPricePanelData and goes out through get or getPricePanelData, which rebuilds a PricePanelData
 * from the quote type, the selected delta type and the signed spinner value. setSymbols derives
 * format parameters from the ticket's symbols, and these decide whether the ABS delta option is
 * offered and how the spinner formats, steps and bounds its value. The listeners keep that
 * formatting in step as the selections and the value change. Subclasses supply quote-type
 * handling, update and validation.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.base.Quant;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.neuron.gui.components.NumberField;
import com.brirador.neuron.gui.components.NumberSpinner;
import com.brirador.ui.PlusMinusButton;
import com.brirador.ui.SimpleComboBoxModel;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.gui.spinners.SpinnerUtilities;
import com.aldavio.ccw.gui.HideShowMediator;
import com.aldavio.ccw.gui.PropertyChangeInstaller;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.util.PriceFormat;
import com.aldavio.ccw.gui.util.PriceFormat.PriceFormattingStyle;
import com.aldavio.ccw.gui.util.PriceFormatParameters;
import com.aldavio.ccw.gui.util.WaveConstants.DeltaType;
import com.aldavio.ccw.gui.util.WaveConstants.PriceDestOption;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;
import com.aldavio.orderentry.data.PricePanelData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeSupport;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import org.apache.commons.lang.StringUtils;

/**
 * Common purpose base class for price panel for send wave ticket form.
 */
public abstract class BasicPricePanelEditor implements Editor, HideShowMediator, PropertyChangeInstaller
{
    /** Index of the absolute delta type option, which is removed when fractional pricing bases are mixed. */
    private static final int ABS_INDEX = 1;

    /**
     * Uses the runtime class, so log entries name the concrete subclass rather than this base
     * class.
     */
    protected final String CLASS_NAME = this.getClass().getName();

    protected boolean isBuy;
    protected String panelName;
    protected JPanel mainPanel;

    //quote type and delta type selection
    protected SimpleComboBoxModel priceComboBoxModel;
    protected SimpleComboBoxModel priceDeltaComboBoxModel;
    protected JComboBox quoteFieldsBox;
    protected JComboBox priceDeltaBox;

    //sign
    protected PlusMinusButton plusMinusButton;

    //delta
    protected NumberSpinner priceSpinner;

    /**
     * Read from the routing configuration only in setSymbols, so the fractional style cannot be
     * chosen before setSymbols has run.
     */
    protected boolean fractionalPricingEnabled = false;

    protected PriceFormat priceFieldFormat;
    /**
     * Starts as the shared decimal parameters and is replaced by an instance built from the symbol
     * set in setSymbols.
     */
    protected PriceFormatParameters currFormatParams = PriceFormatParameters.DECIMAL_FORMAT_PARAMS;

    protected PricePanelDataMediator propertyEventMediator;
    protected PriceDestOption priceDestOption;

    /**
     * Passed to currFormatParams.update whenever an ABS value changes; the caller's set is stored
     * as given, and close swaps in a new empty set.
     */
    private Set<String> symbols = new HashSet<String>();
    private final Color BORDER_COLOR = Color.gray;
    private final int BODER_THICKNESS = 1;
    /**
     * Holds the spinner's own lower bound, captured at creation, so that quote type 24 can restore
     * it after other quote types have clamped the minimum to 0.
     */
    private double minimumValueInSpinner = 0;

    /**
     * Only ABS deltas feed their magnitude back into the format parameters and trigger a reformat;
     * changes under BPS, TKS or the blank type are ignored. A null spinner value is treated as
     * 0.0.
     */
    private ChangeListener priceChangeListner = new ChangeListener()
    {
        public void stateChanged(ChangeEvent e)
        {
            Object selection = priceDeltaBox.getSelectedItem();
            if (DeltaType.ABS.displayName().equals(selection))
            {
                Number number = priceSpinner.getNumberValue();
                double delta = (number == null) ? 0.0 : number.doubleValue();
                currFormatParams.update(delta, symbols);
                updatePriceFormatStyleAndParams();
            }
        }
    };

    /** Verify input text is valid price. */
    protected InputVerifier priceFieldInputVerfifier = new InputVerifier()
    {
        // Parses the editor text with priceFieldFormat. On success it sets a gray border and
        // returns true; on failure it sets a red border, restores the last committed value and
        // returns false, which keeps focus in the field.
        public boolean verify(JComponent input)
        {
            boolean ret = false;

            JComponent component = input;
            if (input instanceof JSpinner)
            {
                component = ((JSpinner) input).getEditor();
            }

            JFormattedTextField formattedField = null;
            if (input instanceof JFormattedTextField)
            {
                formattedField = (JFormattedTextField) component;
            }

            if (formattedField != null)
            {
                String text = formattedField.getText();

                // Empty text is valid when the field allows null values.
                ret = (component instanceof NumberField) && (((NumberField) input).isAllowsNull())
                        && StringUtils.isEmpty(text);
                // Parses only when the empty-text shortcut above did not already accept the input.
                if (!ret)
                {
                    try
                    {
                        priceFieldFormat.parse(text);
                        ret = true;
                        priceSpinner.setBorder(BorderFactory.createLineBorder(BORDER_COLOR, BODER_THICKNESS));
                    }
                    catch (ParseException e)
                    {
                        priceSpinner.setBorder(BorderFactory.createLineBorder(Color.red, BODER_THICKNESS));
                        // Setting the field to its own current value replaces the unparsable text
                        // with the last committed value.
                        formattedField.setValue(formattedField.getValue());
                        Log.error(CLASS_NAME, "verify", "Exception occured while value extered in " + input.getName() + " : "
                                + e.getMessage(), e);
                    }
                }
            }

            return ret;
        }
    };
    /**
     * Item listener that clears the price field when a new quote field or delta type is selected.
     */
    protected ItemListener clearPriceFieldListener = new ItemListener()
    {
        // Any new selection in either combo box resets the spinner to zero. BPS and TKS get a Long
        // zero, and every other delta type gets a Double zero.
        public void itemStateChanged(ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                Object selection = priceDeltaBox.getSelectedItem();
                if (DeltaType.BPS.displayName().equals(selection) || DeltaType.TKS.displayName().equals(selection))
                {
                    priceSpinner.setValue(0L);
                }
                else
                {
                    priceSpinner.setValue(0.0);
                }
            }
        }
    };

    protected ItemListener priceTypeItemListener = new ItemListener()
    {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                // Quote type 24 is the only case that keeps the spinner's original minimum, and it
                // allows negative input only when that minimum is below zero. Every other quote
                // type clamps at 0.0 and rejects negatives. setSymbols repeats the same rule.
                if (getQuoteType() == 24)
                {
                    priceFieldFormat.setNegativeNumbersAllowed(Quant.less(minimumValueInSpinner, 0));
                    priceSpinner.setMinimum(minimumValueInSpinner);
                }
                else
                {
                    priceFieldFormat.setNegativeNumbersAllowed(false);
                    priceSpinner.setMinimum(0.0);
                }
            }
        }
    };

    /**
     * A new delta type changes the formatting style and the spinner step (see
     * updatePriceFormatStyleAndParams).
     */
    protected ItemListener priceDeltaItemListener = new ItemListener()
    {
        public void itemStateChanged(ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                updatePriceFormatStyleAndParams();
            }
        }
    };

    /**
     * Registered on the delta-type box, so leaving that box snaps the spinner value to the current
     * tick size.
     */
    protected FocusListener priceDeltaFocusListener = new FocusAdapter()
    {
        public void focusLost(FocusEvent e)
        {
            updatePriceAfterRounding();
        }
    };

    /**
     * Create <code>BasicPricePanelEditor</code>.
     * 
     * @param panelName
     * @param isBuy
     */
    public BasicPricePanelEditor(String panelName, boolean isBuy)
    {
        this.isBuy = isBuy;
        this.panelName = panelName;
        // Components must exist before layout and before addListeners, because both refer to the
        // fields that initComponents assigns.
        initComponents();
        layoutComponents();
        addListeners();
        // The mediator is created last and receives this fully wired editor.
        propertyEventMediator = new PricePanelDataMediator(this);
    }

    /**
     * Inittlize components.
     */
    protected void initComponents()
    {
        // Sell panels append "Sell" so their component names differ from the buy panel's. For
        // example, panelName "Limit" gives "LimitSell Price" on the sell side and "LimitPrice" on
        // the buy side.
        String prefix = panelName + (isBuy ? "" : "Sell");

        mainPanel = new JPanel(new GridBagLayout());

        // quote fields box
        priceComboBoxModel = new SimpleComboBoxModel();
        quoteFieldsBox = new JComboBox(priceComboBoxModel);
        quoteFieldsBox.setName(prefix + "Quote Fields");

        /*
         * Format: prices may be shown as decimal, integer or fractional values.
         */
        priceFieldFormat = new PriceFormat();
        // The formatter delegates to the same PriceFormat instance, so later style and parameter
        // changes on priceFieldFormat affect how the spinner text is shown and parsed.
        NumberFormatter formatter = new NumberFormatter();
        formatter.setFormat(priceFieldFormat);

        priceSpinner = NumberSpinner.createPriceSpinner();
        // Read before any setMinimum call, so the spinner's original lower bound is kept for quote
        // type 24.
        minimumValueInSpinner = (Double) priceSpinner.getMinimum();
        SpinnerUtilities.addSelectAllFocusListener(priceSpinner);
        priceSpinner.setName(prefix + "Price");

        priceSpinner.addChangeListener(priceChangeListner);

        // Add input verifier
        priceSpinner.getNumberEditor().getTextField().setInputVerifier(priceFieldInputVerfifier);

        // Formatter based on the price format; input validation is done by the InputVerifier (above)
        priceSpinner.getNumberEditor().setFormatter(formatter);

        // plus-minus
        plusMinusButton = new PlusMinusButton();
        plusMinusButton.setName(prefix + "Plus Minus");

        List<String> deltaTypes = new ArrayList<String>();
        // The blank entry takes index 0 and means no delta type is chosen; updatePriceDeltaOptions
        // treats index 1 as the ABS slot.
        deltaTypes.add("");
        deltaTypes.addAll(DeltaType.displayNames());

        // price delta
        priceDeltaComboBoxModel = new SimpleComboBoxModel(deltaTypes);
        priceDeltaBox = new JComboBox(priceDeltaComboBoxModel);
        priceDeltaBox.setName(prefix + "PriceDelta");
    }

    protected void addListeners()
    {
        quoteFieldsBox.addItemListener(clearPriceFieldListener);
        quoteFieldsBox.addItemListener(priceTypeItemListener);

        priceDeltaBox.addItemListener(clearPriceFieldListener);
        priceDeltaBox.addItemListener(priceDeltaItemListener);
        priceDeltaBox.addFocusListener(priceDeltaFocusListener);
    }

    /**
     * Layout component in panel.
     */
    protected void layoutComponents()
    {
        // Each add uses the default relative grid position, so the four components go into one
        // row. Extra width is shared in the ratio 1.2 : 0.5 : 1.8 : 0.2.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;

        // ///////////////////
        // quote fields box
        // ///////////////////
        c.weightx = 1.2;

        quoteFieldsBox.setMinimumSize(new Dimension(70, 20));
        mainPanel.add(quoteFieldsBox, c);

        // ////////////////////
        // plus minus button
        // ////////////////////
        c.weightx = 0.5;

        plusMinusButton.setMargin(new Insets(0, 0, 0, 0));
        plusMinusButton.setMinimumSize(new Dimension(20, 20));
        // Equal minimum and maximum sizes fix the sign button at 20x20.
        plusMinusButton.setMaximumSize(new Dimension(20, 20));
        mainPanel.add(plusMinusButton, c);

        // ////////////////////
        // price spinner
        // ///////////////////
        c.weightx = 1.8;

        priceSpinner.setMinimumSize(new Dimension(80, 20));
        mainPanel.add(priceSpinner, c);

        // ////////////////
        // price delta box
        // ////////////////
        c.weightx = 0.2;

        priceDeltaBox.setMinimumSize(new Dimension(40, 20));
        mainPanel.add(priceDeltaBox, c);
    }

    /**
     * A null value is ignored, and any type other than PricePanelData throws
     * PreferencesNotAppliedException.
     */
    public void set(Object value)
    {
        if (value == null)
        {
            return;
        }

        if (value instanceof PricePanelData)
        {
            setPricePanelData((PricePanelData) value);
        }
        else
        {
            throw new PreferencesNotAppliedException("Incompatible Class: " + value.getClass().getName());
        }
    }

    /**
     * Returns null while the panel is not editable (see getPricePanelData).
     */
    public PricePanelData get()
    {
        return getPricePanelData();
    }

    public void setEditable(boolean editable)
    {
        quoteFieldsBox.setEnabled(editable);
        plusMinusButton.setEnabled(editable);
        priceSpinner.setEnabled(editable);
        priceDeltaBox.setEnabled(editable);
    }

    public JComponent getEditorComponent()
    {
        return mainPanel;
    }

    /**
     * Reads only the quote box, because setEditable enables or disables all four components
     * together.
     */
    public boolean isEditable()
    {
        return quoteFieldsBox.isEnabled();
    }

    /********************************************************************************
     * 
     * for HideShowMediator
     * 
     ********************************************************************************/
    public HideShowResult process(CreateWaveSymbolData data, String preferredName)
    {
        // if there is a single type of side, then
        // editors intending to edit buy side will be provided with data
        // and vice versa
        if (data.isSingleSided())
        {
            // With single-sided data, only the panel whose side matches is shown, and it keeps its
            // own panelName as the prefix; for example, buy-only data shows the buy panel and
            // hides the sell panel.
            return new HideShowResult(isBuy == data.isBuy(), panelName);
        }

        // always show,
        // use preferredName as the prefix
        return new HideShowResult(true, preferredName);
    }

    /********************************************************************************
     * 
     * for HideShowMediator -ENDs
     * 
     ********************************************************************************/

    public abstract void update(CreateWaveSymbolData data, String preferredName, String side);

    /**
     * Performs validation on the panel.
     * 
     * @param data
     * @param side
     * @return the validation result
     */
    public abstract String validate(CreateWaveSymbolData data, String side);

    public abstract void setQuoteType(int quoteType);

    public abstract void setQuoteType(int quoteType, String quoteTypeName);

    public abstract int getQuoteType();

    public abstract String getQuoteTypeName();

    /**
     * The spinner value is set last because changing the delta type or quote type fires
     * clearPriceFieldListener, which resets the spinner to zero. Quote type 32 also passes its
     * quote type name.
     */
    public void setPricePanelData(PricePanelData priceData)
    {
        double delta = priceData.getDelta();
        plusMinusButton.setPlus(delta >= 0);
        setPriceDeltaType(priceData.getDeltaType());
        if (priceData.getQuoteType() == 32)
            setQuoteType(priceData.getQuoteType(), priceData.getQuoteTypeName());
        else
            setQuoteType(priceData.getQuoteType());
        // For quote type 24, the sign is forced to plus and the signed delta goes into the
        // spinner. A negative delta is accepted only if the spinner minimum is below zero: -0.5
        // with a minimum of 0 throws. Other quote types split the sign off: -0.5 sets minus on the
        // button and 0.5 in the spinner.
        if (24 == priceData.getQuoteType())
        {
            plusMinusButton.setPlus(true);
            if (Quant.equals(delta, Math.abs(delta)) || Quant.less(minimumValueInSpinner, 0))
            {
                priceSpinner.setValue(delta);
            }
            else
            {
                throw (new PreferencesNotAppliedException("Unsupported Value:" + String.valueOf(delta)));
            }
        }
        else
        {
            priceSpinner.setValue(Math.abs(delta));
        }
    }

    /**
     * Returns null when disabled, so a disabled panel contributes no price data.
     */
    public PricePanelData getPricePanelData()
    {
        if (!isEditable())
        {
            return null;
        }

        return new PricePanelData(getQuoteType(), getDeltaType(), getDelta(), getQuoteTypeName());
    }

    /**
     * The order matters: the parameters and the fractional flag must be set before
     * updatePriceDeltaOptions and the style update read them, and the spinner bounds are then
     * re-applied for the current quote type.
     */
    public void setSymbols(Set<String> symbols)
    {
        this.symbols = symbols;
        currFormatParams = new PriceFormatParameters(symbols);
        fractionalPricingEnabled = RoutingOptionsConfigManager.getInstance().isFractionalPricingEnabled();
        updatePriceDeltaOptions();
        updatePriceFormatStyleAndParams();

        if (getQuoteType() == 24)
        {
            priceFieldFormat.setNegativeNumbersAllowed(Quant.less(minimumValueInSpinner, 0));
            priceSpinner.setMinimum(minimumValueInSpinner);
        }
        else
        {
            priceFieldFormat.setNegativeNumbersAllowed(false);
            priceSpinner.setMinimum(0.0);
        }
    }

    public String getQuoteFieldString()
    {
        return (String) quoteFieldsBox.getSelectedItem();
    }

    /**
     * Rounds to the tick size first, then applies the sign; a spinner value of 0.25 with minus
     * selected returns -0.25. A null value counts as 0.
     */
    public double getDelta()
    {
        updatePriceAfterRounding();

        Number number = priceSpinner.getNumberValue();
        double delta = (number == null) ? 0.0 : number.doubleValue();

        return ((plusMinusButton.isMinus() ? -1 : 1) * delta);
    }

    public int getDeltaType()
    {
        return DeltaType.value((String) priceDeltaBox.getSelectedItem());
    }

    public void clear()
    {
        // nothing
    }

    public String getPanelName()
    {
        return panelName;
    }

    public void init(Object state)
    {
        // do nothing
    }
    
    /**
     * Restores the normal gray border and empties the symbol set; the format parameters and
     * selections are left as they are.
     */
    public void close()
    {
        // reset the border of spinner to origien.. 
        priceSpinner.setBorder(BorderFactory.createLineBorder(BORDER_COLOR, BODER_THICKNESS));
        symbols = new HashSet<String>();
    }

    public void install(String propertyName, PropertyChangeSupport pcs)
    {
        propertyEventMediator.install(propertyName, pcs);
    }

    public void uninstall()
    {
        propertyEventMediator.uninstall();
    }

    public PriceDestOption getPriceDestOption()
    {
        return priceDestOption;
    }

    /**
     * Validation runs only when the panel is editable and either the data is double-sided or its
     * side matches this panel.
     */
    protected boolean isValidationRequired(CreateWaveSymbolData data)
    {
        return ((isEditable()) && (!(data.isSingleSided()) || (isBuy == data.isBuy())));
    }

    /**
     * With fractional pricing enabled and mixed fractional bases, ABS is removed. Otherwise it is
     * re-inserted at index 1, unless it is already there, so repeated calls do not add duplicates.
     */
    private void updatePriceDeltaOptions()
    {
        String absDispName = DeltaType.ABS.displayName();
        if (fractionalPricingEnabled && currFormatParams.isFractionalPriceBaseMix())
        {
            priceDeltaComboBoxModel.removeElement(absDispName);
        }
        else if (!absDispName.equals(priceDeltaComboBoxModel.getElementAt(ABS_INDEX)))
        {
            priceDeltaComboBoxModel.insertElementAt(absDispName, ABS_INDEX);
        }
    }

    /**
     * BPS uses the decimal style and TKS the integer style; both use the default decimal
     * parameters and a step of 1, and both return early. Any other selection (ABS or blank) uses
     * currFormatParams and its tick size as the step. The style is fractional only when fractional
     * pricing is enabled, ABS is selected and the base is not -2; otherwise it is decimal.
     */
    private void updatePriceFormatStyleAndParams()
    {
        PriceFormattingStyle style = PriceFormattingStyle.DECIMAL;
        PriceFormatParameters params = PriceFormatParameters.DECIMAL_FORMAT_PARAMS;

        Object selection = priceDeltaBox.getSelectedItem();

        if (DeltaType.BPS.displayName().equals(selection))
        {
            style = PriceFormattingStyle.DECIMAL;
            priceSpinner.setStep(1);
            priceFieldFormat.setStyleAndParamaters(style, params);
            return;
        }
        else if (DeltaType.TKS.displayName().equals(selection))
        {
            style = PriceFormattingStyle.INTEGER;
            priceSpinner.setStep(1);
            priceFieldFormat.setStyleAndParamaters(style, params);
            return;
        }

        if (fractionalPricingEnabled && DeltaType.ABS.displayName().equals(selection) && currFormatParams.getBase() != -2)
        {
            style = PriceFormattingStyle.FRACTIONAL;
        }

        params = currFormatParams;
        priceFieldFormat.setStyleAndParamaters(style, params);
        priceSpinner.setStep(currFormatParams.getTickSize());
        currFormatParams.setQuoteType(this.getQuoteType());
    }

    /**
     * If ABS is requested but has been removed from the options, TKS is selected instead.
     */
    private void setPriceDeltaType(int deltaType)
    {
        String deltaTypeDisplay = DeltaType.displayName(deltaType);

        String absDisplay = DeltaType.ABS.displayName();
        if (absDisplay.equals(deltaTypeDisplay) && !absDisplay.equals(priceDeltaComboBoxModel.getElementAt(ABS_INDEX)))
        {
            deltaTypeDisplay = DeltaType.TKS.displayName();
        }

        priceDeltaBox.setSelectedItem(deltaTypeDisplay);
    }

    /**
     * Rounds the field's committed value with formatTickSize, then sets and commits it. If the
     * value is not a Double or rounding fails, the original value is put back and the error is
     * logged.
     */
    public void updatePriceAfterRounding()
    {
        Object value = priceSpinner.getNumberEditor().getTextField().getValue();
        try
        {
            value = priceFieldFormat.formatTickSize((Double) value);
            priceSpinner.setValue(value);
            priceSpinner.commitEdit();
        }
        catch (Exception ex)
        {
            priceSpinner.setValue(value);
            Log.error(CLASS_NAME, "updatePriceAfterRounding", ex.getMessage());
        }
    }

    /**
     * Determine whether an editor is appropriate for whatever is passed in.
     * 
     * @param data Current wave data.
     * @param side Basket Side to determine whether conditions warrant this price panel visible.
     */
    protected boolean shouldEnableEditor(CreateWaveSymbolData data, String side)
    {
        // Writes this panel's side code into the format parameters as a side effect, before any of
        // the early returns below.
        currFormatParams.setSide(isBuy ? "1" : "2");

        // In index mode, when index basket sides are unsupported or one concrete side is chosen,
        // only the panel matching the chosen side is enabled.
        if (data.isIndexMode())
        {
            if (!RoutingOptionsConfigManager.getInstance().isIndexBasketSideSupported() || !BasketSidesEditor.SIDE_DISPLAY_MULTIPLE_BAKSET.equals(side))
            {
                return (isBuy == Fields.isBuySide(side));
            }
        }

        // With mixed sides ("*"), single-sided data enables the panel matching the data's side,
        // and double-sided data enables both panels. With a concrete side, double-sided data
        // enables both panels, and single-sided data enables only the panel matching the chosen
        // side.
        if (BasketSidesEditor.SIDE_DISPLAY_MULTIPLE_BAKSET.equals(side))
        {
            return (data.isSingleSided()) ? (isBuy == data.isBuy()) : true;
        }
        else
        {
            return ((!data.isSingleSided() || (isBuy == Fields.isBuySide(side))));
        }
    }
}
