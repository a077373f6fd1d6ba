/*
 * Receives Model events; data is null except where the sender supplies it, as with PROGRESS.
 */
package com.QuaroLia.GoMoves.model;

public interface ModelObserver {

    public void onModelUpdate(Enum event, Object data);
}
