/*
 * Lets a component receive the basket list whenever the panel updates.
 */
package com.aldavio.ccw.gui.custom;

import java.util.List;

public interface BasketListenerComponent {
	public void updateBasket(List baskets);
}
