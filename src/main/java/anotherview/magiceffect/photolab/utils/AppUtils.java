/*
 * Gives screens the creations folder name, tied to AppConfig so the editor and the list agree on
 * it, and a reader for booleans kept in the app's default preferences.
 */
package anotherview.magiceffect.photolab.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import anotherview.magiceffect.photolab.config.AppConfig;

public class AppUtils {
    /** The creations folder under external storage, the same one the editor saves to. */
    public static final String folderName = AppConfig.appFolder;

    /** A stored preference, false while unset. */
    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
