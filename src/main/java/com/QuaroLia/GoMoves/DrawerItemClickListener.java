/*
 * Maps drawer rows by position to actions: positions 1 to 5 open the search, mode, settings, help
 * and plus dialogs, position 6 closes the main activity, and position 0 adds a random base game to
 * the favorites on a background thread.
 */
package com.QuaroLia.GoMoves;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener{
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 2:{
				Dialogs.createDialog(Dialogs.MODS).show();
				break;}
			case 1:{
				Dialogs.createDialog(Dialogs.SEARCH).show();
				break;}
			case 4:{
				Dialogs.createDialog(Dialogs.HELP).show();
				break;}
			case 5:{
				Dialogs.createDialog(Dialogs.GOMOVES_PLUS).show();
				break;}
			case 6:{				
				MainActivity.getMainActivity().finish();
				break;}
			case 0:{
				// Adds a random game from the base to the favorites
				new Thread(() -> {
					// A random base index from 0 to GAMES_AMOUNT - 1, as Math.random() is below 1
					// and the cast truncates.
					int gameIndex = (int)(Math.random()*Config.GAMES_AMOUNT);
					Game inGame = Game.loadDB(gameIndex);
					inGame.path = Tools.getPathFromBase(gameIndex);
				    inGame.move = inGame.path.length()/2;
					// Unlike ADD_TO_POOL in Dialogs, the game is always added here; only the
					// buffer reload and message 5 wait for the favorites list to be ready.
					Game.addFavoritesDB(inGame);
					if (!MainActivity.getMainActivity().frag3Refreshing && MainActivity.getMainActivity()
							.pagerAdapter.getFragmentFavorites().adapter!=null) {
						MainActivity.gamesPoolBuffer.clear();
						MainActivity.gamesPoolBuffer.addAll(Game.getFavoritesDB());
						MainActivity.getMainActivity().handler.sendMessage(MainActivity.getMainActivity().handler.obtainMessage(5));
						}
					}).start();
				break;}
			case 3:{				
				Dialogs.createDialog(Dialogs.SETTINGS_DEMO).show();
				break;}
			}
		}

	}
