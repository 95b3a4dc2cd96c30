/*
 * Stores the player's settings in one private SharedPreferences file named "videoPlayer", through
 * typed getter and setter pairs. Each setter writes through the one shared editor and commits at
 * once, blocking until written. Each getter passes its own default for a key that was never saved.
 * When the constructor gets a null context both fields stay null, so any later call throws
 * NullPointerException. A private helper also makes grayscale copies of bitmaps.
 */
package com.hd.video.player.sharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.hd.video.player.appUtility.AppConst;

import java.util.Set;

public class SharedPrefs
{

SharedPreferences prefs;
SharedPreferences.Editor editor;

public SharedPrefs(Context context)
{
	super();
	if (context != null)
	{
		// Creating the shared prefs object
		prefs = context.getSharedPreferences("videoPlayer", Context.MODE_PRIVATE);
		// The editor is made once here and reused by every setter, so writes from different
		// setters all go through this one object.
		editor = prefs.edit();
	}
}

public void setFavoriteFiles(Set<String> values)
{
	editor.putStringSet("FavoriteFiles", values);
	// commit() writes synchronously, so a getter called right after sees the new set.
	editor.commit();
}

public Set<String> getFavoriteFiles()
{
	// Returns null, not an empty set, until a set has been saved, so callers must check for null.
	// Android's documentation says the returned set should not be changed in place.
	return prefs.getStringSet("FavoriteFiles", null);
}

public boolean isPrivacyPolicyLinkChecked()
{
	return prefs.getBoolean("privacyPolicy", false);
}

public void setPrivacyPolicyLinkChecked(boolean value)
{
	editor.putBoolean("privacyPolicy", value);
	editor.commit();
}

public boolean isRewardedVideoOpen()
{
	return prefs.getBoolean("rewarded", false);
}

public void setRewardedVideoClick(boolean value)
{
	editor.putBoolean("rewarded", value);
	editor.commit();
}

public void setShowHiddenFiles(boolean value)
{
	editor.putBoolean("showHiddenFiles", value);
	editor.commit();
}

public boolean isShowHiddenFiles()
{
	return prefs.getBoolean("showHiddenFiles", false);
}


public void setCount(int value)
{
	editor.putInt("count", value);
	editor.commit();
}

public int getCount()
{
	// The default is 1, not 0, so a count that was never stored reads as 1.
	return prefs.getInt("count", 1);
}

/**
 * rate click count
 */
public void setRateClickCount(int value)
{
	editor.putInt("rateCount", value);
	editor.commit();
}

public int getRateClickCount()
{
	return prefs.getInt("rateCount", 0);
}

public void setAppUserType(int value)
{
	editor.putInt("userType", value);
	editor.commit();
}

public int getAppUserType()
{
	
	// A user type that was never stored reads as AppConst.NewUser.
	return prefs.getInt("userType", AppConst.NewUser);
}

public void setShowBottomProgress(boolean value)
{
	editor.putBoolean("bottomProgress", value);
	editor.commit();
}

public boolean isShowBottomProgress()
{
	// Defaults to true, unlike most of the flags here, which default to false.
	return prefs.getBoolean("bottomProgress", true);
}

public void setAutoRepeatVideo(boolean value)
{
	editor.putBoolean("autoRepeat", value);
	editor.commit();
}

public boolean isAutoRepeatVideo()
{
	return prefs.getBoolean("autoRepeat", true);
}

public void setShowVideoInGridView(boolean value)
{
	editor.putBoolean("showVideoInGridView", value);
	editor.commit();
}

public boolean isShowVideoInGridView()
{
	return prefs.getBoolean("showVideoInGridView", false);
}

public void setFolderInGridView(boolean value)
{
	editor.putBoolean("folderInGridView", value);
	editor.commit();
}

public boolean isFolderInGridView()
{
	return prefs.getBoolean("folderInGridView", false);
}

public void setShowFolderInGridView(boolean value)
{
	editor.putBoolean("showFolderInGridView", value);
	editor.commit();
}

public boolean isShowFolderInGridView()
{
	return prefs.getBoolean("showFolderInGridView", false);
}

/**
 * For photo
 */

public void setShowPhotoInGridView(boolean value)
{
	editor.putBoolean("showPhotoInGridView", value);
	editor.commit();
}

public boolean isShowPhotoInGridView()
{
	return prefs.getBoolean("showPhotoInGridView", false);
}

// Songs Media Order

public void setSongSortOrder(String value)
{
	editor.putString("songSortOrder", value);
	editor.commit();
}

public final String getSongSortOrder()
{
	// Defaults to "title_key" when no song sort order was saved.
	return prefs.getString("songSortOrder", "title_key");
}

public void setVideosSortOrder(String value)
{
	editor.putString("videosSortOrder", value);
	editor.commit();
}

public final String getVideosSortOrder()
{
	return prefs.getString("videosSortOrder", "_display_name");
}

public void setScreenBrightness(int value)
{
	editor.putInt("screenBrightness", value);
	editor.commit();
}

public final int getScreenBrightness()
{
	// Reads 0 until a brightness value has been stored.
	return prefs.getInt("screenBrightness", 0);
}

public void setShowHiddenVideos(boolean value)
{
	editor.putBoolean("showHiddenVideos", value);
	editor.commit();
}

public boolean isShowHiddenVideos()
{
	return prefs.getBoolean("showHiddenVideos", false);
}

public void setShowVideosHistory(boolean value)
{
	editor.putBoolean("videoHistory", value);
	editor.commit();
}

public boolean isShowVideosHistory()
{
	return prefs.getBoolean("videoHistory", true);
}


public void setSerializableObject(String value)
{
	editor.putString("SerializableObject", value);
	editor.commit();
}

/**
 * Get SerializableObject
 */

public String getSerializableObject()
{
	// Returns an empty string, not null, when nothing was saved.
	return prefs.getString("SerializableObject", "");
}

// Returns a grayscale copy of the bitmap
private Bitmap blackAndWhiteFilter(Bitmap originalBitmap)
{
	int w = originalBitmap.getWidth();
	int h = originalBitmap.getHeight();
	// The target has the same width and height as the source, so drawing at 0,0 covers it exactly.
	Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	Canvas c = new Canvas(bmp);
	Paint paint = new Paint();
	ColorMatrix cm = new ColorMatrix();
	// Saturation 0 sets each pixel's red, green and blue to one weighted brightness value, which
	// gives the gray.
	cm.setSaturation(0);
	ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
	paint.setColorFilter(f);
	c.drawBitmap(originalBitmap, 0, 0, paint);
	// Returns a mutable copy of the drawn bitmap, so the result takes a second allocation of the
	// same size.
	return bmp.copy(bmp.getConfig(), true);
}
}
