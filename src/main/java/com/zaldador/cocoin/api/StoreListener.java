/*
 * Receives StoreApi results: a list or null on success, a detail, or error text.
 */
package com.zaldador.cocoin.api;

import com.zaldador.cocoin.model.ApiError;

import java.util.ArrayList;

public interface StoreListener {
    void onError(String message);
    void onListLoaded(ArrayList<?> dataArray);
    void onDetailLoaded(ApiError apiError);
}
