package com.belrotor.gallery.callback;

public interface RefreshAdapterCallBack {
    void Refresh(Boolean refresh);
}
