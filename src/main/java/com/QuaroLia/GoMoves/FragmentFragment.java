/*
 * Lists the games found by fragment search. Its FragmentAdapter is built over the main activity's
 * fragmentGameListBuffer, but taps and long presses look games up by row position in the model's
 * BY_FRAGMENT list, so the two lists need the same order. Pulling down asks the main activity to
 * rebuild the fragment list. Tapping a row clears that game's matrix, makes it current with
 * progress 100, sets fragmentVision and starts a position search from 0. A long press stores the
 * game and its id for the add-to-pool dialog.
 */
package com.QuaroLia.GoMoves;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.QuaroLia.GoMoves.fragments.DataChangedListener;
import com.QuaroLia.GoMoves.model.Model;

import java.util.ArrayList;
import java.util.List;

public class FragmentFragment extends ListFragment implements DataChangedListener {
    PartieSearch partieSearch;
    private LinearLayout header;
    public  FragmentAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

       ArrayList<Game> fragmentGameListBuffer = MainActivity.getMainActivity().fragmentGameListBuffer;

        adapter = new FragmentAdapter(getActivity(), fragmentGameListBuffer, this);
        setListAdapter(adapter);

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the favourites tab, this stores the game id and the game itself for
                // ADD_TO_POOL.
                MainActivity.getMainActivity().listItemLongClicked=Model.get().getList(Model.key.BY_FRAGMENT).get(position).getId();
                MainActivity.getMainActivity().listItemLongGame=Model.get().getList(Model.key.BY_FRAGMENT).get(position);
                Dialogs.createDialog(Dialogs.ADD_TO_POOL).show();
                return true;  }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v=inflater.inflate(R.layout.fragment,container,false);

        swipeRefreshLayout = v.findViewById(R.id.pull_to_refresh_fragment);
        // A pull of only 10 pixels is enough to trigger a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(10);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is not stopped here; this listener only delegates to the activity.
                MainActivity.getMainActivity().refreshFragmentList();
            }
        });


        header = v.findViewById(R.id.header);
        // The adapter exists only after onActivityCreated, so this branch runs only when the view
        // is recreated, and it sets the header from the retained data.
        if (adapter!=null){
            onDataChanged(adapter.getData());
        }
        return v;
    }

    public void onDataChanged(List newParties) {
        // The header shows only for an empty list and stays unchanged when the list or header is
        // null.
        if (newParties!=null && header!=null) header.setVisibility(newParties.size()==0 ? View.VISIBLE:View.GONE);
    }



    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Any exception during selection, for example a position beyond the end of BY_FRAGMENT, is
        // caught and ignored, and the click then does nothing further.
        try {
            super.onListItemClick(l, v, position, id);
            Game gameBuffer = Model.get().getList(Model.key.BY_FRAGMENT).get(position);

            gameBuffer.clearMatrix();
            Model.setGame(gameBuffer);
            gameBuffer.setProgress(100);
            // Sets the activity's fragmentVision flag before the search starts from position 0.
            MainActivity.getMainActivity().fragmentVision = true;

            MainActivity.getMainActivity().findPositions(0);
        }catch (Exception e){
        }



    }

}
