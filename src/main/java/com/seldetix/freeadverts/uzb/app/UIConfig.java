/*
 * Screen helpers: dp-to-pixel conversion, and an orientation lock chosen by the isTablet boolean
 * resource, landscape for tablets and portrait otherwise.
 */
package com.seldetix.freeadverts.uzb.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.TypedValue;

import com.seldetix.freeadverts.uzb.R;

public class UIConfig
{
	public static int dpToPx(int dp, Context context)
	{
		// Without a context the dp value is returned unscaled. For example, 16 stays 16 rather
		// than becoming 32 at density 2.
		if (context != null)
		{
			// The cast truncates, so 3 dp at density 1.5 gives 4 rather than 4.5.
			return (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
							.getResources().getDisplayMetrics());
		}

		return dp;
	}

	public static void setupOrientation(Activity activity)
	{
		if (UIConfig.isTablet(activity))
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static boolean isTablet(Context context)
	{
		return context.getResources().getBoolean(R.bool.isTablet);
	}
}
