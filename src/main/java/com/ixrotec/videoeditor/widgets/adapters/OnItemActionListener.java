/*
 * An empty interface that declares no methods.
 */
package com.ixrotec.videoeditor.widgets.adapters;

public interface OnItemActionListener {
}
