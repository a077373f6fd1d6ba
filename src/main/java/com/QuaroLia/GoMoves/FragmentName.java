/*
 * Lists the games found by player name from the model's BY_NAME list. The NameAdapter and the
 * long-press handler share the list object taken once in onActivityCreated, while a tap reads
 * BY_NAME again by position. Pulling down opens the name-search dialog rather than reloading the
 * list. Tapping a game that is not already current makes it current with progress 100 and starts a
 * position search from 0. A long press stores the game and its id for the add-to-pool dialog.
 */
package com.QuaroLia.GoMoves;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.QuaroLia.GoMoves.fragments.DataChangedListener;
import com.QuaroLia.GoMoves.model.Model;

import java.util.ArrayList;
import java.util.List;

public class FragmentName extends ListFragment implements DataChangedListener {
    SwipeRefreshLayout pullToRefresh;

    PartieSearch partieSearch;


    public NameAdapter adapter;
    private View header;



    /**
     * Only shows a short toast; it reads no list and starts no search.
     */
    public void findName(){

        Toast.makeText(getContext(), "onSwipe", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires BY_NAME to return an ArrayList, or a ClassCastException is thrown. The
        // long-press listener captures this same list, so the adapter and long presses index the
        // same games.
        ArrayList<Game> list= (ArrayList<Game>) Model.get().getList(Model.key.BY_NAME);
        adapter = new NameAdapter(getActivity(),list, this);
        setListAdapter(adapter);
        // A long press never selects the game; it only records it for the dialog and consumes the
        // event by returning true.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Game gameBuffer = list.get(position);
                MainActivity.getMainActivity().listItemLongClicked=gameBuffer.getId();
                MainActivity.getMainActivity().listItemLongGame=gameBuffer;

                Dialogs.createDialog(Dialogs.ADD_TO_POOL).show();
                return true;  }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.name,container,false);

        pullToRefresh = v.findViewById(R.id.pull_to_refresh_name);
        pullToRefresh.setDistanceToTriggerSync(10);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling opens SEARCH_NAME instead of reloading the list. The spinner stops only
                // when that dialog is dismissed.
                AlertDialog dialog = Dialogs.createDialog(Dialogs.SEARCH_NAME);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        pullToRefresh.setRefreshing(false);
                    }
                });

                dialog.show();

            }
        });

        pullToRefresh.setDistanceToTriggerSync(10);


        header = v.findViewById(R.id.header);
        // On a recreated view, the retained adapter's data decides the header straight away.
        if (adapter!=null){
            onDataChanged(adapter.getData());
        }
        return v;
    }

    public void onDataChanged(List newParties) {
        // The header is visible only when the list is empty; a null header or list is skipped.
        if (header!=null && newParties != null) header.setVisibility(newParties.size()==0 ? View.VISIBLE:View.GONE);
    }



    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        Game gameBuffer = Model.get().getList(Model.key.BY_NAME).get(position);
        // Tapping the game that is already current returns early, so its progress is not reset and
        // no new search starts.
        if (Model.getGame()==gameBuffer) return;
        Model.setGame(gameBuffer);
        gameBuffer.setProgress(100);

        MainActivity.getMainActivity().findPositions(0);
    }

}
