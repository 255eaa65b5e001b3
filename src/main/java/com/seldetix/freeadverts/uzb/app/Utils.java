/*
 * Static helpers for showing images through the ImageLoader singleton, emptying the app's public
 * photo folder, and formatting timestamps given in seconds. Each showImage overload first
 * initialises the loader with library defaults if it is not yet initialised. The Context-first
 * form with the URL second uses cached options unless the caller passes its own. The date helpers
 * multiply by 1000 and format in the device's default time zone.
 */
package com.seldetix.freeadverts.uzb.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utils
{
	/**
	 * This overload takes a relative path and adds the uploads base address itself. A null or
	 * empty path displays nothing. The argument order, with the view before the path, is what
	 * tells it apart from showImage(Context, String, ImageView).
	 */
	public static void showImage(Context context, ImageView imageView, String imageUrl)
	{

		if (!ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(VmesteApplication.appContext));
		}

		if (imageUrl != null && !imageUrl.isEmpty())
		{
			ImageLoader.getInstance()
					.displayImage("https://api.adverts.example/uploads/" + imageUrl, imageView);
		}
	}

	/**
	 * Builds fresh options with memory and disk caching on. showImage uses them when a caller
	 * passes null options.
	 */
	public static DisplayImageOptions getDisplayImageOptions()
	{
		DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();

		optionBuilder.cacheInMemory(true).cacheOnDisk(true);

		DisplayImageOptions displayOption = optionBuilder.build();

		return displayOption;
	}

	public static void showImage(Context c, String imageUrl, ImageView view)
	{
		showImage(c, imageUrl, view, null);
	}

	public static void showImage(Context c, String imageUrl, ImageView view,
								 DisplayImageOptions options)
	{

		// An empty or null URL returns without touching the view, so the view keeps its current
		// image.
		if (!TextUtils.isEmpty(imageUrl))
		{
			if (!ImageLoader.getInstance().isInited())
				ImageLoader
						.getInstance()
						.init(ImageLoaderConfiguration
								.createDefault(VmesteApplication.appContext));
			// Null options fall back to the cached options from getDisplayImageOptions, not to the
			// loader's configured defaults.
			if (options == null)
				ImageLoader.getInstance().displayImage(imageUrl, view,
						getDisplayImageOptions());
			else
				ImageLoader.getInstance()
						.displayImage(imageUrl, view, options);
		}
	}

	/**
	 * Deletes the entries directly inside the app's folder under the public pictures directory, on
	 * a background thread, and returns at once. Nested folders are not recursed into, so a
	 * non-empty subfolder stays in place.
	 */
	public static void clearPhotoDirectory()
	{
		// A new single-thread executor is made per call. shutdown lets the submitted task finish
		// and then ends the thread.
		ExecutorService service = Executors.newSingleThreadExecutor();

		service.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Nothing is deleted when external storage is not mounted.
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState()))
				{
					File photoDir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							Constants.FOLDER_INTERNAL);

					if (photoDir.isDirectory())
					{
						String[] children = photoDir.list();
						for (int i = 0; i < children.length; i++)
						{
							new File(photoDir, children[i]).delete();
						}
					}

				}
			}
		});

		service.shutdown();
	}

	/**
	 * publicationTime is in seconds. Same calendar day gives "HH:mm", otherwise "dd.MM.yyyy ,
	 * HH:mm"; e.g. 1.5 hours ago at 00:30 shows a full date.
	 */
	public static String getFormatTimeFromPublication(long publicationTime)
	{
		String publicationTimeString = "";

		// Текущее время
		Calendar currentDate = Calendar.getInstance();

		int currDay = currentDate.get(Calendar.DAY_OF_MONTH);
		int currMonth = currentDate.get(Calendar.MONTH);
		int currYear = currentDate.get(Calendar.YEAR);

		// Old time
		Calendar mydate = Calendar.getInstance();
		// Seconds are turned into milliseconds, so 1700000000 becomes 1700000000000.
		mydate.setTimeInMillis(publicationTime * 1000);

		// Day, month and year are all compared, because the same day of the month in another month
		// or year is not today.
		int oldDay = mydate.get(Calendar.DAY_OF_MONTH);
		int oldMonth = mydate.get(Calendar.MONTH);
		int oldYear = mydate.get(Calendar.YEAR);

		// Если день совпадает значит было сегодня. Выводим только часы и минуты
		if ((currDay == oldDay) && (currMonth == oldMonth) && (currYear == oldYear))
		{
			publicationTimeString = getHHMM(publicationTime);
		}
		else
		{
			// Иначе день, месяц, год. Часы и минуты
			publicationTimeString = getDDMMYYYYHHMM(publicationTime);
		}

		return publicationTimeString;
	}

	// ################################# DATE HELPERS ###############################
	@SuppressLint("SimpleDateFormat")
	public static String getDDMMYYYY(long date)
	{

		// For example, 0 in a UTC time zone formats as 01.01.1970.
		SimpleDateFormat dataFormat = new SimpleDateFormat("dd.MM.yyyy");

		// date - это время в секундах, а class Date ожидает в милисекундах
		Date time = new Date(date * 1000);

		return dataFormat.format(time);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDDMMYYYYHHMM(long date)
	{
		// The pattern keeps a space before the comma, so output looks like 01.01.1970 , 00:00.
		SimpleDateFormat dataFormat = new SimpleDateFormat("dd.MM.yyyy , HH:mm");

		Date time = new Date(date * 1000);

		return dataFormat.format(time);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getHHMM(long date)
	{
		SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm");

		Date time = new Date(date * 1000);

		return dataFormat.format(time);
	}

	/**
	 * Gives the same output as getHHMM. For example, 3600 seconds in UTC shows 01:00.
	 */
	public static String getHumanTime(long date)
	{
		SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm");

		Date time = new Date(date * 1000);

		return dataFormat.format(time);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCommentTime(long date)
	{
		// Same pattern as getDDMMYYYYHHMM, space before the comma included.
		SimpleDateFormat dataFormat = new SimpleDateFormat("dd.MM.yyyy , HH:mm");

		Date time = new Date(date * 1000);

		return dataFormat.format(time);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getFullTime(long date)
	{
		// Unlike the two comma forms, there is no separator between date and time. For example,
		// 86400 seconds in UTC gives 02.01.1970 00:00.
		SimpleDateFormat dataFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

		Date time = new Date(date * 1000);

		return dataFormat.format(time);
	}

}
