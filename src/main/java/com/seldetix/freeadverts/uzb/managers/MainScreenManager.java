package com.seldetix.freeadverts.uzb.managers;

import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores one JSON list per region id, using the id's decimal string as the settings key.
 */
public class MainScreenManager {
    private static MainScreenManager mInstance;

    private MainScreenManager() {
    }

    public static MainScreenManager getInstance() {
        if(mInstance == null){
            mInstance = new MainScreenManager();
        }
        return mInstance;
    }

    /**
     * Returns null rather than an empty list when nothing is stored for this region id.
     */
    public ArrayList<NewCategoryData> getMainScreenList(int regionId){
        ArrayList<NewCategoryData> list;
        // Region 3 is read from the key "3", shared with any other setting that uses that name.
        String json = AppSettings.getStringValue(String.valueOf(regionId), VmesteApplication.appContext);
        if(!json.isEmpty()){
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Type itemsListType = new TypeToken<List<NewCategoryData>>() {}.getType();
            list = gson.fromJson(json, itemsListType);
        } else {
            list = null;
        }
        return list;
    }

    /**
     * True when nothing is stored for the region, matching the case where getMainScreenList returns
     * null.
     */
    public boolean checkEmptyList(int regionId){
        return AppSettings.getStringValue(String.valueOf(regionId), VmesteApplication.appContext).isEmpty();
    }

    public void saveList(int regionId, ArrayList<NewCategoryData> items){
        String json = new Gson().toJson(items);
        AppSettings.saveStringValue(String.valueOf(regionId), json, VmesteApplication.appContext);
    }

    public void clearList(int regionId){
        AppSettings.removeStringValue(String.valueOf(regionId), VmesteApplication.appContext);
    }

    public void destroy(){
        mInstance = null;
    }
}
