/*
 * LoginEvent carrying a count, a status code and a double amount.
 */
package mhos.ui.event;

import modulebase.ui.event.LoginEvent;

public class PriceArgs extends LoginEvent {
    public int count;
    public int status;

    public double amount;
}
