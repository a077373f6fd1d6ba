/*
 * Custom LinearLayout that fills itself from the beer_view layout. The code-only constructor also
 * keeps the context and looks up its rate and donate text views.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BeerView extends LinearLayout {
    private Context context;
    private TextView rateView;
    private TextView donateView;

    public BeerView (Context context) {
        super(context);
        this.context = context;
        // Passing this as the root attaches the inflated children to this view, so the following
        // findViewById lookups search them.
        inflate(this.context, R.layout.beer_view, this);
        rateView = findViewById(R.id.rate_view);
        donateView = findViewById(R.id.donate_view);

    }

    public BeerView (Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.beer_view, this);
    }

    public BeerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
