/*
 * DrawerLayout subclass with no added behaviour; both constructors only pass code and XML creation
 * through to DrawerLayout.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class CustomDrawer extends DrawerLayout {

    public CustomDrawer(Context context) {
        super(context);
    }

    public CustomDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
