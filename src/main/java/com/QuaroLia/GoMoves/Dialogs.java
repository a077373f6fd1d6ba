/*
 * Builds alert dialogs from an integer id: createDialog fills a shared static builder in one
 * switch, creates the dialog, stores it in alertDialog and returns it unshown, so callers must
 * call show(). The help menu, the search menu and the drawer lead from one dialog to the next by
 * calling createDialog again from click handlers, and each help page's Back button reopens the
 * help menu. Handlers act on MainActivity's static state and its single instance, such as the
 * favorites buffer, the pager, the drawer and the long-clicked list item. Every change to the
 * favorites ends by sending message 5 to the activity's handler.
 */
package com.QuaroLia.GoMoves;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.QuaroLia.GoMoves.model.Model;
import com.QuaroLia.GoMoves.model.Pref;

public class Dialogs {
	
/**
 * Id of a placeholder dialog with a fixed title and message.
 */
static final int TEST = -1;

/**
 * Ids 0 to 10 equal the positions of the matching entries in the HELP list, so help item k opens
 * the page with id k.
 */
static final int HELP_STATISTICS = 0;
static final int HELP_REVIEW = 1;
static final int HELP_SEARCH_POSITION = 2;
static final int HELP_SEARCH_FRAGMENT = 3;
static final int HELP_SEARCH_NAME = 4;
static final int HELP_SAVE = 5;
static final int HELP_OPEN = 6;	
static final int HELP_MODS_AMOUNT = 7;
static final int HELP_MODS_WINRATE = 8;
static final int HELP_MODS_GUESS = 9;
static final int HELP_NAVIGATION = 10;
/**
 * Ids from 30 up name the menu, picker and confirmation dialogs, and they stay clear of the help
 * page ids 0 to 10.
 */
static final int HELP = 30;
static final int MODS = 31;
static final int SEARCH = 32;
static final int SEARCH_NAME = 33;
static final int SETTINGS_FULL = 34;
static final int POOL_REMOVE = 35;
static final int ADD_TO_POOL = 36;	
static final int GOMOVES_PLUS = 37;	
static final int REMOVE_GOMOVES = 38;	
static final int SETTINGS_DEMO = 39;

/**
 * Mode descriptions last shown by the MODS dialog, refreshed each time that dialog is built.
 */
static String[] strMode;
static String string;

/**
 * Shared by all calls: each createDialog call replaces it with a new builder, so no builder
 * carries settings over from one dialog to the next.
 */
static AlertDialog.Builder builder;
/**
 * The dialog most recently returned by createDialog; the player name box closes itself through
 * this field.
 */
static AlertDialog alertDialog;

/**
 * Shortcut that builds the dialog on the main activity as its context.
 */
public static AlertDialog createDialog(int id) {
	return createDialog(id, MainActivity.getMainActivity());
	}
 
/**
 * Starts a new builder, adds the title, content and buttons for id in the switch, then creates the
 * dialog; an id with no case yields a dialog with nothing set.
 */
public static AlertDialog createDialog(int id, Context context) {
	builder = new AlertDialog.Builder(context);
    // Button handler with an empty body: AlertDialog buttons close their dialog themselves, so
    // this button only closes it.
    DialogInterface.OnClickListener doNothing = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            }
        };
    // Returns to the help menu
    DialogInterface.OnClickListener backListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Uses the context this page was built with, so the menu reopens in that same context.
			createDialog(HELP, context).show();
	        }
		};
	switch (id) {
		case TEST:{
			builder.setTitle("TEST").setMessage("test");
			break;}
		case HELP:{
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_help));
			// Item order must follow HELP_STATISTICS through HELP_NAVIGATION, because the click
			// handler below maps each position to the page with that id.
			String[] items = new String[]{MainActivity.strings.getString(R.string.dialog_statistics),
					MainActivity.strings.getString(R.string.dialog_review),
					MainActivity.strings.getString(R.string.dialog_position),
					MainActivity.strings.getString(R.string.dialog_fragment),
					MainActivity.strings.getString(R.string.dialog_name),
					MainActivity.strings.getString(R.string.dialog_save),
					MainActivity.strings.getString(R.string.dialog_open),
					MainActivity.strings.getString(R.string.dialog_amount),
					MainActivity.strings.getString(R.string.dialog_winrate),
					MainActivity.strings.getString(R.string.dialog_guess),
					MainActivity.strings.getString(R.string.dialog_navigation)};
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	// Each page is built on the main activity, not on the context passed to this
			    	// call.
			    	switch (item) {
						case 0:{
							createDialog(HELP_STATISTICS).show();
							break;}
						case 1:{
							createDialog(HELP_REVIEW).show();
							break;}
						case 2:{
							createDialog(HELP_SEARCH_POSITION).show();
							break;}
						case 3:{
							createDialog(HELP_SEARCH_FRAGMENT).show();
							break;}
						case 4:{
							createDialog(HELP_SEARCH_NAME).show();
							break;}
						case 5:{
							createDialog(HELP_SAVE).show();
							break;}
						case 6:{
							createDialog(HELP_OPEN).show();
							break;}
						case 7:{
							createDialog(HELP_MODS_AMOUNT).show();
							break;}
						case 8:{
							createDialog(HELP_MODS_WINRATE).show();
							break;}
						case 9:{
							createDialog(HELP_MODS_GUESS).show();
							break;}
						case 10:{
							createDialog(HELP_NAVIGATION).show();
							break;}
			    		}
			    	}
			    });
			break;}
		
		case SEARCH:{
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_search));
			String[] items = new String[]{MainActivity.strings.getString(R.string.dialog_position),
					MainActivity.strings.getString(R.string.dialog_fragment),
					MainActivity.strings.getString(R.string.dialog_name)};
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	switch (item) {
						case 0: {
							// Position search switches the pager to page 2 and closes the drawer;
							// unlike the fragment choice, it refreshes no list.
							MainActivity.getMainActivity().viewPager.setCurrentItem(2, true);
							MainActivity.getMainActivity().drawerLayout.closeDrawer(Gravity.LEFT);
							break;}
						case 1: {
							// Fragment search also reloads the fragment list after switching to
							// page 3.
							MainActivity.getMainActivity().viewPager.setCurrentItem(3, true);
							MainActivity.getMainActivity().drawerLayout.closeDrawer(Gravity.LEFT);
							MainActivity.getMainActivity().refreshFragmentList();
							break;}
						case 2: {
							// Name search needs input first, so it opens the SEARCH_NAME box
							// instead of a page.
							createDialog(SEARCH_NAME).show();
							break;}			    			
			    		}
			    	}
			    });
			break;}
		
		case SEARCH_NAME:{
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_player_name));
		    final EditText editText = new EditText(MainActivity.getMainActivity());
		    // Makes the keyboard offer a search action, handled below with the same steps as the
		    // Search button.
		    editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		    editText.setSingleLine();
		    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (actionId==EditorInfo.IME_ACTION_SEARCH){
						MainActivity.getMainActivity().viewPager.setCurrentItem(4, true);
						MainActivity.getMainActivity().drawerLayout.closeDrawer(Gravity.LEFT);
						MainActivity.getMainActivity().refreshNameList(editText.getText().toString());
						// alertDialog is this box only while no other createDialog call has run
						// since it was built; hiding it closes the box once the search starts.
						alertDialog.hide();
						}
					// Returning false lets the default editor action handling still run.
					return false;
					}
				});
		    builder.setView(editText);
		    builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_search), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Same steps as the keyboard action; the button closes the dialog itself, so
					// no hide call is needed here.
					MainActivity.getMainActivity().viewPager.setCurrentItem(4, true);	
					MainActivity.getMainActivity().drawerLayout.closeDrawer(Gravity.LEFT);
					MainActivity.getMainActivity().refreshNameList(editText.getText().toString());
					}
				});
		    break;}

		case POOL_REMOVE: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_remove));
		    builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_yes), (dialog, which) -> {
			    // Here listItemLongClicked indexes gamesPoolBuffer, so the buffer must still hold
			    // the list that was long-clicked; the entry's id picks the record to remove.
			    Game.removeFavoritesDB(MainActivity.gamesPoolBuffer
			    		.get( MainActivity.getMainActivity().listItemLongClicked).getId());
			    // Reloads the whole buffer from the store rather than dropping one entry, so
			    // buffer and store match before message 5 is sent.
			    MainActivity.gamesPoolBuffer.clear();
			    MainActivity.gamesPoolBuffer.addAll(Game.getFavoritesDB());
			    MainActivity.getMainActivity().handler.sendMessage(MainActivity.getMainActivity().handler.obtainMessage(5));
			    });  		
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_no), doNothing);     
			break;}

		case ADD_TO_POOL: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_add_review));
			// The database work runs on a new thread, away from the click handler's thread.
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_yes), (dialog, which) -> new Thread(() -> {
			    Game game = MainActivity.getMainActivity().listItemLongGame;
			    // Here listItemLongClicked is used as the game's index in the base, as passed to
			    // Tools.getPathFromBase.
			    game.path = Tools.getPathFromBase(MainActivity.getMainActivity().listItemLongClicked);
			    // Starts at half the path length: for a path of 240 characters, move is 120.
			    game.move = game.path.length()/2;
			    // While the favorites list is refreshing or has no adapter yet, the game is not
			    // added at all.
			    if (!MainActivity.getMainActivity().frag3Refreshing && MainActivity.getMainActivity()
			    		.pagerAdapter.getFragmentFavorites().adapter!=null) {
				    Game.addFavoritesDB(game);
				    MainActivity.gamesPoolBuffer.clear();
				    MainActivity.gamesPoolBuffer.addAll(Game.getFavoritesDB());
					MainActivity.getMainActivity().handler.sendMessage(MainActivity.getMainActivity().handler.obtainMessage(5));
			    	}
			}).start());  		
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_no), doNothing);
			break;}

		case HELP_STATISTICS: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_statistics));
			builder.setMessage(MainActivity.strings.getString(R.string.help_statistics));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}
		case HELP_MODS_AMOUNT: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_amount));
			builder.setMessage(MainActivity.strings.getString(R.string.help_amount));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}			
		case HELP_MODS_WINRATE: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_winrate));
			builder.setMessage(MainActivity.strings.getString(R.string.help_winrate));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}			
		case HELP_MODS_GUESS: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_guess));
			builder.setMessage(MainActivity.strings.getString(R.string.help_guess));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}			
		case HELP_NAVIGATION: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_navigation));
			builder.setMessage(MainActivity.strings.getString(R.string.help_navigation));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}
		case HELP_REVIEW: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_review));
			builder.setMessage(MainActivity.strings.getString(R.string.help_review));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}
		case HELP_SEARCH_POSITION: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_position));
			builder.setMessage(MainActivity.strings.getString(R.string.help_search_position));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}
		case HELP_SEARCH_FRAGMENT: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_fragment));
			builder.setMessage(MainActivity.strings.getString(R.string.help_search_fragment));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}
		case HELP_SEARCH_NAME: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_name));
			builder.setMessage(MainActivity.strings.getString(R.string.help_search_name));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}
		case HELP_SAVE: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_save));
			builder.setMessage(MainActivity.strings.getString(R.string.help_save));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}
		case HELP_OPEN: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_open));
			builder.setMessage(MainActivity.strings.getString(R.string.help_open));
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), doNothing);
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), backListener);
			break;}

		case MODS: {
			builder.setTitle(MainActivity.strings.getString(R.string.menu_mods));
			// Rebuilt each time, so the list follows the model's current descriptions.
			strMode = Model.get().getIndicatorDescriptions().toArray(new String[0]);
			// The list position is the mode number, as in Menu's spinner.
			builder.setSingleChoiceItems(strMode, Model.get().getIndicatorMode(), (dialog, item) -> {
				Model.get().setIndicatorMode(item);
				dialog.dismiss();
				});
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), doNothing);
			break;}

		case SETTINGS_DEMO: {
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_settings));
			// The same keys as Menu's settings dialog, stored only on OK.
			final SharedPreferences prefs = MainActivity.getMainActivity().sharedPreferences;
			// Keys that were never set read as false; this array holds both the shown state and
			// the pending edits.
			final boolean[] checked = {prefs.getBoolean(Pref.AUTOPLAY, false), prefs.getBoolean(Pref.VOLUME_NAVIGATION, false)};
			builder.setMultiChoiceItems(new String[]{MainActivity.strings.getString(R.string.dialog_autoplay),
					MainActivity.strings.getString(R.string.dialog_volume_navigation)}, checked, (dialog, which, isChecked) -> checked[which] = isChecked);
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_ok), (dialog, which) -> prefs.edit()
					.putBoolean(Pref.AUTOPLAY, checked[0]).putBoolean(Pref.VOLUME_NAVIGATION, checked[1]).apply());
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), doNothing);
			break;}

		case GOMOVES_PLUS: {
			builder.setTitle("GoMoves+");
			builder.setMessage(MainActivity.strings.getString(R.string.dialog_gomoves_plus));
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_back), doNothing);
			builder.setPositiveButton(MainActivity.strings.getString(R.string.look), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						// First tries the store app's details page for this package.
						MainActivity.getMainActivity().startActivity(new Intent
								(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.QuaroLia.GoMoves")));
						}
					catch (ActivityNotFoundException anfe) {
						// When no app handles the market scheme, opens the same page on the web
						// instead.
						MainActivity.getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.
								parse("http://play.google.com/store/apps/details?id=com.QuaroLia.GoMoves")));
						}
					}
				});
			break;}

		case REMOVE_GOMOVES:{
			builder.setTitle(MainActivity.strings.getString(R.string.dialog_uninstall));
			builder.setNegativeButton(MainActivity.strings.getString(R.string.dialog_no), doNothing);
			builder.setPositiveButton(MainActivity.strings.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					PackageManager pm = MainActivity.getMainActivity().getPackageManager();
					try
						{
						// Throws if the package is not installed
						pm.getPackageInfo("com.QuaroLia.GoMoves", PackageManager.GET_ACTIVITIES);
		                // Reached only when the package is found; hands the removal to the system
		                // uninstaller, which asks the user.
		                Uri packageURI = Uri.parse("package:com.QuaroLia.GoMoves");
		                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		                MainActivity.getMainActivity().startActivity(uninstallIntent);
						}
					catch (PackageManager.NameNotFoundException e){}
					}
				});
			break;}
		}

	// Stored before returning, so handlers built above can reach this dialog later.
	alertDialog = builder.create();
	return alertDialog;
	}
}
