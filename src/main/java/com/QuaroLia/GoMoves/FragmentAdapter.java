/*
 * Builds one row per game for the fragment-search list. Each row shows the white and black players
 * with their ranks, the result placed under each player whose letter occurs in it, and the first
 * four characters of the year. Rows are read by position from the model's BY_FRAGMENT list rather
 * than from the list given to the constructor. The main activity's frag3Refreshing flag is raised
 * while a row is built.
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

import java.util.ArrayList;

class FragmentAdapter  extends DataAdapter<Game> {

    int i=0;
    View view;

    public FragmentAdapter(Context context, ArrayList<Game> positionList,  DataChangedListener listener) {
        super(context, R.layout.fr, positionList,listener);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MainActivity.getMainActivity().frag3Refreshing=true;
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.fr, parent, false);
        TextView textView = view.findViewById(R.id.pw);

        // The position indexes Model's BY_FRAGMENT list, not positionList, so both must hold the
        // same games in the same order for rows to match.
        Game game= Model.get().getList(Model.key.BY_FRAGMENT).get(position);



        textView.setTextSize(MainActivity.getMainActivity().textSizeSmall);
        // For a result such as "W+R", only the white text gets a line break and the result; a
        // result containing both letters appears under both players.
        textView.setText(game.playerWhite+" ["+game.whiteRank+"] "+((game.result.indexOf("W")!= -1)?"\n"+game.result:""));



        textView = view.findViewById(R.id.pb);
        textView.setTextSize(MainActivity.getMainActivity().textSizeSmall);
        textView.setText(game.playerBlack+" ["+game.blackRank+"] "+((game.result.indexOf("B")!= -1)?"\n"+game.result:""));


        textView = view.findViewById(R.id.year);
        textView.setTextSize(MainActivity.getMainActivity().textSizeSmall);
        // Needs a year string of at least four characters, or substring throws.
        textView.setText(game.year.substring(0,4));
        MainActivity.getMainActivity().frag3Refreshing=false;
        return view;
    }
}
