/*
 * Base address and endpoint paths for the backend, plus a market link to the app's store page. The
 * paths are relative to BASE_URL, and {id} segments are Retrofit path placeholders filled in per
 * call.
 */
package com.seldetix.freeadverts.uzb.rest;

public class Urls {
    public static final String APP_ID = "com.seldetix.freeadverts.uzb";

    public static final String BASE_URL = "https://api.board.example";

    /**
     * Image file names returned by the server are appended to this prefix to build full image
     * addresses.
     */
    public static final String BASE_IMAGE_URL = BASE_URL + "/uploads/";

    /**
     * Opens the store listing for APP_ID through the market: scheme.
     */
    public static final String MARKET_URL = "market://details?id=" + APP_ID;

    //Account
    public static final String LOGIN = "/api/login";
    public static final String LOGOUT = "/api/logout";
    public static final String PROFILE = "/api/profile";
    public static final String PASSWORD = "/api/profile/password";
    public static final String REGISTRATION = "/api/registration";
    public static final String RECOVERY_PASSWORD = "/api/forget";

    //Service
    public static final String VERSION = "/api/version";
    public static final String MAIN_BANNERS = "/api/banner/publication";

    //publication
    public static final String PUBLICATION = "/api/publication";
    public static final String MY_PUBLICATION = "/api/publication/own";
    public static final String MY_PUBLICATION_REMOVE = "/api/publication/{id}";
    public static final String VIEW_COUNT = "/api/publication/{id}/view";
    public static final String MY_PUBLICATION_UPDATE_DATA = "/api/publication/{id}/update-date";

}
