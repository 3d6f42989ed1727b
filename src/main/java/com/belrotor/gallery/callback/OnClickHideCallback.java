package com.belrotor.gallery.callback;

/**
 * Hidden-grid cell events. B tells whether the entry is an album folder; note that onClickMore
 * takes the view before that flag.
 */
public interface OnClickHideCallback<T, P, B, V> {
    void onClickCallBack(T list, P position, B isPrivateAlbum, V view);

    void onLongClickCallBack(T list, P position, B isPrivateAlbum, V view);

    void onClickMore(T list, P position, V view, B isDirectory);
}
