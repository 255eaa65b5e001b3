/*
 * Application entry point. Before any activity runs, it starts crash reporting, sets the static
 * appContext that other helpers read, starts analytics and configures the ImageLoader. It then
 * listens to activity lifecycles. Only the destruction of a MenuActivity does any work: it calls
 * destroy on five manager singletons. The loader gets bounded memory and disk caches, plus default
 * display options that show a placeholder while loading, for empty URIs and on failure. If
 * building that configuration throws IOException, the loader is initialised with library defaults
 * instead.
 */
package com.seldetix.freeadverts.uzb.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.managers.AnalitycsCategoryManager;
import com.seldetix.freeadverts.uzb.managers.CategoryManager;
import com.seldetix.freeadverts.uzb.managers.FavoritesManager;
import com.seldetix.freeadverts.uzb.managers.MainScreenManager;
import com.seldetix.freeadverts.uzb.managers.RegionManager;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;

public class VmesteApplication extends Application implements
    Application.ActivityLifecycleCallbacks
{
  public static Context appContext;

  @Override
  public void onCreate()
  {
    super.onCreate();

    // Crash reporting starts before anything else in onCreate, so failures in the later setup
    // steps are reported.
    Fabric.with(this, new Crashlytics());

    // Must be assigned before analytics and loader setup and before any static helper reads it. It
    // holds the Application object, so it stays valid for the life of the process.
    appContext = this;

    // Подключение аналитики
    AnalyticsTrackers.initialize(appContext);

    initImageLoader();

    // Registers this object as its own lifecycle listener. Among the callbacks, only
    // onActivityDestroyed has a body.
    registerActivityLifecycleCallbacks(this);
  }

  @Override
  public void onLowMemory()
  {
    super.onLowMemory();
  }

  private void initImageLoader()
  {
    ImageLoader imageLoader = ImageLoader.getInstance();

    // getLoaderConfig declares IOException. On failure the loader is still initialised with
    // defaults, so later displayImage calls never meet an uninitialised loader.
    try
    {
      ImageLoaderConfiguration config = getLoaderConfig();

      imageLoader.init(config);
    }
    catch (IOException e)
    {
      e.printStackTrace();

      imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }
  }

  /**
   * RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory but dropping the alpha
   * channel.
   */
  private DisplayImageOptions getDisplayOptions()
  {
    return new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loading)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.loading)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageOnFail(R.drawable.loading)
        .build();
  }

  private ImageLoaderConfiguration getLoaderConfig() throws IOException
  {
    File cacheDir = StorageUtils.getCacheDirectory(this);

    // Decoded images kept in memory are capped at 480 by 800. The loader runs 5 threads at
    // priority NORM_PRIORITY - 2, which is 3. Only one size per image is kept in memory. The
    // memory cache is 2 MB (2097152 bytes), and the disk cache is 50 MB in the app cache directory
    // with hashed file names.
    return new ImageLoaderConfiguration.Builder(this.getApplicationContext())
        .memoryCacheExtraOptions(480, 800)
        .threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(
            new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
        .diskCache(new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(),
            50 * 1024 * 1024))
        .imageDownloader(
            new BaseImageDownloader(this.getApplicationContext()))
        .defaultDisplayImageOptions(getDisplayOptions())
        .build();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState)
  {

  }

  @Override
  public void onActivityStarted(Activity activity)
  {

  }

  @Override
  public void onActivityResumed(Activity activity)
  {

  }

  @Override
  public void onActivityPaused(Activity activity)
  {

  }

  @Override
  public void onActivityStopped(Activity activity)
  {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState)
  {

  }

  @Override
  public void onActivityDestroyed(Activity activity)
  {
    // Other activities ending leave the managers alone. FavoritesManager alone takes a context in
    // getInstance, and gets the stored appContext.
    if (activity instanceof MenuActivity)
    {
      AnalitycsCategoryManager.getInstance().destroy();

      CategoryManager.getInstance().destroy();

      FavoritesManager.getInstance(appContext).destroy();

      MainScreenManager.getInstance().destroy();

      RegionManager.getInstance().destroy();
    }
  }

}
