/*
 * Builds drawer rows from a list of labels: each row gets its label, a height shared out from the
 * screen height, and a background image picked by position. Positions follow the same order as
 * those handled by DrawerItemClickListener.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class DrawerListAdapter extends ArrayAdapter {
	ArrayList<String> menu;
	Context context;
	FrameLayout imageMenu;
    /**
     * Recomputed on every getView call from the screen height and the item count.
     */
    int sizeUnit;
    
    DrawerListAdapter(Context context, ArrayList<String> menu) {
        super(context, R.layout.menu, menu);
        this.menu = menu;
        this.context = context;
    	}
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call; convertView is not reused.
        View view = inflater.inflate(R.layout.menu, parent, false);
        // Spreads the menu items over the screen height
        sizeUnit = Math.round(MainActivity.getMainActivity().yd/menu.size()
        		-0.5f-MainActivity.getMainActivity().density);
        // Sets the height only when it is above 40 dp: for yd 1920, 7 items and density 3, the
        // unit is about 274 less 3.5, which rounds to 271, above 120, so each row gets 271 px.
        if (sizeUnit > 40f*MainActivity.getMainActivity().density) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            		LinearLayout.LayoutParams.MATCH_PARENT, sizeUnit);
        	view.findViewById(R.id.menuTextView1).setLayoutParams(params);
        	}
    	((TextView) view.findViewById(R.id.menuTextView1)).setText(menu.get(position));
    	imageMenu = view.findViewById(R.id.menuFrameLayout1);
    	switch (position) {
			case 0:{
			    Tools.background(imageMenu,R.drawable.image_17);
				break;}
			case 1:{
			    Tools.background(imageMenu,R.drawable.image_12);
				break;}
			case 2:{
			    Tools.background(imageMenu,R.drawable.image_23);
				break;}
			case 3:{
			    Tools.background(imageMenu,R.drawable.image_22);
				break;}
			case 4:{
			    Tools.background(imageMenu,R.drawable.image_18);
				break;}
			case 5:{
			    Tools.background(imageMenu,R.drawable.image_19);
				break;}
			case 6:{
			    Tools.background(imageMenu,R.drawable.image_20);
				break;}
    		}
    	return view;
    	}
  	
	}
