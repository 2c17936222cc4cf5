/*
 * Declares no methods. ComplicationAdapter and DeptAdapter each accept one through
 * setSelectionListener.
 */
package mhos.ui.guide.adapter;

public interface SelectionListener {
}
