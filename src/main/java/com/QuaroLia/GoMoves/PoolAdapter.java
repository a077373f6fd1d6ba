/*
 * Builds list rows for a pool of games: both players with ranks, the result under the side it
 * names, and the year. Each returned row is inflated from the favor layout and filled from the
 * game at that index. While the row is built, MainActivity's frag0Refreshing flag is set, and it
 * is cleared before the row is returned.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuaroLia.GoMoves.fragments.DataAdapter;
import com.QuaroLia.GoMoves.fragments.DataChangedListener;

import java.util.ArrayList;

/**
 * Adapter for a list of games showing players, result and year
 *
 * **/

class PoolAdapter extends DataAdapter<Game> {

    private final Context context;                          // Context of application

    ArrayList<Game> list;                                   // Contents for tile
    View view; int i = 0;

    public PoolAdapter(Context context, ArrayList<Game> list, DataChangedListener changedListener) {

        super(context, R.layout.sgf, list, changedListener);

        this.context = context;
        this.list    = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MainActivity.getMainActivity().frag0Refreshing = true;

        // Inflate the activity layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = convertView;
        if(rowView == null)
            rowView = inflater.inflate(R.layout.sgf, parent, false);

        // The row that is returned comes from the favor layout, not from the sgf layout passed to
        // the superclass.
        View v1     = inflater.inflate(R.layout.favor, parent, false);

        // First PLayer
        TextView pw = v1.findViewById(R.id.pw);
        // Read once; if it contains "W" it is shown under white, and if it contains "B" it is
        // shown under black.
        String pResult = list.get(position).result;
        pw.setTextSize(MainActivity.getMainActivity().textSizeSmall);
        // Without a matching letter, a bare newline keeps the block two lines tall.
        pw.setText(list.get(position).playerWhite +  " ["+  list.get(position).whiteRank+ "] "+  ((pResult.indexOf("W")!=-1)? "\n"+ pResult:"\n"));

        // Second Player
        TextView pb = v1.findViewById(R.id.pb);
        pb.setTextSize(MainActivity.getMainActivity().textSizeSmall);
        pb.setText(list.get(position).playerBlack +  " ["+  list.get(position).blackRank+ "] "+  ((pResult.indexOf("B")!=-1)? "\n"+ pResult:"\n"));

        // Year of the game
        TextView y = v1.findViewById(R.id.year);
        y.setTextSize(MainActivity.getMainActivity().textSizeSmall);

        // A null year, or one shorter than four characters, shows "0000" instead of the first four
        // characters.
        if(list.get(position).year!=null) {
            if(list.get(position).year.length() >= 4){
                y.setText(list.get(position).year.substring(0, 4));
            } else {
                y.setText("0000");
            }
        } else {
            y.setText("0000");
        }

        MainActivity.getMainActivity().frag0Refreshing = false;

        return v1;
    }

}
