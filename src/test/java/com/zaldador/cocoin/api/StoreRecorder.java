package com.zaldador.cocoin.api;

import com.zaldador.cocoin.model.ApiError;

import java.util.ArrayList;
import java.util.List;

/** Records what a StoreListener hears: the error message, the list (or "listed" for none), the detail. */
class StoreRecorder implements StoreListener {
    private final List<Object> heard;

    StoreRecorder(List<Object> heard) {
        this.heard = heard;
    }

    public void onError(String message) { heard.add(message); }
    public void onListLoaded(ArrayList<?> dataArray) { heard.add(dataArray == null ? "listed" : dataArray); }
    public void onDetailLoaded(ApiError apiError) { heard.add(apiError); }
}
