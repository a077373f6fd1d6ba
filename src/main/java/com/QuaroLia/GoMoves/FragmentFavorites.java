/*
 * Shows the favourites pool. onCreateView refills the shared MainActivity.gamesPoolBuffer from
 * Game.getFavoritesDB(), and onActivityCreated, which the lifecycle runs afterwards, wraps that
 * same buffer in a PoolAdapter. Tapping a row makes that game current, moves its board to its
 * stored move and starts a position search from 0. A long press records the row position and opens
 * the pool-removal dialog. The header is visible only when the list is empty.
 */
package com.QuaroLia.GoMoves;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.QuaroLia.GoMoves.fragments.DataChangedListener;
import com.QuaroLia.GoMoves.model.Model;

import java.util.List;

public class FragmentFavorites extends ListFragment implements DataChangedListener {

    private View header;

    public PoolAdapter adapter;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter wraps the same buffer object that onCreateView just refilled, so the first
        // display already holds the favourites.
        adapter = new PoolAdapter(getActivity(),MainActivity.gamesPoolBuffer, this);
        setListAdapter(adapter);
        adapter.notifyDataSetChanged();

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                // This tab stores the row position for POOL_REMOVE, not a game id.
                MainActivity.getMainActivity().listItemLongClicked=position;
                Dialogs.createDialog(Dialogs.POOL_REMOVE).show();
                return true;  }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pool, container, false);

        header = v.findViewById(R.id.header);
        List<Game> buf= MainActivity.gamesPoolBuffer;
        // When the buffer is null, nothing is loaded and the list stays as it was.
        if (buf!=null) {
            buf.clear();
            buf.addAll(Game.getFavoritesDB());
        }

        // The adapter is null on first creation; when the view is recreated later, the retained
        // adapter's data sets the header at once.
        if (adapter!=null){
            onDataChanged(adapter.getData());
        }
        return v;
    }

    @Override
    public void onDataChanged(List newParties) {
        // An empty list shows the header and any other size hides it; a null header or list leaves
        // it unchanged.
        if (header!=null && newParties != null) header.setVisibility(newParties.size()==0 ? View.VISIBLE:View.GONE);
    }



    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The row position indexes the shared buffer directly, which is the list the adapter
        // shows.
        Game game = MainActivity.gamesPoolBuffer.get(position);
        Model.setGame(game);
        game.moveToBoard(game.getMove());
        MainActivity.getMainActivity().findPositions(0);
    }

}
