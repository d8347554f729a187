/*
 * Callback pair: itemUp receives a WBRes, and itemLongClick receives an integer index.
 */
package com.ixrotec.videoeditor.widgets;

import mobi.charmer.lib.resource.WBRes;

public interface ItemActionListener {
    void itemUp(WBRes res);

    void itemLongClick(int index);
}
