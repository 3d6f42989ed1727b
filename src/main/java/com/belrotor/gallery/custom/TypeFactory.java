/*
 * Loads the Cairo SemiBold and Bold fonts from the app assets once, in the constructor, and
 * returns those same Typeface objects from its getters; a missing asset makes construction throw.
 */
package com.belrotor.gallery.custom;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFactory {

    final String REGULAR = "fonts/Cairo-SemiBold.ttf";
    final String BOLD = "fonts/Cairo-Bold.ttf";

    Typeface regular;
    Typeface bold;

    public TypeFactory(Context context) {
        regular = Typeface.createFromAsset(context.getAssets(), REGULAR);
        bold = Typeface.createFromAsset(context.getAssets(), BOLD);
    }

    public Typeface getRegular() {
        return regular;
    }

    public Typeface getbold() {
        return bold;
    }
}
