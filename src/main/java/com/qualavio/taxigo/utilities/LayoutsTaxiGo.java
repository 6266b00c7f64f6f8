package com.qualavio.taxigo.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.qualavio.taxigo.R;

public class LayoutsTaxiGo {
    /*
        Class to manage the Layout. This class apply
        margins and others design variables to views
     */

    private Context cntx;
    public LinearLayout titleResults;

    public LayoutsTaxiGo(Context context, LinearLayout results) {
        this.cntx = context;
        this.titleResults = results;
    }

    public void applyMarginActionBar(int actionBarHeight) {
        // This cast only works while the results layout sits inside a RelativeLayout; otherwise it
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleResults.getLayoutParams();
        // Sets all four margins: top becomes the bar height, and left, right and bottom become 0.
        layoutParams.setMargins(0, actionBarHeight, 0, 0);
        this.titleResults.setLayoutParams(layoutParams);
    }

    /**
     * set up the google maps
     *
     * @param mapFragment SupportMapFragment
     * @param mapPlace    GoogleMap
     * @return the map passed in, or the fragment's map that was set up
     */
    public GoogleMap setUpMapIfNeeded(SupportMapFragment mapFragment, GoogleMap mapPlace) {
        // Setup runs only when no map was passed in; the caller keeps the map returned.
        if (mapPlace == null) {
            // This is the map object of an existing map fragment
            mapPlace = mapFragment.getMap();

            // Check if we were successful in obtaining the map.
            if (mapPlace != null) {
                mapPlace.setMyLocationEnabled(true);
                int actionBarHeight = obtainActionBarHeight();
                applyMarginActionBar(actionBarHeight);
                // Same height as the title margin, so the map controls start below the action bar.
                mapPlace.setPadding(0,actionBarHeight,0,0);
            }
        }
        return mapPlace;
    }

    /**
     * Obtain the height of the actionbar.
     *
     * @return number-hight of the the actionbar
     */
    public int obtainActionBarHeight() {
        int[] abSzAttr = new int[]{R.attr.actionBarSize};
        TypedValue typedValue = new TypedValue();
        TypedArray a = cntx.obtainStyledAttributes(typedValue.data, abSzAttr);
        // -1 when the theme does not define actionBarSize.
        int actionBarHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();

        return actionBarHeight;
    }
}
