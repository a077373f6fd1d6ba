/*
 * Lists the games that match the current board position, taken from the model's BY_POSITION list,
 * which the GamesAdapter, taps and long presses share. Tapping a different game carries the view
 * across: the chosen game defines its symmetry from the previous game's current path and takes its
 * move number, then becomes current and a position search starts from 0. Taps are ignored while
 * MainActivity.isFindPosition is true. Scrolling down hides the main activity's tab layout. A long
 * press stores the game and its id for the add-to-pool dialog.
 */
package com.QuaroLia.GoMoves;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.QuaroLia.GoMoves.fragments.DataChangedListener;
import com.QuaroLia.GoMoves.model.Model;

import java.util.List;

public class FragmentPosition extends ListFragment implements DataChangedListener {


    public GamesAdapter adapter;
    PartieSearch partieSearch;
    private List<Game> list;
    LinearLayout header;
    boolean isLoading;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched once, so the adapter, taps and long presses all index this same list object.
        list = Model.get().getList(Model.key.BY_POSITION);
        adapter = new GamesAdapter(getActivity(), list, this);

        setListAdapter(adapter);



        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Game gameBuffer = list.get(position);
                MainActivity.getMainActivity().listItemLongClicked=gameBuffer.getId();
                MainActivity.getMainActivity().listItemLongGame=gameBuffer;

                Dialogs.createDialog(Dialogs.ADD_TO_POOL).show();
                return true;  }
        });

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            // Remembers the previous first visible row for this listener only. Moving from row 3
            // to row 5 hides the tab layout; scrolling back up does not show it again here.
            int lastPosition=0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (lastPosition<firstVisibleItem) MainActivity.getMainActivity().tablayout.setVisibility(View.GONE);
                lastPosition=firstVisibleItem;
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.games,container,false);
        // The root view's own state is left out of saved instance state.
        v.setSaveEnabled(false);
        header = v.findViewById(R.id.header);
        // The adapter is present only when the view is recreated after onActivityCreated, so the
        // header then matches the retained data.
        if (adapter!=null){

            onDataChanged(adapter.getData());
        }
        return v;
    }

    public void onDataChanged(List newParties) {
        if (newParties != null && header != null)
            header.setVisibility(newParties.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Dropped before the super call, so a tap while isFindPosition is true has no effect at
        // all.
        if (MainActivity.isFindPosition) return;
        super.onListItemClick(l, v, position, id);

        Game gamePrevious = Model.getGame();
        Game gameBuffer = list.get(position);

        // Re-tapping the current game skips the symmetry and move copy and the new search.
        if (gamePrevious==gameBuffer) return;

        // Requires a current game; with none, gamePrevious is null and this call throws. The
        // symmetry is defined before the move is copied and before the game becomes current.
        gameBuffer.defineSymmetry(gamePrevious.getCurrentPath());
        gameBuffer.setMove(gamePrevious.getMove());
        Model.setGame(gameBuffer);

        MainActivity.getMainActivity().findPositions(0);
    }

}
