/*
 * Builds list rows for games found by a player-name search: both players with ranks, the result
 * under the winning side, the searched player's name in bold, and the first four characters of the
 * year. A new row view is inflated from the nm layout on each call and filled from the game at
 * that index. While the row is being built, MainActivity's frag4Refreshing flag is set and then
 * cleared before the row is returned.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuaroLia.GoMoves.fragments.DataAdapter;
import com.QuaroLia.GoMoves.fragments.DataChangedListener;

import java.util.ArrayList;

/**
 * Adapter for the player list view
 * Implements the adapter for given game data
 * Correct positioning of the displayed information
 *
 * */

class NameAdapter extends DataAdapter<Game> {

    private final Context context;                          // Context of application

    ArrayList<Game> list;                                   // List of game to show
    View view; int i = 0;

    public NameAdapter(Context context, ArrayList<Game> list, DataChangedListener changedListener) {

        super(context,R.layout.nm, list, changedListener);

        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MainActivity.getMainActivity().frag4Refreshing = true;

        // Inflate the activity layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = convertView;
        if(rowView == null)
            rowView = inflater.inflate(R.layout.nm, parent, false);

        Game game   = list.get(position);
        // The view that is filled and returned is inflated fresh on every call.
        View v1     = inflater.inflate(R.layout.nm, parent, false);

        // Player white
        TextView pw = v1.findViewById(R.id.pw);
        // searchBlackName picks which side is bold: false means the white player was searched,
        // true means black.
        if(!game.searchBlackName){pw.setTypeface(null,Typeface.BOLD);}
        pw.setTextSize(MainActivity.getMainActivity().textSizeSmall);
        // The result goes on a second line only when it contains "W", e.g. "Ab [3d] " then "W+R";
        // otherwise a bare newline keeps both name blocks two lines tall.
        pw.setText(game.playerWhite +  " ["+game.whiteRank+ "] "+  ((game.result.indexOf("W")!=-1)? "\n"+ game.result:"\n"));


        // Player black
        TextView pb = v1.findViewById(R.id.pb);
        if(game.searchBlackName){pb.setTypeface(null,Typeface.BOLD);}
        pb.setTextSize(MainActivity.getMainActivity().textSizeSmall);
        pb.setText(game.playerBlack +  " ["+game.blackRank+ "] "+  ((game.result.indexOf("B")!=-1)? "\n"+ game.result:"\n"));

        // Year
        TextView y = v1.findViewById(R.id.year);
        y.setTextSize(MainActivity.getMainActivity().textSizeSmall);
        // Requires a non-null year of at least four characters; only the first four are shown.
        y.setText(game.year.substring(0, 4));

        MainActivity.getMainActivity().frag4Refreshing = false;
        return v1;
    }

}
