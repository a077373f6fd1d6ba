/*
 * Abstract ArrayAdapter base that keeps the context, backing list and a DataChangedListener.
 * Whenever the adapter reports changed data, it passes the current list on to that listener after
 * ArrayAdapter's own notification.
 */
package com.QuaroLia.GoMoves.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class DataAdapter<T> extends ArrayAdapter<T> {

    protected Context context;
    protected DataChangedListener listener;
    protected List<T> list;

    public DataAdapter(Context context,
            int resource,
            List<T> objects,
            DataChangedListener listener) {
        super(context, resource, objects);
        this.context = context;
        this.list = objects;
        this.listener = listener;
    }

    public List getData() {
        return list;
    }

    /**
     * The listener runs after super's notification and is skipped when either the listener or the
     * list is null.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null && list != null) {
            listener.onDataChanged(list);
        }
    }

    /**
     * Replaces the listener given to the constructor; passing null turns change callbacks off.
     */
    public void setDataListener(DataChangedListener listener) {
        this.listener = listener;
    }
}
