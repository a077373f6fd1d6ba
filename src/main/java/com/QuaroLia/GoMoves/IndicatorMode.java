/*
 * Keeps the board indicator mode, read from the app's private settings file when constructed and
 * written back on every setCurrentMode call. It also maps modes 0 to 2 to localized labels so a
 * chooser can list them in mode order.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.content.SharedPreferences;

import com.QuaroLia.GoMoves.model.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndicatorMode {

    static final int MODE_AMOUNT = 0;
    static final int MODE_WINRATE = 1;
    static final int MODE_NO = 2;
    static final int MODE_GUESS = 3;
    private int currentMode;
    private SharedPreferences prefs;
    private Map<Integer, String> description;

    public IndicatorMode(Context context) {
        prefs = context.getSharedPreferences(Config.GOMOVES_SETTINGS, Context.MODE_PRIVATE);
        currentMode = prefs.getInt(Pref.INDICATOR_MODE, MODE_AMOUNT);
        description = new HashMap<>();
        description.put(MODE_AMOUNT, context.getResources().getString(R.string.indicator_amount));
        description.put(MODE_WINRATE, context.getResources().getString(R.string.indicator_winrate));
        description.put(MODE_NO, context.getResources().getString(R.string.indicator_no_indicators));
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Builds a list whose position equals the mode number, so keys must run from 0 without gaps;
     * with three labels stored this yields three entries, and MODE_GUESS gets none.
     */
    public List<String> getDescriptions() {
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < description.size(); i++)
            temp.add(description.get(i));
        return temp;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
        prefs.edit().putInt(Pref.INDICATOR_MODE, currentMode).apply();
    }
}
