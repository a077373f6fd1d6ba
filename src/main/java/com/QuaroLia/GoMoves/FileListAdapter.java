/*
 * Adapts a list of File objects to rows that show the file name, with an sgf icon for plain files
 * and a folder icon for directories.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

class FileListAdapter extends ArrayAdapter<File> {
	private final Context context;
	List<File> list;
	int i=0;
	View view;
	
    public FileListAdapter(Context context, List<File> list) {
        super(context, R.layout.filelist, list);
        this.context = context;
        this.list=list;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a fresh row on every call; convertView is not used.
		View rowView = inflater.inflate(R.layout.filelist, parent, false);
		File f = list.get(position);
		// Any failure while filling the row is swallowed, and the row is returned as it stands.
		try {
			TextView textView = rowView.findViewById(R.id.filelistTextView1);
			textView.setText(f.getName());
			// Only one icon shows for an existing path. A path that is neither a file nor a
			// directory shows no icon.
			rowView.findViewById(R.id.sgf).setVisibility(f.isFile()?View.VISIBLE:View.GONE);
			rowView.findViewById(R.id.file).setVisibility(f.isDirectory()?View.VISIBLE:View.GONE);
		
		}catch(Exception ex){}
		return rowView;
	}
}
