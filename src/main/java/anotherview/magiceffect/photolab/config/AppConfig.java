/*
 * Holds the constants that the rest of the app reads: its store page link and the name of the
 * folder under external storage where creations are kept.
 */
package anotherview.magiceffect.photolab.config;

public class AppConfig {
    /** Store page of this app. */
    public static final String url = "https://play.google.com/store/apps/details?id=anotherview.magiceffect.photolab";
    /** Folder under external storage that holds the saved creations. */
    public static final String appFolder = "MagicEffectPhotoLab";
}
