/*
 * Robolectric checks of a photo's path from the home screen's Start or camera button, through
 * RepixActivity, to ShareActivity and its buttons. pick answers the gallery request with a URI and
 * returns the editor's intent, and edit runs the editor on that intent and returns the share
 * intent. creations lists what the editor saved, and GalleryProvider answers content URIs in place
 * of the device's media store. answer drives the storage prompt by feeding back each result the
 * way the system would.
 */
package anotherview.magiceffect.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import anotherview.magiceffect.photolab.activity.MainActivity;
import anotherview.magiceffect.photolab.activity.ShareActivity;
import anotherview.magiceffect.photolab.config.AppConfig;

import it.repix.android.RepixActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The host's media provider, which Robolectric lacks: a picked content URI answers with its file
     * in the _data column, or fails when it has none, and a scanned file is handed back as its own
     * file URI.
     */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static, so the value outlives a test; each test that registers the provider sets it
         * before picking.
         */
        static String data;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Null stands for an unknown image, and the last pick of the content-URI test relies
            // on this failed query to get no path.
            if (data == null) {
                throw new IllegalArgumentException("Unknown image " + uri);
            }
            // The cursor takes the caller's own projection and gets a single value for its row, so
            // MatrixCursor throws unless exactly one column was asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {data});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The string argument is read as a file path and answered with its file URI under
            // EXTRA_STREAM; the method name and the extras are ignored.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static File writePhoto(File file, int width, int height, String exifOrientation) throws IOException {
        // Parent folders are made first, so a path such as DCIM/a.jpg works in a fresh external
        // storage directory.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The seed comes from the size alone, so one size always gives the same pixels; for 60 by
        // 60 the seed is 60*31+60 = 1920.
        Random random = new Random(width * 31 + height);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Opaque random noise compresses poorly, which keeps a 60 by 60 file over 1 KB
                // while a 2 by 2 one stays under, as MyCreationTest expects.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt());
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always JPEG at quality 90, whatever extension the file name has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added after the pixels are written, and saveAttributes rewrites
        // the file with it; the first test expects tag value "6" to reach the editor as 90
        // degrees.
        if (exifOrientation != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
            exif.saveAttributes();
        }
        return file;
    }

    private MainActivity home() {
        // Unlike pick, this grants nothing, so the home screen starts by asking for storage.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts Start's gallery pick and answers it with the given URI; returns the editor's intent. */
    private Intent pick(Uri picked) {
        // Read access is granted first, so Start opens the gallery at once instead of asking.
        shadowOf(app).grantPermissions(READ);
        MainActivity home = home();
        home.findViewById(R.id.iv_start).performClick();
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(200, request.requestCode);
        // receiveResult hands the picked URI back to the home screen as the gallery's answer to
        // the request with code 200.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(RepixActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    /** Runs the editor on its intent; returns the share screen's intent, or null when it opens none. */
    static Intent edit(Intent editor) {
        // Only create is run, because the editor does its work in onCreate and finishes there,
        // which the next line requires.
        RepixActivity activity = Robolectric.buildActivity(RepixActivity.class, editor).create().get();
        assertTrue(activity.isFinishing());
        // Null when the editor started nothing, as when the path held no picture.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static File[] creations() {
        // listFiles gives null when the folder does not exist, and one test uses that to show
        // nothing was ever saved.
        return new File(Environment.getExternalStorageDirectory(), AppConfig.appFolder).listFiles();
    }

    @Test
    public void pickedPhotoIsTurnedSavedAndShownOnTheShareScreen() throws IOException {
        File photo = writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"), 40, 20, "6");
        Intent editor = pick(Uri.fromFile(photo));
        // The file URI's own path becomes the "path" extra, and the picked URI travels on as a
        // string.
        assertEquals(photo.getPath(), editor.getStringExtra("path"));
        assertEquals(Uri.fromFile(photo).toString(), editor.getStringExtra("imageUri"));
        assertEquals(90, editor.getIntExtra("orientation", -1));

        Intent share = edit(editor);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File[] saved = creations();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), RepixActivity.urlForShareImage);
        Bitmap savedPhoto = BitmapFactory.decodeFile(saved[0].getPath());
        // The 40 by 20 photo, turned by 90 degrees, is saved 20 wide and 40 tall.
        assertEquals(20, savedPhoto.getWidth());
        assertEquals(40, savedPhoto.getHeight());

        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        ImageView shown = screen.findViewById(R.id.iv_Share);
        // The share screen shows the very Bitmap the editor kept, not a copy decoded again from
        // the saved file.
        assertSame(RepixActivity.processedPhoto, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void contentUriResolvesThroughItsDataColumnOrToNoPathWhenItsQueryFails() throws IOException {
        File photo = writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/b.jpg"), 40, 20, null);
        GalleryProvider.data = photo.getPath();
        // Registering under "test.gallery" sends the query for the picked content URI to
        // GalleryProvider.
        Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");
        Intent editor = pick(Uri.parse("content://test.gallery/images/7"));
        assertEquals(photo.getPath(), editor.getStringExtra("path"));
        // No EXIF tag was written, so the orientation is 0 and the editor saves the photo
        // unturned, still 40 wide.
        assertEquals(0, editor.getIntExtra("orientation", -1));
        edit(editor);
        assertEquals(40, RepixActivity.processedPhoto.getWidth());

        GalleryProvider.data = null;
        // A failed query still starts the editor, only without a "path" extra.
        assertNull(pick(Uri.parse("content://test.gallery/images/8")).getStringExtra("path"));
    }

    @Test
    public void editorEndsWithoutShareScreenWhenThePathHoldsNoPicture() throws IOException {
        File notPhoto = new File(app.getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notPhoto)) {
            out.write("no picture".getBytes());
        }
        assertNull(edit(new Intent(app, RepixActivity.class).putExtra("path", notPhoto.getPath())));
        // The editor returns before it makes the creations folder, so the folder does not exist
        // and listFiles gives null.
        assertNull(creations());
    }

    @Test
    public void cameraPhotoFromTempJpgReachesTheEditorAndIsSaved() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(READ);
        // "media" is MediaStore's authority, so any call the app makes to the media store in this
        // test is answered by GalleryProvider.
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        MainActivity home = home();
        home.findViewById(R.id.camera).performClick();
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", request.intent.getAction());
        assertEquals(2, request.requestCode);
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // The camera is told to write into temp.jpg at the root of external storage, the file that
        // is later handed to the editor.
        assertEquals(Uri.fromFile(temp), request.intent.getParcelableExtra("output"));
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // Cancelled: the camera is still the last screen started.
        assertEquals(request.intent.getAction(), shadowOf(home).getNextStartedActivity().getAction());

        // The photo is written only after the capture returns, as a camera writes its output file,
        // and the OK result's data intent is empty, so the path must come from temp.jpg.
        writePhoto(temp, 30, 30, null);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(temp.getPath(), editor.getStringExtra("path"));
        assertEquals(ShareActivity.class.getName(), edit(editor).getComponent().getClassName());
        assertEquals(1, creations().length);
    }

    /** Answers the storage prompt as a person would; returns the request code it was asked with. */
    private int answer(MainActivity home, int... results) {
        IntentForResult prompt = shadowOf(home).getNextStartedActivityForResult();
        // The permission is granted only when the first result says so, so checkSelfPermission
        // agrees with what the prompt returned.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(READ);
        }
        shadowOf(home).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", results.length > 0 ? new String[] {READ} : new String[0])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return prompt.requestCode;
    }

    @Test
    public void startAsksForStorageUntilGrantedOrRefusedForGoodThenOpensTheGallery() {
        MainActivity home = home();
        // The request made while the home screen starts uses code 1, and requests from the Start
        // button use 3.
        assertEquals(1, answer(home, PackageManager.PERMISSION_DENIED));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        home.findViewById(R.id.iv_start).performClick();
        // With a rationale to show, a denial makes the screen ask again, and the next answer takes
        // that request.
        assertEquals(3, answer(home, PackageManager.PERMISSION_DENIED));
        // An interrupted request has no results, and "don't ask again" leaves no rationale to show.
        assertEquals(3, answer(home));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        home.findViewById(R.id.iv_start).performClick();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        // A denial with no rationale to show ends the asking, so neither a prompt nor the gallery
        // follows.
        assertEquals(3, answer(home, PackageManager.PERMISSION_DENIED));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        home.findViewById(R.id.iv_start).performClick();
        // Once access is granted, this request leads straight to the gallery pick under code 200.
        assertEquals(3, answer(home, PackageManager.PERMISSION_GRANTED));
        IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(200, gallery.requestCode);
    }

    @Test
    public void shareButtonsSendTheSavedPhotoToTheirAppOrSayItIsMissing() throws Exception {
        // The share intent comes from running the editor on a 20 by 20 photo in the app's files
        // directory.
        Intent share = edit(new Intent(app, RepixActivity.class)
                .putExtra("path", writePhoto(new File(app.getFilesDir(), "c.jpg"), 20, 20, null).getPath()));
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        Uri saved = Uri.fromFile(new File(RepixActivity.urlForShareImage));

        screen.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(saved, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));

        // With checkActivities on, an intent that no installed activity handles fails instead of
        // being recorded, so each app button first takes its missing-app toast path.
        shadowOf(app).checkActivities(true);
        Object[][] targets = {
            {R.id.iv_whatsandroid, "com.whatsapp", "WhatsApp"},
            {R.id.iv_facebook, "com.facebook.katana", "Facebook"},
            {R.id.iv_Insta, "com.instagram.android", "Instagram"},
            {R.id.twitter, "com.twitter.android", "Twitter"},
        };
        for (Object[] target : targets) {
            screen.findViewById((Integer) target[0]).performClick();
            assertEquals(target[2] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());

            // Matching rests on the package name; the class part only has to name a new activity.
            ComponentName handler = new ComponentName((String) target[1], target[1] + ".Share");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // The filter must accept ACTION_SEND with an image type in the default category, or
            // the intent still would not resolve.
            filter.addDataType("image/*");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
            screen.findViewById((Integer) target[0]).performClick();
            Intent sent = shadowOf(screen).getNextStartedActivity();
            // Once an app resolves, the send is aimed at its package and carries the saved file.
            assertEquals(target[1], sent.getPackage());
            assertEquals(saved, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void homeAndBackOpenAFreshHomeScreen() {
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
        screen.findViewById(R.id.txtHome).performClick();
        screen.findViewById(R.id.back).performClick();
        for (int i = 0; i < 2; i++) {
            Intent home = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // NEW_TASK with CLEAR_TASK drops the existing task, so the home screen starts fresh
            // instead of on top of the share screen; both intents are read in the order of the
            // clicks.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        }
    }
}
