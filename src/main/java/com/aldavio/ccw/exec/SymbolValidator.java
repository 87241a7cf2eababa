package com.aldavio.ccw.exec;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.ErrorMessages;
import com.brirador.utils.server.AssignAcquire;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.library.inboundrouting.CompositionManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.collections.CollectionUtils;

/**
 * Provides validation for holds, open shares, acquired, etc.
 * 
 */
public final class SymbolValidator {
	/**
	 * Validates symbol objects based on the requirement that they must be
	 * non-held, non-committed and acquired symbols. Displays the validation
	 * errors when no symbol is valid. Removes invalid symbol objects from the
	 * selection data.
	 * 
	 * @param ccwSelectionData
	 *            The selection data.
	 * @return A modified CCWSelectionData object that contains the symbols in
	 *         validSymbols that can be added to the wave, or null if the user
	 *         cancels wave creation.
	 * @throws Exception
	 */
	public static CCWSelectionData validateSymbols(CCWSelectionData ccwSelectionData) throws Exception {
		// Held symbols are always removed; committed ones only when no inbound tickets are
		// selected.
		SymbolValidatorResult result = validate(ccwSelectionData);
		List<BasketSymbolStatus> unacquiredSymbols = result.getUnAcquiredSymbols();
		List<BasketSymbolStatus> validSymbols = result.getValidSymbols();

		ccwSelectionData.removeInvalidBSS(result.heldBss);

		// Committed symbols are kept when inbound tickets are selected
		if (!ccwSelectionData.isInboundTicketsSelected()) {
			ccwSelectionData.removeInvalidBSS(result.committedBss);
		}

		if (!CollectionUtils.isEmpty(unacquiredSymbols)) {
			// The second argument tells the dialog whether nothing else would remain valid without
			// acquiring.
			int option = Utilities.showAcquireBssConfirmDialog(unacquiredSymbols, validSymbols.isEmpty());

			if (option == JOptionPane.OK_OPTION) {
				// Acquire.
				AssignAcquire.acquireSymbols(ZConnection.getInstance().getUserProfile().getSubId(),
						unacquiredSymbols.toArray(new BasketSymbolStatus[unacquiredSymbols.size()]));

				// Acquiring may partly fail; canExecute is rechecked per symbol after the acquire
				// call.
				if (unacquiredSymbolsExist(unacquiredSymbols)) {
					// User sub-id does not have access to acquire certain
					// symbols.
					// If user can execute at least one BSS after
					// acquiring symbols, remove the symbols that still
					// cannot be executed and continue with the rest.
					if (acquiredSymbolsExist(unacquiredSymbols)) {
						// Revalidates the whole selection and strips only the symbols still not
						// executable.
						SymbolValidatorResult newResult = validate(ccwSelectionData);
						List<BasketSymbolStatus> newUnacquiredSymbols = newResult.getUnAcquiredSymbols();
						ccwSelectionData.removeInvalidBSS(newUnacquiredSymbols);
					} else {
						// Nothing could be acquired, so wave creation is abandoned.
						return null;
					}
				}
			} else if (option == JOptionPane.CANCEL_OPTION) { // Cancelled operation.
				return null;
			} else if (option == 1) { // Don't acquire
				// Strip unacquired symbols from the wave
				ccwSelectionData.removeInvalidBSS(unacquiredSymbols);
			} else {
				return null;
			}
		} else if (CollectionUtils.isEmpty(validSymbols)) { // Held or Committed
			result.displayValidationErrors();
			return null;
		}

		return ccwSelectionData;
	}

	/**
	 * Check the validations for inbound tickets and display error message.
	 * 
	 * @param listOfIBTickets
	 *            List of tickets to be validated
	 * @return manipulated ticketsToExecute
	 */
	public static List<Ticket> checkForValidInboundTickets(List<Ticket> listOfIBTickets) {
		List<Ticket> ticketsToExecute = new ArrayList<Ticket>();
		List<String> committedList = new ArrayList<String>();

		for (Ticket ticket : listOfIBTickets) {
			List<Ticket> tickets = new ArrayList<Ticket>();
			tickets.add(ticket);
			// Open shares are fetched one ticket at a time; an exactly zero open quantity, by
			// Quant.equals, counts as fully committed.
			double openQty = (Double) CompositionManager.getInstance().getOpenShares(tickets).get(ticket);
			if (Quant.equals(openQty, 0))
				committedList.add(ticket.getID());
			else
				ticketsToExecute.add(ticket);
		}

		// Returns null rather than an empty list, after showing the error, when every ticket is
		// committed.
		if (ticketsToExecute.size() == 0) {
			ErrorMessages.showError("selected inbound tickets are fully committed.");
			return null;
		}

		return ticketsToExecute;
	}

	/**
	 * Validator result that stores valid/error symbols
	 * 
	 * 
	 */
	private static class SymbolValidatorResult {
		private List<BasketSymbolStatus> validSymbols;
		private List<String> heldSymbols;
		private List<String> committedSymbols;
		private List<BasketSymbolStatus> unAcquiredSymbols;

		private List<BasketSymbolStatus> heldBss;
		private List<BasketSymbolStatus> committedBss;

		public SymbolValidatorResult() {
			validSymbols = new ArrayList<BasketSymbolStatus>();
			heldSymbols = new ArrayList<String>();
			committedSymbols = new ArrayList<String>();
			unAcquiredSymbols = new ArrayList<BasketSymbolStatus>();
			heldBss = new ArrayList<BasketSymbolStatus>();
			committedBss = new ArrayList<BasketSymbolStatus>();
		}

		public List<BasketSymbolStatus> getValidSymbols() {
			return validSymbols;
		}

		public List<String> getHeldSymbolNames() {
			return heldSymbols;
		}

		public List<String> getCommittedSymbolNames() {
			return committedSymbols;
		}

		public List<BasketSymbolStatus> getUnAcquiredSymbols() {
			return unAcquiredSymbols;
		}

		public List<String> getUnAcquiredSymbolNames() {
			List<String> names = new ArrayList<String>(unAcquiredSymbols.size());

			for (BasketSymbolStatus bss : unAcquiredSymbols) {
				names.add(bss.getSymbol());
			}

			return names;
		}

		public void displayValidationErrors() {
			showBssValidationErrors(this);
		}
	}

	/**
	 * Filters out all submittable symbols from its input. Symbols are
	 * considered to be submittable if they have open shares, are not held, and
	 * are acquired.
	 * 
	 * @param ccwSelectionData
	 *            Object containing data about how to perform the validation.
	 * @return Result containing valid symbols and the reasons why other symbols
	 *         were not valid. Each symbol is recorded under one reason only;
	 *         e.g., a held symbol is not also checked for open shares.
	 */
	private static SymbolValidatorResult validate(CCWSelectionData ccwSelectionData) {
		List<BasketSymbolStatus> bsses = ccwSelectionData.getListOfBSS();
		SymbolValidatorResult result = new SymbolValidatorResult();

		// IBO validation
		if (ccwSelectionData.isInboundTicketsSelected()) {
			// Committed IBO will be filtered in checkForValidInboundTickets()
			List<Ticket> ticketsToExecute = checkForValidInboundTickets(ccwSelectionData.getListOfInboundTickets());
			// Returns an empty result, so callers see no valid and no unacquired symbols.
			if (ticketsToExecute == null) {
				// all selected tickets are fully committed. No need to fetch
				// more info.
				return result;
			}
			ccwSelectionData.retainInboundTickets(ticketsToExecute);
		}

		if (CollectionUtils.isEmpty(bsses)) {
			return result;
		}

		for (BasketSymbolStatus bss : bsses) {
			// Held is tested first, so a held symbol is never counted as committed or unacquired.
			if (bss.getActionHeld() || bss.basketHeld) {
				result.heldBss.add(bss);
				result.heldSymbols.add(bss.getSymbol());
			} else if (bss.getBasket().isIndex() || bss.getOpenQuantity() > 0) {
				// index baskets are not checked for open quantity
				if (ZConnection.getInstance().getUserProfile().canExecute(bss)) {
					result.validSymbols.add(bss);
				} else {
					result.unAcquiredSymbols.add(bss);
				}
			} else {
				result.committedBss.add(bss);
				result.committedSymbols.add(bss.getSymbol());
			}
		}

		return result;
	}

	private static boolean unacquiredSymbolsExist(List<BasketSymbolStatus> bsses) {
		if (CollectionUtils.isNotEmpty(bsses)) {
			for (BasketSymbolStatus bss : bsses) {
				if (!ZConnection.getInstance().getUserProfile().canExecute(bss)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean acquiredSymbolsExist(List<BasketSymbolStatus> bsses) {
		if (CollectionUtils.isNotEmpty(bsses)) {
			for (BasketSymbolStatus bss : bsses) {
				if (ZConnection.getInstance().getUserProfile().canExecute(bss)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Displays validation error messages generated from the validate function
	 * of this class. Note - this will NOT display validation errors generated
	 * by the chosen {@link ICreateWaveExecutor}.
	 * 
	 * @param result
	 *            Output of <code>SymbolValidator.validate()</code>.
	 */
	private static void showBssValidationErrors(SymbolValidatorResult result) {
		List<String> held = result.getHeldSymbolNames();
		List<String> committed = result.getCommittedSymbolNames();
		List<String> unAcquired = result.getUnAcquiredSymbolNames();

		// Each branch shows one message; the tree is only built when symbols failed for two or
		// more different reasons.
		if (held.size() == 0 && unAcquired.size() == 0 && committed.size() == 0) {
			return;
		}

		// All symbols held/committed/invalid
		if (held.size() == 0 && unAcquired.size() == 0) {
			ErrorMessages.showErrorByKey("basketdetail.all_no_open");
		} else if (held.size() == 0 && committed.size() == 0) {
			ErrorMessages.showErrorByKey("basketdetail.all_invalid");
		} else if (unAcquired.size() == 0 && committed.size() == 0) {
			ErrorMessages.showErrorByKey("basketdetail.all_held");
		}
		// Symbols fail for more than one reason
		else {
			List<TreeNode> nodeList = new ArrayList<TreeNode>();

			// A reason with no symbols adds a null entry to the list.
			nodeList.add(getErrorNode(held, "basketdetail.symbol_held", "basketdetail.symbols_held"));
			nodeList.add(getErrorNode(unAcquired, "basketdetail.symbol_invalid_user", "basketdetail.symbols_invalid_user"));
			nodeList.add(getErrorNode(committed, "basketdetail.symbol_no_open_shares", "basketdetail.symbols_no_open_shares"));

			ErrorMessages.showErrorTreeByKey(nodeList, "basketdetail.create_wave");
		}
	}

	/**
	 * Produces DefaultMutableTreeNode object that only shows individual symbol
	 * names if there is one symbol. If <code>symbols</code> has more than one
	 * element, creates a dynamic list of symbols in the tree node. If
	 * <code>symbols</code> has no elements, does not create a TreeNode at all
	 * and just returns null.
	 * 
	 * @param symbols
	 *            List of symbols.
	 * @param singularKey
	 *            Key for the error message, which has one parameter, to display
	 *            for the tree node if there is only one symbol in its
	 *            parameters.
	 * @param pluralKey
	 *            Key for the error message, which has one parameter, to display
	 *            for the tree node with the node that takes in all the symbols.
	 * @return The TreeNode object created from the parameters.
	 */
	private static TreeNode getErrorNode(List<String> symbols, String singularKey, String pluralKey) {
		switch (symbols.size()) {
		case 0:
			return null;
		case 1:
			Object[] replace = { symbols.get(0) };
			String root = ErrorMessages.getMessage(singularKey, replace);
			return new DefaultMutableTreeNode(root);
		default:
			// The plural message receives the count; the symbol names become child nodes. Two
			// symbols give "2" with two children.
			replace = new Object[] { Integer.toString(symbols.size()) };
			root = ErrorMessages.getMessage(pluralKey, replace);
			return new JTree.DynamicUtilTreeNode(root, symbols.toArray());
		}
	}

}
