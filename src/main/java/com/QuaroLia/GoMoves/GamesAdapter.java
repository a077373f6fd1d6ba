/*
 * Supplies list rows for games, each showing the white and black players with ranks, the result
 * under the name whose colour letter it contains, and four characters of the year. Row data are
 * read from the model's BY_POSITION list, while notifyDataSetChanged passes the adapter's own list
 * to the listener. frag2Refreshing on the main activity is true while a row is being built.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuaroLia.GoMoves.fragments.DataAdapter;
import com.QuaroLia.GoMoves.fragments.DataChangedListener;
import com.QuaroLia.GoMoves.model.Model;

import java.util.List;

class GamesAdapter extends DataAdapter<Game> {

    private final Context context;

    int i = 0;

    GamesAdapter(Context context, List<Game> list, DataChangedListener listener) {
        super(context, R.layout.gm, list, listener);
        this.context = context;
        // Kept so notifyDataSetChanged can hand it to the listener.
        this.list = list; }

    List<Game> list;
    View view;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MainActivity.getMainActivity().frag2Refreshing = true;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.gm, parent, false);

        TextView tw = rowView.findViewById(R.id.pw);
        try {
            // Rows read the model list by position, not the list field of this adapter.
            Game g = Model.get().getList(Model.key.BY_POSITION).get(position);

            tw.setTextSize(MainActivity.getMainActivity().textSizeSmall);
            // A result containing "W", such as "W+R", appears under white; one containing "B"
            // appears under black.
            tw.setText(g.playerWhite + " [" + g.whiteRank + "] " + (g.result.indexOf("W") != -1 ? "\n" + g.result : "\n"));

            tw = rowView.findViewById(R.id.pb);

            tw.setTextSize(MainActivity.getMainActivity().textSizeSmall);
            tw.setText(g.playerBlack + " [" + g.blackRank + "] " + (g.result.indexOf("B") != -1 ? "\n" + g.result : "\n"));

            tw = rowView.findViewById(R.id.year);

            tw.setTextSize(MainActivity.getMainActivity().textSizeSmall);
            tw.setText(g.year.substring(0,4));
        } catch (Exception exc) {}

        MainActivity.getMainActivity().frag2Refreshing = false;

        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged(list);
        }
    }
}
