/*
 * Builds one list row per Position, showing a striped background, two relative bars for the
 * position's share and win rate, its one-character id and its count with percentage. Each row view
 * is freshly inflated from the positions layout, and the rows read from the same list that was
 * passed to DataAdapter. While a row is being built, MainActivity's frag1Refreshing flag is set
 * and then cleared before the row is returned.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuaroLia.GoMoves.fragments.DataAdapter;
import com.QuaroLia.GoMoves.fragments.DataChangedListener;

import java.util.ArrayList;

/**
 * Adapter for position gui
 *
 *
 * */

class MyAdapter extends DataAdapter<Position> {

    /**
     * Same list object handed to the superclass; getView indexes into it.
     */
    ArrayList<Position> pos;                                // List of positions to show
    View view;
    int i = 0;

    public MyAdapter(Context context, ArrayList<Position> pos, DataChangedListener dataChangedListener) {

        super(context,R.layout.positions,pos,dataChangedListener);
        // Stores into the context field inherited from DataAdapter, which getView uses to obtain
        // the inflater.
        this.context = context;
        this.pos = pos;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MainActivity.getMainActivity().frag1Refreshing = true;

        // Inflate the activity layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View amountView = inflater.inflate(R.layout.positions, parent, false);

        // Even rows show the shadow and odd rows hide it, giving alternating stripes.
        if (position % 2 == 0) {
            amountView.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
        } else {
            amountView.findViewById(R.id.shadow).setVisibility(View.GONE);
        }

        // Set visibility and length of amount bars (relative)
        Guideline guideline = amountView.findViewById(R.id.amount);
        ConstraintLayout.LayoutParams glp = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
        // percent is halved, so a full share of 1.0 reaches only the middle of the row; 0.3 puts
        // the guideline at 0.15.
        glp.guidePercent = pos.get(position).percent / 2;
        guideline.setLayoutParams(glp);

        // Set visibility and length of winrate bars (relative)
        Guideline bg = amountView.findViewById(R.id.b_winrate);
        ConstraintLayout.LayoutParams bwglp = (ConstraintLayout.LayoutParams) bg.getLayoutParams();
        // This bar is measured from the right edge: winrate 0.6 puts the guideline at 1 - 0.3 =
        // 0.7.
        bwglp.guidePercent = 1 - (pos.get(position).winrate / 2);
        bg.setLayoutParams(bwglp);

        // Display index of the position
        TextView index = amountView.findViewById(R.id.position_index);
        // Concatenation turns the char into text; passed alone, a char would widen to int and
        // select TextView's resource-id overload.
        index.setText("" + pos.get(position).id);

        // Display percentage of amount
        TextView percentage = amountView.findViewById(R.id.percentage);
        // percent * 100 is truncated to int, so 0.256 shows "25%" and anything under 0.01 shows
        // "<1%", e.g. "12 (<1%)".
        percentage.setText("" + pos.get(position).amount + " (" + ((int)(pos.get(position).percent * 100) == 0 ? "<1" : (int)(pos.get(position).percent * 100)) + "%)");

        MainActivity.getMainActivity().frag1Refreshing = false;
        return amountView;
    }

}
