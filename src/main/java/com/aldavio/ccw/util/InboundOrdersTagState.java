package com.aldavio.ccw.util;

/**
 * Enum to represent state for given tag in a given collection of inbound
 * tickets.
 * 
 */
public enum InboundOrdersTagState {
	/**
	 * The first four states come from the per-BSS evaluation and the last two from the flat ticket
	 * evaluation; each method returns only its own group.
	 */
	ALL_BSS_IB_TICKETS_HAVE_SAME_VALUE, EACH_BSS_TICKETS_HAVE_SAME_VALUE, ATLEAST_ONE_BSS_IB_TICETS_HAVE_MULTIPLE_VALUES, ATLEAST_ONE_BSS_HAS_NO_IB_TICKETS_BUT_SOME_HAVE,

	ALL_IBTICKETS_HAVE_SAME_VALUE, IBTICKETS_HAVE_DIFF_VALUE

}
