package com.brirador.ccw.generic.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Comparators for ordering strategy names in display lists. Each one places null before any
 * non-null value.
 */
public class DataDisplayComparators {

    public static class NaturalOrderAscending implements Comparator<String> {
        public int compare(String strategy1, String strategy2) {
            if (strategy1 == strategy2) return 0;
            boolean isStrategy1Null = strategy1 == null;
            boolean isStrategy2Null = strategy2 == null;
            if (isStrategy1Null && !isStrategy2Null) return -1;
            if (!isStrategy1Null && isStrategy2Null) return 1;

            return strategy1.compareToIgnoreCase(strategy2);
        }

    }

    /**
     * Only the non-null comparison is reversed; null still sorts first. For example, ["b", null,
     * "a"] becomes [null, "b", "a"].
     */
    public static class NaturalOrderDescending implements Comparator<String> {
        public int compare(String strategy1, String strategy2) {
            if (strategy1 == strategy2) return 0;
            boolean isStrategy1Null = strategy1 == null;
            boolean isStrategy2Null = strategy2 == null;
            if (isStrategy1Null && !isStrategy2Null) return -1;
            if (!isStrategy1Null && isStrategy2Null) return 1;

            return strategy1.compareToIgnoreCase(strategy2) * (-1);
        }

    }

    //This class assumes the selected items from config are pased in as input.
    public static class CustomItemsAtTheTop implements Comparator<String> {

        private List<String> customSequence = Collections.emptyList();

        /**
         * <p>Form the custom sequence and set it as argument to <code>CustomItemsAtTheTop</code> instance.</p>
         * <p>If <code>customSequence</code> is not empty set that else use the <code>customSequence</code> defined
         * by the private field in this class</p>
         * @param customSequence
         */
        public CustomItemsAtTheTop(List<String> customSequence){
        	// A null or empty list leaves the empty default, so every name is unlisted and the
        	// order is purely natural.
        	if(CollectionUtils.isNotEmpty(customSequence)){
        		this.customSequence = customSequence;
        	}
        }

        /**
   	     * <p>Gets the <code>customSequence</code> value or uses the default <code>customSequence</code> one
   	     * of <code>CustomItemsAtTheTop </code></p>
   	     */
       	private List<String> getCustomSequence() {
       		return customSequence;
       	}

        /**
         * If strategy index is found in the custom sequence
         * the strategy with lowest index will be highest in the grid. Natural ordering will be applied to any strategies
         * that are not in the list.
         * The only problem with this approach is that if any strategy is removed from the list all items will get sorting
         * based on their natural names order.
         *
         * @param strategy1 the strategy1
         * @param strategy2 the strategy2
         * @return
         */
        public int compare(String strategy1, String strategy2) {
            if (strategy1 == strategy2) return 0;
            boolean isStrategy1Null = strategy1 == null;
            boolean isStrategy2Null = strategy2 == null;
            if (isStrategy1Null && !isStrategy2Null) return -1;
            if (!isStrategy1Null && isStrategy2Null) return 1;

            // indexOf is case-sensitive, unlike the natural fallback, and costs a linear scan on
            // every comparison.
            int strategy1Index = getCustomSequence().indexOf(strategy1);
            int strategy2Index = getCustomSequence().indexOf(strategy2);

            if (strategy1Index == -1 && strategy2Index == -1) {
                //none of strategies is in the list
                //do simple comparison based on strategy natural ordering
                return strategy1.compareToIgnoreCase(strategy2);
            } else if (strategy1Index == strategy2Index) {
                // both strategies have the same position in the list
                return 0;
            } else if (strategy1Index == -1 && strategy2Index != -1) {
                //strategy1Index is not in custom sort
                return 1;
            } else if (strategy1Index != -1 && strategy2Index == -1) {
                //strategy2Index is not in custom sort
                return -1;
            } else if (strategy1Index != -1 && strategy2Index != -1) {
                return strategy1Index < strategy2Index ? -1 : 1;
            }

            //default comparison
            return 0;
        }

    }

    /**
     * Ranks strategies in the custom sequence above all others.
     */
    public static class CustomItemsAtTheTop2 implements Comparator<String>{
    	
    	/**
    	 * Names in the custom list get the higher rank, and a higher rank sorts first.
    	 */
    	private static final int DEFAULT_RANK = 5;
 	    private static final int STANDARD_STRATEGY_RANK = 10;

 	    private List<String> customSequence = Collections.emptyList();

	    /**
	     * <p>Form the custom sequence and set it as argument to <code>CustomItemsAtTheTop2</code> instance.</p>
	     * <p>If <code>customSequence</code> is not empty set that else use the <code>customSequence</code> defined
	     * by the private field in this class</p>
         * @param customSequence
         */
        public CustomItemsAtTheTop2(List<String> customSequence){
        	if(CollectionUtils.isNotEmpty(customSequence)){
        		this.customSequence = customSequence;
        	}
        }

 	    /**
   	     * <p>Gets the <code>customSequence</code> value or uses the default <code>customSequence</code> one
   	     * of <code>CustomItemsAtTheTop2 </code></p>
   	     */
       	private List<String> getCustomSequence() {
       		return customSequence;
       	}

		public int compare(String s1, String s2) {
            int rank1 = rank(s1);
            int rank2 = rank(s2);
            if(rank1 < rank2){
                return 1;
            }

            if(rank1 > rank2){
                return -1;
            }
            // Names of equal rank compare as 0, so the null checks and the case-insensitive
            // comparison below are never reached. With a stable sort, names within a rank keep
            // their input order.
            if(s1 == s2 || rank1 == rank2){
                return 0;
            }

            boolean isStrategy1Null = s1 == null;
            boolean isStrategy2Null = s2 == null;
            if (isStrategy1Null && !isStrategy2Null)
                return -1;
            if (!isStrategy1Null && isStrategy2Null)
                return 1;

            if(s1 != null && s2 != null){
                return s1.compareToIgnoreCase(s2);
            }

            return 0;
        }

		private int rank(String s) {
			int rank = DEFAULT_RANK;
			if(getCustomSequence().contains(s)){
				rank = STANDARD_STRATEGY_RANK;
			}
			return rank;
		}
    }
}
