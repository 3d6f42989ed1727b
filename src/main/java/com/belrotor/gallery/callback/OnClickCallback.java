package com.belrotor.gallery.callback;

/**
 * Grid cell events: the adapter's list, the cell position and, for "more", the anchor view.
 */
public interface OnClickCallback<T, P, V> {
    void onClickCallBack(T list, P position);

    void onLongClickCallBack(T list, P position);

    void onClickMore(T list, P position, V view);
}
