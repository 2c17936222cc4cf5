/*
 * Carries a minimum and maximum price on top of LoginEvent.
 */
package dranodor.ui.model;

import modulebase.ui.event.LoginEvent;

public class PriceItem extends LoginEvent {

    public double minPrice, maxPrice;

}
