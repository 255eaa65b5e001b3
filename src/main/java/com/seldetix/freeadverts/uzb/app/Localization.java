/*
 * Switches and remembers the app language. setLocale applies a language code to the default Locale
 * and to the activity's resource configuration, then stores it under LOCALIZACION_KEY. getLocale
 * reads the stored code back and falls back to DEFAULT_LANGUAGE when it is empty.
 */
package com.seldetix.freeadverts.uzb.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

public class Localization
{
  public static final String DEFAULT_LANGUAGE = "tg";
  public static final String RU = "ru";

  public static final String LOCALIZACION_KEY = "LOCALIZACION_KEY";

  public static void setLocale(String lang, Activity activity)
  {
    // A null or empty code does nothing: neither the locale nor the stored value changes.
    if (!TextUtils.isEmpty(lang))
    {
      Locale myLocale = new Locale(lang);

      Locale.setDefault(myLocale);

      Configuration config = activity.getResources().getConfiguration();

      config.locale = myLocale;

      activity.getResources().updateConfiguration(config,
              activity.getResources().getDisplayMetrics());

      AppSettings.saveStringValue(LOCALIZACION_KEY, lang, activity);
    }
  }

  public static String getLocale()
  {
    String lang = AppSettings.getStringValue(LOCALIZACION_KEY, VmesteApplication.appContext);

    if (lang.isEmpty())
    {
      lang = DEFAULT_LANGUAGE;
    }

    return lang;
  }
}
