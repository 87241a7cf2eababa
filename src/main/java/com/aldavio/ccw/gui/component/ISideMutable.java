package com.aldavio.ccw.gui.component;

import com.brirador.base.Basket;
import com.brirador.utils.MethodNotImplementedException;

import java.util.List;

/**
 * Interface implemented by classes wishing to use Side(Long & Short) as their state variable.
 * This also defines methods which are used to check if two side mutable objects hold the same side
 */
public interface ISideMutable {

    /**
     * List of sides of current instance. Used in finding exact state of the instance
     * 
     * @param sides
     *            may contain only one or more sides for LONG or SHORT
     * @param nd
     *            second list of sides
     */
    public void setSides(List sides, List nd);

    /**
     * return true if both the sides are of same state i.e both as LONG / both as SHORT
     * 
     * @return
     */
    boolean haveSameDirection();

    /**
     * return true if both the sides are of same status i.e. Long/Short or A-Buy/B-Sell/Cover and
     * false if they both have LONG and SHORT sides.
     * 
     * @return
     * @throws MethodNotImplementedException
     */
    boolean haveSameIndexDirection() throws MethodNotImplementedException;

    /**
     * Get a side for given basket. If the Order has to be ignored in the current basket else
     * returns null
     * 
     * @param b
     * @return
     */
    String getSideBaseOnBasket(Basket b);
}
