/*
 * Takes baskets, basket symbol statuses (BSS) or tickets, screens them, and opens one shared
 * create-wave dialog. The basket and BSS paths flatten their input to a BSS list, apply the
 * configured symbol selector and join the generic path. The generic path checks the input type,
 * wraps what survives in CCWSelectionData and runs SymbolValidator. The last stage runs on the
 * Swing event thread, where it initializes the component manager, runs the default and configured
 * validators, filters symbols, and updates and shows the dialog, which is created on first use and
 * reused afterwards. The public show methods, except the two-argument showCreateWaveDialog, catch
 * exceptions, log them and report them through ErrorMessages.
 */
package com.aldavio.ccw.gui;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.ErrorMessages;
import com.brirador.utils.Log;
import com.aldavio.ccw.config.CCWConfigManager;
import com.aldavio.ccw.eventmanager.CCWComponentManager;
import com.aldavio.ccw.exec.SymbolValidator;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferences;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.utils.filter.ISymbolFilter;
import com.aldavio.utils.symbol.DefaultSymbolHandler;
import com.aldavio.utils.symbol.ISymbolSelector;
import com.aldavio.utils.symbol.ISymbolValidator;
import com.aldavio.utils.symbol.SymbolValidationException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.collections.CollectionUtils;

/**
 * This class invokes the CCW create wave dialog for baskets, basket symbols and inbound tickets.
 */
@SuppressWarnings({"unchecked"})
public final class CreateWaveDialogManager {

    // Eagerly created singleton; the constructor is private.
    private  static final CreateWaveDialogManager INSTANCE = new CreateWaveDialogManager();
    public static final String CLASS_NAME = CreateWaveDialogManager.class.getName();

    // Created lazily by getCreateWaveDialog(List) and kept for every later launch; reads and
    // writes are synchronized on this manager.
    private CreateWaveDialog ccwDialog;

    private CreateWaveDialogManager() {
    }

    public static CreateWaveDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     *  This method is for generic GUI to invoke create wave dialog, looking at all types of object pass.
     *
     * @param inputObjects - Instances of Basket, BasketSymbolStatus or Ticket
     */
    public void showCreateWaveDialog(List<?> inputObjects) {
        try {
            // Delegates to the throwing overload with no custom preference and turns any exception
            // into a logged error plus a message to the user.
            showCreateWaveDialog(inputObjects, null);
        } catch (Exception e) {
            Log.error(CLASS_NAME, "showBasketCreateWaveDialog", "Failed to launch create wave dialog.", e);
            ErrorMessages.showError(e.getMessage());
        }
    }


    /**
     * This method is for generic GUI to invoke create wave dialog.
     *
     * @param inputObjects - Instances of Basket, BasketSymbolStatus or Ticket
     *
     * @throws Exception
     */
    public void showCreateWaveDialog(List<?> inputObjects, ICreateWavePreferences customPreference)
            throws Exception {

        // validate returns null when nothing can be routed; for inbound tickets it returns only the
        // valid ones, and the list built here is made from them.
        inputObjects = validate(inputObjects);
        // A null here means validate has already shown the reason to the user, so nothing more is
        // reported.
        if (inputObjects != null) {
            CCWSelectionData ccwSelectionData = new CCWSelectionData(inputObjects);
            // When SymbolValidator returns null, no dialog is opened.
            ccwSelectionData = SymbolValidator.validateSymbols(ccwSelectionData);
            if (ccwSelectionData != null) {
                showCreateWaveDialog(ccwSelectionData, customPreference);
            }
        }
    }

    /**
     * This method is specifically to invoke **basket routing** for CCW
     *
     * @param baskets - collection Baskets for routing.
     */
    public void showBasketCreateWaveDialog(List<Basket> baskets) {
        try {
            // CollectionUtils.isEmpty treats a null list the same as an empty one.
            if (CollectionUtils.isEmpty(baskets)) {
                ErrorMessages.showErrorByKey("abasket.no_baskets_selected.create_wave");
                return;
            }

            // Flattens the baskets in order; two baskets holding 3 and 5 status symbols give a
            // list of 8 BSS.
            List<BasketSymbolStatus> listOfBSS = new ArrayList<BasketSymbolStatus>();
            for (Basket basket : baskets) {
                listOfBSS.addAll(basket.getStatusSymbols());
            }

            Log.debug(CLASS_NAME, "showBasketCreateWaveDialog",
                    "Get the corresponding bss from selected baskets and passing them to CCWSelectionData" +
                            ", Baskets: " + baskets +
                            " Bss: " + listOfBSS);

            // The baskets themselves are not passed on; the BSS path rebuilds the selection from
            // the symbols.
            showBssCreateWaveDialog(listOfBSS);

        } catch (Exception e) {
            Log.error(CLASS_NAME, "showBasketCreateWaveDialog", "Failed to launch create wave dialog.", e);
            ErrorMessages.showError(e.getMessage());
        }

    }

    /**
     * This method is specifically to invoke **basket symbol (bss) routing** for CCW
     *
     * @param bsses - collection Basket symbol status.
     */
    public void showBssCreateWaveDialog(List<BasketSymbolStatus> bsses) {

        showBssCreateWaveDialog(bsses, null);
    }

    /**
     * This method is specifically to invoke **basket symbol (bss) routing** for CCW
     *
     * @param bsses
     * @param customPreference
     */
    public void showBssCreateWaveDialog(List<BasketSymbolStatus> bsses,
                                        ICreateWavePreferences customPreference) {
        try {
            if (CollectionUtils.isEmpty(bsses)) {
                ErrorMessages.showErrorByKey("basketdetail.no_symbols.create_wave");
                return;
            }

            // The configured selector may narrow the list. If it empties the list, the generic
            // path's validate reports that no symbols were selected.
            ISymbolSelector symbolSelector = CCWConfigManager.getInstance().getSymbolSelector();
            bsses = symbolSelector.select(bsses);

            showCreateWaveDialog(bsses, customPreference);

        } catch (Exception e) {
            Log.error(CLASS_NAME, "showBssCreateWaveDialog", "Failed to launch create wave dialog.", e);
            ErrorMessages.showError(e.getMessage());
        }
    }

    private void showCreateWaveDialog(final CCWSelectionData ccwSelectionData,
                                      final ICreateWavePreferences customPreference) {
        // All remaining work, including dialog creation, runs inside this Runnable, which runInEDT
        // hands to the Swing event thread.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // Initialization runs before any validation, so it runs even when validation
                    // later aborts the launch.
                    CCWComponentManager.getInstance().initialize();

                    List<BasketSymbolStatus> bssList = ccwSelectionData.getListOfBSS();

                    try {
                        //getting default Validator
                        DefaultSymbolHandler ccwSymbolHandler = CCWConfigManager.getInstance().getDefaultCCWSymbolHandler();
                        // The default handler validates before the configured validator, and both
                        // see the full selection. The first SymbolValidationException from either
                        // shows an error dialog and stops the launch.
                        ccwSymbolHandler.validate(ccwSelectionData.getListOfBSS());
                        //getting symbol validator from config
                        ISymbolValidator symbolValidator = CCWConfigManager.getInstance().getSymbolValidator();
                        symbolValidator.validate(ccwSelectionData.getListOfBSS());

                    } catch (SymbolValidationException s) {
                        Log.error(CLASS_NAME, "showCreateWaveDialog", "Error occured while validating symbols :" + s.getMessage());
                        MultiMonitorOptionPane.showMessageDialog(MainPTSFrame.getInstance(),
                                s.getMessage(), "Symbol Validation Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    //getting Symbol filter from config
                    ISymbolFilter symbolFilter = CCWConfigManager.getInstance().getSymbolFiter();
                    // The filter returns the symbols to keep; retainBss then shrinks the selection
                    // data so later getListOfBSS calls see only those.
                    bssList = symbolFilter.filter(ccwSelectionData.getListOfBSS());

                    //retaining the symbol which are matched after filtering
                    ccwSelectionData.retainBss(bssList);

                    // If filtering removed every symbol, an error dialog is shown instead of the
                    // wave dialog.
                    if (CollectionUtils.isNotEmpty(ccwSelectionData.getListOfBSS())) {
                        // The basket list matters only when the dialog is first built; later
                        // launches reuse the existing dialog and depend on update to carry the new
                        // selection.
                        CreateWaveDialog ccwDialog =
                                getCreateWaveDialog(ccwSelectionData.getListOfBaskets());
                        ccwDialog.update(ccwSelectionData, customPreference);
                        ccwDialog.show();
                    } else {
                        MultiMonitorOptionPane.showMessageDialog(MainPTSFrame.getInstance(),
                                "No valid Symbols found. Please select the valid Symbols before launching Custom Create Wave",
                                "Error", JOptionPane.ERROR_MESSAGE);
                    }

                } catch (Exception e) {
                    // Any other failure inside the event-thread task is shown and logged here,
                    // because nothing propagates back to the caller.
                    ErrorMessages.showError(e.getMessage());
                    Log.error(CLASS_NAME, "showCreateWaveDialog", e.getMessage(), e);
                }
            }
        };
        SimpleExecutorServices.runInEDT(runnable);
    }

    // Synchronized lazy creation, so at most one dialog is ever built for this manager.
    private synchronized CreateWaveDialog getCreateWaveDialog(List<Basket> basketList) {
        if (ccwDialog == null) {
            ccwDialog = new CreateWaveDialog(MainPTSFrame.getInstance(), basketList);
        }
        return ccwDialog;
    }

    // Returns null until the first successful launch has created the dialog.
    public synchronized CreateWaveDialog getCreateWaveDialog() {
        return this.ccwDialog;
    }

    // Sorts tickets three ways: no basket (unstaged), an index basket, or usable. With one ticket
    // of each kind, only the usable one is returned and no message appears.
    private List<Ticket> getValidInboundTickets(List<Ticket> inboundTickets) {

        List<Ticket> validTickets = new ArrayList<Ticket>();

        List<Ticket> unStagedTickets = new ArrayList<Ticket>();
        List<Ticket> indexBasketTickets = new ArrayList<Ticket>();

        Basket basket;
        for (Ticket ticket : inboundTickets) {
            basket = ticket.getBasket();

            if (basket == null) {
                unStagedTickets.add(ticket);
                continue;
            }

            if (basket.isIndex()) {
                indexBasketTickets.add(ticket);
                continue;
            }

            validTickets.add(ticket);
        }

        // A message is shown only when nothing is usable, and it depends on whether any ticket sat
        // in an index basket. One unstaged ticket plus one index ticket gives the "tradable
        // basket" message.
        if (validTickets.isEmpty()) {
            if (!indexBasketTickets.isEmpty()) {
                ErrorMessages.showErrorByKey("Selected ticket(s) are not staged to a tradable basket.");
            } else {
                ErrorMessages.showErrorByKey("Selected ticket(s) are not staged to a basket.");
            }
        }

        return validTickets;
    }

    private List<?> validate(List<?> inputObjects) {

        // Covers both a null and an empty list.
        if (CollectionUtils.isEmpty(inputObjects)) {
            ErrorMessages.showErrorByKey("No Symbols selected to route from ccw.");
            return null;
        }

        // Only the first element's type is checked, and that decides how the whole list is
        // handled.
        Object object = inputObjects.get(0);
        if (!(object instanceof Basket) && !(object instanceof BasketSymbolStatus)
                && !(object instanceof Ticket)) {
            ErrorMessages.showErrorByKey("No Basket/BSS/Inbound Tickets selected to send waves");
            return null;
        }
        if (object instanceof Ticket) {
            // An outbound ticket anywhere in the list refuses the whole list.
            for (Object ticket : inputObjects) {
                if (((Ticket) ticket).isOutbound()) {
                    ErrorMessages.showErrorByKey("Outbound tickets can not be routed from ccw.");
                    return null;
                }
            }
            // The list is replaced by the usable tickets; when none remain, getValidInboundTickets
            // has already shown a message, so null is returned silently.
            inputObjects = getValidInboundTickets((List<Ticket>) inputObjects);
            if (CollectionUtils.isEmpty(inputObjects)) {
                return null;
            }

        }
        // Basket and BSS lists pass through unchanged; only ticket lists are filtered here.
        return inputObjects;
    }
}
