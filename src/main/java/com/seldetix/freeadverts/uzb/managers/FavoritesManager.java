/*
 * Keeps the user's favourite items in a map keyed by long id, loaded from a JSON string in app
 * settings when the singleton is created. Access goes through a lazily created instance that holds
 * the first Context passed in. Nothing is written back until saveFavorites serializes the current
 * map under the same settings key. destroy clears the instance, so the next getInstance reloads
 * from settings.
 */
package com.seldetix.freeadverts.uzb.managers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FavoritesManager {

    private static FavoritesManager mInstance;
    private Context mContext;
    private HashMap<Long,NewCategoryData> mFavorites;

    @SuppressLint("UseSparseArrays")
    private FavoritesManager(Context context) {
        mContext = context;
        mFavorites = getFavorites();
    }

    /**
     * Only the Context from the first call is kept; later arguments are ignored until destroy
     * clears the instance.
     */
    public static FavoritesManager getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new FavoritesManager(context);
        }
        return mInstance;
    }

    public void saveFavorites() {
        String json = new Gson().toJson(mFavorites);
        AppSettings.saveStringValue("key_favorites", json, mContext);
    }

    public boolean isKeyExists(long key) {
        return mFavorites.containsKey(key);
    }

    public void addToFavorites(long key, NewCategoryData item) {
        if (mFavorites == null) {
            mFavorites = getFavorites();
        }
        mFavorites.put(key, item);
    }

    public void removeFromFavorites(long key) {
        getFavorites().remove(key);
    }

    /**
     * Returns the cached map when it is loaded; otherwise it parses the stored JSON, or makes a
     * new empty map when the stored string is empty, without caching the result.
     */
    public HashMap<Long,NewCategoryData> getFavorites() {
        HashMap<Long,NewCategoryData> map;
        if(mFavorites == null) {
            String data = AppSettings.getStringValue("key_favorites", mContext);
            if (!data.isEmpty()) {
                // The anonymous TypeToken subclass keeps the generic types, so Gson turns the JSON
                // object's string keys back into Long and the values into NewCategoryData.
                Type type = new TypeToken<HashMap<Long, NewCategoryData>>() {
                }.getType();
                map = new Gson().fromJson(data, type);
            } else {
                map = new HashMap<>();
            }
        } else {
            map = mFavorites;
        }
        return map;
    }

    /**
     * After this, the next getInstance builds a new manager and reads favourites from settings
     * again.
     */
    public void destroy(){
        this.mContext = null;
        this.mInstance = null;
        this.mFavorites = null;
    }
}
