/*
 * Button that reads an integer font choice from the VTextView styleable in its XML attributes,
 * defaulting to 0 when unset, and applies the typeface MyApplication maps to that choice;
 * recycling in finally frees the TypedArray even if reading fails.
 */
package com.belrotor.gallery.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.belrotor.gallery.MyApplication;
import com.belrotor.gallery.R;

public class VButton extends AppCompatButton {

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VTextView, 0, 0);
        try {
            typefaceType = typedArray.getInteger(0, 0);
        } finally {
            typedArray.recycle();
        }
        // Skipped in the layout editor preview, so the MyApplication font lookup only runs on a
        // device.
        if (!isInEditMode())
            setTypeface(MyApplication.getInstance().getTypeFace(typefaceType));
    }
    private int typefaceType;
}
