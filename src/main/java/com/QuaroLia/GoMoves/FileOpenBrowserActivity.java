/*
 * Lets the user browse directories to open an .sgf file, or to choose a folder and file name for
 * saving when the launching intent has "choose" set to true. listing refills the shared list from
 * directory and refreshes the adapter. Item taps and the back button change directory and then
 * call listing. The chosen path is returned as the result intent's data, and the last directory
 * browsed is stored as the open location when the activity is destroyed.
 */
package com.QuaroLia.GoMoves;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuaroLia.GoMoves.model.Pref;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileOpenBrowserActivity extends Activity{
	FileListAdapter adapter;
	List<File> list; 
	ListView listView;
	private FrameLayout directoryIcon;
	private FrameLayout sgfIcon;
	private Button button;
	private EditText text;
	File directory;
	private LinearLayout backButton;
	File file;
	
	/**
	 * Returns the current directory as the result data along with the typed file name, then
	 * closes.
	 */
	public void fileChosen(View v){
		Intent intent = new Intent();
		intent.setData(Uri.parse(directory.getAbsolutePath()));
		setResult(Activity.RESULT_OK, intent);
		
		intent.putExtra("choose", true);
		intent.putExtra("filename", text.getText().toString());
		finish();
	}	
	
	/**
	 * Any failure, such as an unreadable directory, shows a toast and closes the activity.
	 */
	void listing(){
		try{
		((TextView) findViewById(R.id.openbrowserTextView1)).setText(directory.getAbsolutePath());
		list.clear();
		// Keeps directories and files whose names end in ".sgf", matched case-sensitively.
		for(File f:directory.listFiles())
			if (f.getName().endsWith(".sgf") || f.isDirectory())
				list.add(f);

		// Items of the same kind are ordered by the lowercase first character only. Because the
		// sort is stable, names sharing that character keep their listFiles order. Mixed pairs put
		// the .sgf path first.
		Collections.sort(list, (o1, o2) -> {
			if ((o1.isFile() && o2.isFile()) || (o1.isDirectory() && o2.isDirectory()))
				return o1.getName().toLowerCase().charAt(0) - o2.getName().toLowerCase().charAt(0);
			else
				return o1.getPath().toLowerCase().endsWith("sgf") ? -1 : 1;
		});   	
		adapter.notifyDataSetChanged();
		}catch(Exception ex){
			Toast.makeText(this, getResources().getString(R.string.under_construction), Toast.LENGTH_SHORT).show();
			finish();
		}

	    
	}

	//Android callback
	@Override
	protected void onDestroy() {
		// The directory is stored only if it still exists.
		if (directory.exists()) {
			MainActivity.getMainActivity().sharedPreferences.edit().putString(Pref.OPEN_FROM, directory.getAbsolutePath()).apply();
		}
		super.onDestroy();
	}

	//Android callback
 	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
 	
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openbrowser);
		list = new ArrayList<File>();
		listView=findViewById(R.id.openbrowserListView1);
		button=findViewById(R.id.openbrowserButton1);
		text=findViewById(R.id.openbrowserEditText1);
		backButton = findViewById(R.id.back_button);

		// This default is used only as the fallback when no saved preference exists.
		if (Environment.isExternalStorageEmulated()) {
			directory = Environment.getExternalStorageDirectory();
		} else {
			directory = new File("/");
		}

		// Save mode starts at the SAVE_TO directory. Open mode hides the name field and button and
		// starts at OPEN_FROM.
		if(getIntent().getBooleanExtra("choose",false)){//save as...
			text.setText(getIntent().getStringExtra("filename"));
			directory = new File(MainActivity.getMainActivity().sharedPreferences.getString(Pref.SAVE_TO, directory.getAbsolutePath()));
		}else{//open
			button.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			directory = new File(MainActivity.getMainActivity().sharedPreferences.getString(Pref.OPEN_FROM, directory.getAbsolutePath()));
		}

		// Moves to the parent directory, or falls back to the storage root when there is no
		// parent. A missing directory is left as is, but the list is still refreshed.
		backButton.setOnClickListener(v -> {
			if (directory != null && directory.exists()) {
				File parentDirectory = directory.getParentFile();
				if (parentDirectory != null && parentDirectory.exists()) {
					directory = parentDirectory;
				} else {
					if (Environment.isExternalStorageEmulated()) {
						directory = Environment.getExternalStorageDirectory();
					} else {
						directory = new File("/");
					}
				}
			}
			listing();
		});

	    adapter = new FileListAdapter(this,list);
		listView.setAdapter(adapter);
		// Tapping a directory descends into it. Tapping a file returns its path in open mode and
		// does nothing in save mode.
		listView.setOnItemClickListener((parent, item, position, id) -> {
			try {
			if (list.get(position).isDirectory()) {
				directory = list.get(position);
				listing();
			} else {
				if (!getIntent().getBooleanExtra("choose",false)) {
					Intent intent = new Intent();
					intent.setData(Uri.parse(list.get(position).getAbsolutePath()));
					setResult(Activity.RESULT_OK, intent);

					intent.putExtra("choose", false);
					finish();
				}
			}
			}catch(Exception ex){
				// On any failure, browsing resets to the storage root.
				if (Environment.isExternalStorageEmulated()) {
					directory = Environment.getExternalStorageDirectory();
				} else {
					directory = new File("/");
				}
				listing();
			}
		});
	    // Must come after the adapter is set, because listing calls notifyDataSetChanged; a null
	    // adapter would land in its catch and close the activity.
	    listing();
	}
}
