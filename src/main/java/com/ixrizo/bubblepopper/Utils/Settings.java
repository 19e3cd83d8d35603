/*
 * Keeps the game's settings and display sizes in static fields that the whole app shares. It maps
 * touch pixels into a centred GL space and saves part of the settings as a small XML document
 * through FileUtils. That document is read back with MyXmlParser. It counts down calls before a
 * rate dialog shows, and it opens store, search or web pages through view intents.
 * convertScreenToGL uses the sizes that setNewDisplayResolution last stored, or the defaults if it
 * has not run. checkStore fills both store-related fields.
 */
package com.ixrizo.bubblepopper.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

public class Settings {
	private static final String GooglePlayStorePackageName = "com.android.vending";
	private static final String AmazonStorePackageName     = "com.amazon.venezia";

	public static enum InstalledFromStore
	{
		GOOGLE,
		AMAZON,
		OTHER
	}
	/**
	 * Which store installed the app, set from the installer package name by checkStore through
	 * isStoreVersion.
	 */
	public static InstalledFromStore installedFromStore;
	/**
	 * Whether the Google Play store app is present on the device, set by checkStore independently
	 * of installedFromStore.
	 */
	public static InstalledFromStore installedStore;
	public static float   glScreenSizeY = 3;
	/**
	 * The GL view is glScreenSizeX units wide and centred on the origin, so x runs from -1 to 1
	 * with the default of 2.
	 */
	public static float   glScreenSizeX = 2;
	public static float   screenSizeY = 854;
	public static float   screenSizeX = 480;
	public static float   FrameOnSide = 0.1f;     // frame width on each side
	public static float   bottomGap = 0.1f;  // gap at the bottom
	public static int     elementsInGroup = 2; // how many elements do we need to group tiles to remove
	public static float   adHeight = 50;
	public static int     currentGameType = 0;
	public static int     gameSizeX = 15;
	public static int     gameSizeY = 20;
	public static int     gameColors = 4;
	public static int     selectedTiles = 0;
	public static boolean playSound = true;
	public static boolean bShowRateDlg = true;
	public static int     cntTillNextRateDlg = 10;

	/**
	 * Example: width 480 and height 854 give adHeight = (int)102.48 = 102, screenSizeY = 752 and
	 * glScreenSizeY = 752/480*2 ≈ 3.133. The play area keeps its aspect ratio while its width maps
	 * to 2 GL units.
	 */
	public static void setNewDisplayResolution(float width,float height,float dpi)
	{
		// the ad banner takes 12% of the height, truncated to whole pixels
		adHeight = (int) (12f*height/100);
		screenSizeY = height-adHeight;
		screenSizeX = width;
		glScreenSizeY = (screenSizeY/width)*2;
		
		FrameOnSide = 0.1f;
		// The side frame widens to 0.3 only when width times dpi is exactly 240 and the play area
		// is less than 1.4 times as tall as it is wide; otherwise it stays 0.1.
		if (width*dpi == 240)
		{
			if ((screenSizeY/width)<1.4)
			{
				FrameOnSide = 0.3f;
			}
		}
	}

	/**
	 * Pixels have their origin at the top left with y pointing down, while GL space is centred
	 * with y pointing up. With the defaults (480x854 pixels, 2x3 GL), pixel (240,427) maps to
	 * (0,0) and pixel (0,0) maps to (-1,1.5).
	 */
	public static PointF convertScreenToGL(float fx,float fy)
	{
		PointF newP = new PointF(fx,fy);
		newP.x = glScreenSizeX*(fx/screenSizeX)-glScreenSizeX/2.0f;
		newP.y = -(glScreenSizeY*(fy/screenSizeY)-glScreenSizeY/2.0f);
		return newP;
	}
	public static void stopShowRateDlg()
	{
		bShowRateDlg = false;
	}
	public static void resetRateViewCnt()
	{
		cntTillNextRateDlg = 10;
	}
	/**
	 * Starting from 10, the tenth call returns true. The counter is clamped at 0, so every later
	 * call also returns true until resetRateViewCnt or stopShowRateDlg is called. While the dialog
	 * is disabled, the counter is left untouched and the result is always false.
	 */
	public static boolean toShowRateView()
	{
		boolean bShow = false;
		if (bShowRateDlg)
		{
			cntTillNextRateDlg--;
			if (cntTillNextRateDlg<0)
			{
				cntTillNextRateDlg = 0;
			}
			// Saving on each call keeps the countdown across restarts.
			saveSettings();
			if (cntTillNextRateDlg==0)
			{
				bShow = true;
			}
		}
		return bShow;
	}
	
	/**
	 * Booleans are written as 1 or 0, and the tag names must match those that loadSettings reads.
	 */
	private static String getSettingsXml() 
	{
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<bubblepopper>\n<settings>\n");
		
		xml.append("<selectedtiles value=\""+selectedTiles+"\" />\n");
		if (playSound)
		{
			xml.append("<playsound value=\"1\" />\n");
		}
		else
		{
			xml.append("<playsound value=\"0\" />\n");
		}
		xml.append("<gameColors value=\""+gameColors+"\" />\n");
		xml.append("<cntTillNextRateDlg value=\""+cntTillNextRateDlg+"\" />\n");
		if (bShowRateDlg)
		{
			xml.append("<bShowRateDlg value=\"1\" />\n");
		}
		else
		{
			xml.append("<bShowRateDlg value=\"0\" />\n");
		}
		xml.append("</settings>\n</bubblepopper>\n");
		return xml.toString();
	}
	/**
	 * Integer.decode also accepts hex and octal prefixes, and any input it rejects, including
	 * null, yields 0.
	 */
	public static Integer getInt(String s)
	{
		Integer i = 0;

		try {
			i = Integer.decode(s);
			return i;
		} catch (Exception e2) {

			return 0;
		}

	}
	public static Long getLong(String s)
	{
		Long i = 0L;

		try {
			i = Long.decode(s);
			return i;
		} catch (Exception e2) {

			return i;
		}

	}
	
	public static Float getFloat(String s)
	{
		Float i = 0f;

		try {
			i = Float.valueOf(s);
			return i;
		} catch (Exception e2) {

			return i;
		}

	}
	public static String getFileName() 
	{
		return "bubblepopper.settings";
	}

	public static void saveSettings() 
	{
		FileUtils.savePrefs(getFileName(), getSettingsXml());
	}
	public static void loadSettings() 
	{
		String result = FileUtils.loadPrefs(getFileName());
		// An empty result leaves every field at its current value.
		if (result.length()!=0)
		{
			MyXmlParser prefs = new MyXmlParser();
			prefs.Load(result);
			
			String s = prefs.getAttribute("selectedtiles", "value");
			selectedTiles = getInt(s);
			
			s = prefs.getAttribute("gameColors", "value");
			// Any colour count below 4, including an unreadable one that parses as 0, falls back
			// to 4.
			if (getInt(s)>=4)
			{
				gameColors = getInt(s);
			}
			else
			{
				gameColors = 4;
			}
			
			s = prefs.getAttribute("playsound", "value");
			// Any value other than 1 turns sound off.
			if (getInt(s)==1)
			{
				playSound = true;
			}
			else
			{
				playSound = false;
			}

			s = prefs.getAttribute("bShowRateDlg", "value");
			if (getInt(s)==1)
			{
				bShowRateDlg = true;
			}
			else
			{
				bShowRateDlg = false;
			}
			// An unreadable count becomes 0, so if the dialog is enabled, the next toShowRateView
			// call returns true.
			cntTillNextRateDlg = getInt(prefs.getAttribute("cntTillNextRateDlg", "value"));
		}
	}
	/**
	 * Tries the Amazon store URI first and then the Play market URI. Each is started only if some
	 * activity resolves it. Returns false when neither resolves or when any step throws.
	 */
	public static boolean openMarketDetails(final Context context) 
	{
		try 
		{
			String uri = "amzn://apps/android?p="+context.getPackageName();
			final Intent amazonIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

		    PackageManager packageManager = context.getPackageManager();
		    List<ResolveInfo> list = packageManager.queryIntentActivities(amazonIntent, 0);
		    if (list.size() > 0)
		    {
		    	context.startActivity(amazonIntent);
	    		return true;
		    }
		 	uri = "market://details?id=" + context.getPackageName();
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			if (packageManager.queryIntentActivities(marketIntent, 0).size()>0)
			{
				context.startActivity(marketIntent);
	    		return true;
			}
		} 
		catch (final Exception e) 
		{
			return false;
		}
		return false;
	}
	/**
	 * Same order as openMarketDetails, but with a browser page as the last step, which is started
	 * without first checking whether anything resolves it.
	 */
	public static boolean openMarketSearch(final Context context) 
	{
		try 
		{
			String uri = "amzn://apps/android?s=Sample%20Developer";
			final Intent amazonIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		    PackageManager packageManager = context.getPackageManager();
		    List<ResolveInfo> list = packageManager.queryIntentActivities(amazonIntent, 0);
		    if (list.size() > 0)
		    {
		    	context.startActivity(amazonIntent);
	    		return true;
		    }
			uri = "market://search?q=pub:SampleStudio";
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			if (packageManager.queryIntentActivities(marketIntent, 0).size()>0)
			{
				context.startActivity(marketIntent);
	    		return true;
			}
			uri = "http://www.samplegames.example/android/";
			final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			context.startActivity(browserIntent);
		} 
		catch (final Exception e) 
		{
			return false;
		}
		return false;
	}
	/**
	 * Returns false only if parsing or starting the activity throws.
	 */
	public static boolean openURL(final Context context,String URL) 
	{
		try 
		{
			 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(URL));
			 context.startActivity(intent);
		} 
		catch (final Exception e) 
		{
			return false;
		}
		return true;
	}
	/**
	 * True only when the Play store package exists and its label is not "Market"; a missing
	 * package gives false.
	 */
	private static boolean isGooglePlayInstalled(final Context context) 
	{
	    final PackageManager pm = context.getPackageManager();
	    boolean app_installed = false;
	    try 
	    {
	        final PackageInfo info = pm.getPackageInfo(GooglePlayStorePackageName, PackageManager.GET_ACTIVITIES);
	        String label = (String) info.applicationInfo.loadLabel(pm);
	        app_installed = (label != null && !label.equals("Market"));
	    } 
	    catch (final PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed;
	}
	/**
	 * Compares the installer name without regard to case. A null installer means OTHER. An
	 * exception is swallowed, which leaves the value that checkStore set beforehand.
	 */
	private static void isStoreVersion(final Context context) 
	{
	    try 
	    {
	        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
	        if ( installer == null )        
	        {
	        	installedFromStore = InstalledFromStore.OTHER;
	        }
	        else
	        	if ( installer.equalsIgnoreCase(GooglePlayStorePackageName) )
		        {
	        		installedFromStore = InstalledFromStore.GOOGLE;
		        }	        
	        	else
	        		if ( installer.equalsIgnoreCase(AmazonStorePackageName) )
			        {
	        			installedFromStore = InstalledFromStore.AMAZON;
			        }
		        	else
		        	{
			        	installedFromStore = InstalledFromStore.OTHER;
		        	}
	    } 
	    catch (final Throwable e) 
	    {
	    }
	}
	public static boolean isPlayServicesAvailable(Context  contextIn)
	{
		boolean result = false;
		// Only SUCCESS counts as available; every other status gives false.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(contextIn);
		if (status == ConnectionResult.SUCCESS)
		{
			result = true;
		}
		return result;
	}
	public static InstalledFromStore checkStore(final Context context)
	{
		// Resetting to OTHER first means a failure inside isStoreVersion still leaves a defined
		// result.
		installedFromStore = InstalledFromStore.OTHER;
		if (Settings.isGooglePlayInstalled(context))
		{
			installedStore= InstalledFromStore.GOOGLE;
		}
		else
		{
			installedStore= InstalledFromStore.OTHER;
		}
		Settings.isStoreVersion(context);
		return installedFromStore;
	}
	
}
