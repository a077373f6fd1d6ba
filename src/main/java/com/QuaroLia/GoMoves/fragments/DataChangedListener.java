/*
 * Callback that receives an adapter's whole data list each time DataAdapter reports changed data.
 */
package com.QuaroLia.GoMoves.fragments;

import java.util.List;

public interface DataChangedListener {

    public void onDataChanged(List data);
}
