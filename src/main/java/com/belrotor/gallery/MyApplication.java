/*
 * Application class that stores itself in a static field on creation and serves typefaces by style
 * code. getInstance returns null until onCreate has run.
 */
package com.belrotor.gallery;

import android.app.Application;
import android.graphics.Typeface;

import com.belrotor.gallery.custom.TypeFactory;

public class MyApplication extends Application {

    private TypeFactory mFontFactory;
    private static MyApplication mInstance;


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Builds the TypeFactory on first use; BOLD gets the bold face, and any other code, REGULAR
     * included, gets the regular one.
     */
    public Typeface getTypeFace(int typefaceType) {
        if (mFontFactory == null) {
            mFontFactory = new TypeFactory(this);
        }
        switch (typefaceType) {
            case Constants.REGULAR:
                return mFontFactory.getRegular();

            case Constants.BOLD:
                return mFontFactory.getbold();


            default:
                return mFontFactory.getRegular();
        }
    }

    public interface Constants {
        int REGULAR = 1,
                BOLD = 2;
    }

}
