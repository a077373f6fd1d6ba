/*
 * Shows the table of board points held in MainActivity.positionToTable through MyAdapter. Tapping
 * a row plays that row's x,y point as the next move of the current game, then starts a position
 * search from the row's reference. frag1Refreshing is held true during this work and cleared in
 * finally. Taps are ignored while clickable is false; setClickable can turn it off and every
 * onDataChanged call turns it back on. Pulling down only stops its own spinner.
 */
package com.QuaroLia.GoMoves;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.QuaroLia.GoMoves.fragments.DataChangedListener;
import com.QuaroLia.GoMoves.model.Model;

import java.util.List;

public class FragmentStatistic extends ListFragment implements DataChangedListener {


    public  MyAdapter adapter;
    private View header;
    SwipeRefreshLayout pullToRefresh;
    private boolean clickable=true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter wraps the activity's positionToTable list directly, so clicks index the same
        // rows the adapter shows.
        adapter = new MyAdapter(getActivity(), MainActivity.getMainActivity().positionToTable, this);
        setListAdapter(adapter);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v=inflater.inflate(R.layout.variants,container,false);
        v.setSaveEnabled(false);

        pullToRefresh = v.findViewById(R.id.pull_to_refresh);

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh only resets the spinner and reloads nothing.
                pullToRefresh.setRefreshing(false);
            }
        });
        pullToRefresh.setDistanceToTriggerSync(10);


        header = v.findViewById(R.id.header);
        if (adapter!=null){
            onDataChanged(adapter.getData());
        }

        return v;
    }

    public void onDataChanged(List newParties) {
        // Unlike the other tabs, there is no null check: the header must already be set and the
        // list must be non-null, or this throws.
        header.setVisibility(newParties.size()==0 ? View.VISIBLE:View.GONE);
        // New data re-enables taps that setClickable(false) may have blocked.
        clickable=true;

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (!clickable) return;

        super.onListItemClick(l, v, position, id);

        // Exceptions are caught and ignored, but finally still clears frag1Refreshing.
        try {

            MainActivity.getMainActivity().frag1Refreshing=true;

            // Clears the variant marks and redraws the board before the move is played.
            Element.clearVariant();
            MainActivity.board.invalidate();

            boolean found=false;
            // Scans 1 to 19 on both axes, so only a point inside that range matches. For x=4 and
            // y=16, the match at i=4, j=16 plays nextMove(4,16); a point outside the range plays
            // nothing. The found flag breaks the outer loop after the inner break.
            for (int i=1;i<20;i++){
                for (int j=1;j<20;j++) {
                    if ((i== MainActivity.getMainActivity().positionToTable.get(position).x)&&
                            (j== MainActivity.getMainActivity().positionToTable.get(position).y)){

                        Model.getGame().nextMove(i,j);
                        MainActivity.getMainActivity().findPositions(MainActivity.getMainActivity().positionToTable.get(position).reference);
                        found=true;
                        break;
                    }
                }
                if (found) break;
            }





        }catch (Exception e){
        } finally {
            MainActivity.getMainActivity().frag1Refreshing=false;
        }
    }

    /**
     * Lets other code block taps, for example while the table is being rebuilt; onDataChanged sets
     * the flag to true again.
     */
    public void setClickable(boolean clickable){
        this.clickable=clickable;
    }


}
