/*
 * Activity that shows the settings layout; settingsClick flips the first settings check box each
 * time a view's click calls it.
 */
package com.QuaroLia.GoMoves;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

public class SettingsActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
    }

    public void settingsClick(View view) {
        ((CheckBox)findViewById(R.id.settingsCheckBox1)).setChecked(!((CheckBox)findViewById(R.id.settingsCheckBox1)).isChecked());
    }
}
