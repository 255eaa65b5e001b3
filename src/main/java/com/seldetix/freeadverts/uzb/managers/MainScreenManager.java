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
 * Stores one JSON list per integer index, using the index's decimal string as the settings key.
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
     * Returns null rather than an empty list when nothing is stored for this index.
     */
    public ArrayList<NewCategoryData> getMainScreenList(int index){
        ArrayList<NewCategoryData> list;
        // Index 3 is read from the key "3", shared with any other setting that uses that name.
        String json = AppSettings.getStringValue(String.valueOf(index), VmesteApplication.appContext);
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
     * True when nothing is stored for the index, matching the case where getMainScreenList returns
     * null.
     */
    public boolean checkEmptyList(int index){
        return AppSettings.getStringValue(String.valueOf(index), VmesteApplication.appContext).isEmpty();
    }

    public void saveList(int index, ArrayList<NewCategoryData> items){
        String json = new Gson().toJson(items);
        AppSettings.saveStringValue(String.valueOf(index), json, VmesteApplication.appContext);
    }

    public void clearList(int index){
        AppSettings.removeStringValue(String.valueOf(index), VmesteApplication.appContext);
    }

    public void destroy(){
        mInstance = null;
    }
}
