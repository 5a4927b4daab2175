/*
 * Home screen that shows animated buttons and ads and hands an image to RepixActivity for editing,
 * either one picked from the gallery or a photo taken with the camera. A gallery pick runs through
 * onClick, an optional interstitial, a read-permission check, openImagePicker and
 * onActivityResult. onActivityResult stores the Uri in the static imageUri, and
 * handleSelectedImage then resolves a file path and EXIF rotation before starting the editor. The
 * camera writes into tempFile, chosen in onCreate, and request code 2 sends its path on. Request
 * codes 200, 2 and 3 tie each launch to its result handler.
 */
package anotherview.magiceffect.photolab.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import anotherview.magiceffect.photolab.R;
import anotherview.magiceffect.photolab.utils.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.repix.android.RepixActivity;

import java.io.File;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the values from the latest pick outlive this instance; handleSelectedImage resets
     * imagePath to null first and leaves it null when the Uri kind is not recognised.
     */
    public static String imagePath;
    public static Uri imageUri;
    String autoStartActivity;
    String autoStartPackage;
    /**
     * Built from tempFile only when external storage is mounted; otherwise the capture intent gets
     * whatever value it held before, which is null on first use.
     */
    Uri cameraUri;
    private AdView adView;
    private ImageView creationButton;
    /**
     * Set only by the external-storage branch of handleSelectedImage.
     */
    private String[] documentIdParts;
    private ImageView rateButton;
    private ImageView shareButton;
    private ImageView startButton;
    private ImageView cameraButton;
    private InterstitialAd interstitialAd;
    /**
     * Set in onCreate to temp.jpg under external storage or the app's files directory; the camera
     * writes to it and request code 2 reads its path, so onCreate must run before either.
     */
    private File tempFile = null;

    /**
     * Maps the EXIF Orientation tag of the file at path to degrees: 3 gives 180, 6 gives 90 and 8
     * gives 270. A missing tag reads as 1. That case, the mirrored values and any failure
     * (including a null path) all yield 0.
     */
    private static int getExifRotation(Context context, Uri uri, String path) {
        int rotation;
        try {
            context.getContentResolver().notifyChange(uri, null);
            // The Uri serves only the notifyChange call above; the orientation is read from the
            // file at path.
            int attributeInt = new ExifInterface(new File(path).getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (attributeInt) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
            // Logging failures are caught on their own so they cannot reset a rotation that was
            // already computed.
            try {
                Log.i("RotateImage", "Exif orientation: " + attributeInt);
                Log.i("RotateImage", "Rotate value: " + rotation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            rotation = 0;
        }
        return rotation;
    }

    /**
     * Returns the "_data" column of the first row matched by uri, selection and selectionArgs,
     * closing the cursor once it is read; a null cursor or one with no rows gives null.
     * handleSelectedImage calls it with no filter for plain content Uris and with "_id=?" for
     * media documents.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try {
            Cursor query = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            String path;
            if (query != null && query.moveToFirst()) {
                path = query.getString(query.getColumnIndexOrThrow("_data"));
                if (query != null) {
                    query.close();
                }
            } else if (query == null) {
                path = null;
            } else {
                query.close();
                path = null;
            }
            return path;
        } catch (Throwable th) {
            // A failed query yields no path, as no row does.
            return null;
        }
    }

    /**
     * Wires the five buttons to this activity's onClick and starts their entry animations; start
     * and rate share one Animation instance and share and creation share another, so each pair
     * moves together.
     */
    private void initViews() {
        this.startButton = (ImageView) findViewById(R.id.iv_start);
        this.startButton.setOnClickListener(this);
        Animation leftAnimation = AnimationUtils.loadAnimation(this, R.anim.left);
        Animation rightAnimation = AnimationUtils.loadAnimation(this, R.anim.right);
        this.startButton.startAnimation(rightAnimation);
        this.rateButton = (ImageView) findViewById(R.id.iv_rate);
        this.rateButton.setOnClickListener(this);
        this.rateButton.startAnimation(rightAnimation);
        this.shareButton = (ImageView) findViewById(R.id.share);
        this.shareButton.setOnClickListener(this);
        this.shareButton.startAnimation(leftAnimation);
        this.creationButton = (ImageView) findViewById(R.id.iv_creation);
        this.creationButton.setOnClickListener(this);
        this.creationButton.startAnimation(leftAnimation);
        this.cameraButton = (ImageView) findViewById(R.id.camera);
        this.cameraButton.setOnClickListener(this);
        this.cameraButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
    }

    /**
     * The ad loads in the background; until it finishes, isLoaded() is false and onClick opens its
     * target at once instead of showing the ad. onCreate calls this before any click can reach
     * interstitialAd.
     */
    private void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void openImagePicker() {
        // Request code 200 routes the chosen image back to onActivityResult.
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 200);
    }

    /**
     * Used for the rate button's store link.
     */
    public void openUrl(String url) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Only a missing handler for the URL is caught.
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns imageUri into a file path by its kind: plain content and file Uris, and
     * external-storage, downloads and media documents, all on KitKat and above. Below KitKat no
     * branch runs, so the path stays null and the rotation becomes 0. The editor is started in
     * every case that does not throw.
     */
    public void handleSelectedImage() {
        Uri uri = null;
        Context applicationContext = getApplicationContext();
        Uri pickedUri = imageUri;
        // Cleared first so that a path from an earlier pick is not sent with this Uri.
        imagePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!DocumentsContract.isDocumentUri(applicationContext, pickedUri)) {
                if ("content".equalsIgnoreCase(pickedUri.getScheme())) {
                    imagePath = getDataColumn(applicationContext, pickedUri, null, null);
                } else if ("file".equalsIgnoreCase(pickedUri.getScheme())) {
                    imagePath = pickedUri.getPath();
                }
            } else if ("com.android.externalstorage.documents".equals(pickedUri.getAuthority())) {
                // A document id such as "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", giving the external storage root plus "/DCIM/a.jpg"; ids for other
                // volumes leave the path null.
                this.documentIdParts = DocumentsContract.getDocumentId(pickedUri).split(":");
                if ("primary".equalsIgnoreCase(this.documentIdParts[0])) {
                    imagePath = Environment.getExternalStorageDirectory() + "/" + this.documentIdParts[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(pickedUri.getAuthority())) {
                // The downloads document id must be numeric, or parseLong throws
                // NumberFormatException.
                imagePath = getDataColumn(applicationContext, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(DocumentsContract.getDocumentId(pickedUri))), null, null);
            } else if ("com.android.providers.media.documents".equals(pickedUri.getAuthority())) {
                // An id such as "image:42" selects the images table and queries the row with _id
                // 42; a type other than image, video or audio leaves uri null for the query.
                String[] split = DocumentsContract.getDocumentId(pickedUri).split(":");
                String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                imagePath = getDataColumn(applicationContext, uri, "_id=?", new String[]{split[1]});
            }
        }
        // The rotation comes from the resolved path, so an unresolved path yields 0.
        int exifRotation = getExifRotation(getApplicationContext(), imageUri, imagePath);
        Intent intent = new Intent(getApplicationContext(), RepixActivity.class);
        // The editor gets the Uri as a string, the path, which may be null, and the rotation in
        // degrees.
        intent.putExtra("imageUri", imageUri.toString());
        intent.putExtra("path", imagePath);
        intent.putExtra("orientation", exifRotation);
        startActivity(intent);
        // Passing zero for both animation resources turns off the transition into the editor.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception while resolving the picked image is logged and the editor
        // is not opened.
        if (resultCode == RESULT_OK && requestCode == 200) {
            try {
                imageUri = data.getData();
                handleSelectedImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Camera result: the photo was written to tempFile, so only its path is sent, with no Uri
        // or orientation extra.
        if (resultCode == RESULT_OK && requestCode == 2) {
            Intent editorIntent = new Intent(this, RepixActivity.class);
            editorIntent.putExtra("path", this.tempFile.getPath());
            startActivity(editorIntent);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each case handles one of the five buttons wired in initViews.
        switch (view.getId()) {
            case R.id.camera:
                // "output" is the extra key the capture app reads to know where to save the photo.
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                try {
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        this.cameraUri = Uri.fromFile(this.tempFile);
                    }
                    intent.putExtra("output", this.cameraUri);
                    startActivityForResult(intent, 2);
                    break;
                } catch (ActivityNotFoundException e) {
                    // When no app can take the picture, this only logs and nothing is shown to the
                    // user.
                    Log.println(Log.ASSERT, "cannot take picture", "" + e);
                    break;
                }
            case R.id.iv_creation:
                // When isLoaded() is true, the next screen opens from onAdClosed once show() has
                // been called; otherwise it opens at once.
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                        }
                    });
                    this.interstitialAd.show();
                } else {
                    startActivity(new Intent(this, MyCreationActivity.class));
                }
                break;
            case R.id.iv_rate:
                // The market: scheme opens this package's store page; when no app can handle it,
                // openUrl shows a toast.
                openUrl("market://details?id=" + getPackageName());
                break;
            // Follows the same ad pattern as iv_creation: when an ad is shown, the permission
            // check and the picker wait for onAdClosed. Below Android M the permission is granted
            // at install, so the picker opens directly. Otherwise a missing permission is
            // requested with code 3, whose result continues the flow in
            // onRequestPermissionsResult.
            case R.id.iv_start:
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                MainActivity.this.openImagePicker();
                            } else if (MainActivity.this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                                MainActivity.this.openImagePicker();
                            } else if (MainActivity.this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                MainActivity.this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 3);
                            }
                        }
                    });
                    this.interstitialAd.show();
                    return;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openImagePicker();
                    return;
                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                    return;
                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 3);
                    return;
                } else {
                    return;
                }
            // Shares a plain-text message with a store link built from this package name.
            case R.id.share:
                String packageName = getPackageName();
                intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", "Check out Aap Ka Sewak App at: https://play.google.com/store/apps/details?id=" + packageName);
                intent.setType("text/plain");
                startActivity(intent);
            // The share case has no break and falls through into this empty default.
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // The banner loads now; the lifecycle methods below forward pause, resume and destroy to
        // it.
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        loadInterstitialAd();
        initViews();
        // Asks once at launch with code 1, skipped when a rationale should be shown; code 1 has no
        // case in onRequestPermissionsResult, so nothing acts on its result.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }
        // While the stored "isPermission" flag is false, the settings package and activity names
        // are chosen by manufacturer; any other manufacturer leaves both null.
        if (!AppUtils.getBoolean(this, "isPermission")) {
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                this.autoStartPackage = "com.miui.securitycenter";
                this.autoStartActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                this.autoStartPackage = "com.coloros.safecenter";
                this.autoStartActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
            } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                this.autoStartPackage = "com.vivo.permissionmanager";
                this.autoStartActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
            } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                this.autoStartPackage = "com.huawei.systemmanager";
                this.autoStartActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity";
            }
        }
        // Chooses where the camera writes: the external storage root when it is mounted, otherwise
        // the app's private files directory.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            this.tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            this.tempFile = new File(getFilesDir(), "temp.jpg");
        }
    }

    @Override
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("Low_Memory", "SplashActivity low memory jordan");
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, while onResume resumes it after
        // super.onResume.
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 3, from the start button, is handled; code 1 from onCreate reaches the empty
        // default.
        switch (requestCode) {
            case 3:
                // An interrupted request has no grant results. A denial
                // asks again with the same code, unless the user chose not to be asked again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                    return;
                } else if (grantResults.length > 0 && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 3);
                    return;
                } else {
                    return;
                }
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }
}
