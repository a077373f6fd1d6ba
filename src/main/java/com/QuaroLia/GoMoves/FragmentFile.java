/*
 * Holds the two text fields used when saving a game file: a directory path and a file name.
 * onCreateView sets the path to a GoMoves folder under external storage when that storage is
 * mounted, otherwise to a placeholder. It sets the name to "noname" plus today's date and ".sgf".
 * The fields are static so other code can read them. Each getView() call overwrites the name with
 * the main activity's current game file name.
 */
package com.QuaroLia.GoMoves;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Calendar;

public class FragmentFile extends Fragment {
    static EditText editPath;
    static EditText editFileName;


    /**
     * Requires onCreateView to have run first, because editFileName stays null until then.
     */
    public View getView() {
        editFileName.setText(MainActivity.getMainActivity().fileNameCurrentGame);
        return super.getView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v=inflater.inflate(R.layout.files,container,false);
        editPath = v.findViewById(R.id.editpath);
        editPath.setTextSize(MainActivity.getMainActivity().textSizeSmall);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            editPath.setText( Environment.getExternalStorageDirectory().getAbsolutePath()+"/GoMoves");
        else
            editPath.setText("input path/");

        editFileName = v.findViewById(R.id.editfilename);
        editFileName.setTextSize(MainActivity.getMainActivity().textSizeSmall);
        // Calendar months are zero-based, hence the +1; month and day are not zero-padded, so
        // month index 2 and day 5 give "-3-5".
        editFileName.setText("noname "+Calendar.getInstance().get(Calendar.YEAR)+"-"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"-"+(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))+".sgf");

        return v;
    }
}
