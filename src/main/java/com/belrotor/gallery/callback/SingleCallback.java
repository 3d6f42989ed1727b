/*
 * Callback contract passing three typed values plus the related View.
 */
package com.belrotor.gallery.callback;

import android.view.View;

public interface SingleCallback<T, V, P> {
    void onSingleCallback(T v, V b, P p,View view);
}
