/*
 * Invoice download response whose obj arrives as a single string.
 */
package lorrizo.net.res.invoice;

import modulebase.net.res.MBaseResult;

public class PreviewInvoiceRes extends MBaseResult {
    public String obj;
}
