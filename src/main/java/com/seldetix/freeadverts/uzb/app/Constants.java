/*
 * Shared string keys and integer codes kept in one place. They include start-target names, keys
 * for stored user and settings values, the photo folder name, a dialog tag, and request and result
 * codes. Callers compare against these constants, so changing a value changes every place that
 * stores or matches it.
 */
package com.seldetix.freeadverts.uzb.app;

public class Constants {

  public static final String START_FAVORITES = "Favorites";
  public static final String START_LOGIN = "Login";
  public static final String START_ABOUT = "About";
  public static final String START_ACCOUNT = "Account";
  public static final String START_MAIN_SCREEN = "MainScreen";
  public static final String KEY_ID = "key_id";
  public static final String KEY_TOKEN = "key_token";
  public static final String KEY_FIRSTNAME = "key_firstname";
  public static final String KEY_LASTNAME = "key_lastname";
  public static final String KEY_EMAIL = "key_email";
  public static final String KEY_FAVORITES = "key_favorites";
  public static final String KEY_REGION = "key_region";
  public static final String KEY_LANGUAGE = "key_language";
  public static final String KEY_DEMO_ADD = "key_demo_add";
  public static final String KEY_DEMO_MY = "key_demo_my";
  /**
   * Also the subfolder of the public pictures directory whose files Utils.clearPhotoDirectory
   * deletes.
   */
  public static final String FOLDER_INTERNAL = "WorkAndRoomsUz";
  public static final String PHOTO_SELECTION_DIALOG = "photo_selection_dialog";
  /**
   * The int codes here (999, 998, 666, 696 to 699, 98, 0 and 1) are all distinct, so a handler
   * comparing them never confuses two of them.
   */
  public static final int REQUEST_TAKE_PHOTO = 999;
  public static final int REQUEST_SELECT_GALLERY = 998;
  public static final int RESULT_LOGOUT = 666;
  public static final int MY_ADVERT = 696;
  public static final int EDITING_ADVERT = 697;
  public static final int EDITING_ACCOUNT = 698;
  public static final int CHANGE_PASSWORD = 699;
  public static final int ACTIVITY_EDITING = 98;
  public static final int TYPE_SMS = 0;
  public static final int TYPE_CALL_ME = 1;

}
