/*
 * Robolectric checks of MyCreationActivity, reached through the home screen's creation button. The
 * files a test writes into the external creations folder decide what the grid shows: only images
 * over 1 KB, the highest name first, each with its size and its zoom, share and delete controls.
 * Photos are written with PhotoFlowTest's writePhoto, and one test goes through its edit so that
 * the grid shows a photo RepixActivity saved.
 */
package anotherview.magiceffect.photolab;

import static anotherview.magiceffect.photolab.PhotoFlowTest.edit;
import static anotherview.magiceffect.photolab.PhotoFlowTest.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import anotherview.magiceffect.photolab.activity.MainActivity;
import anotherview.magiceffect.photolab.activity.MyCreationActivity;
import anotherview.magiceffect.photolab.config.AppConfig;

import it.repix.android.RepixActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * This is the folder RepixActivity saves into; the first test expects it to hold nothing when
     * a test starts.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.appFolder);

    /** Opens My Creations from the home screen's button, as a person would. */
    private MyCreationActivity open() {
        // Granted before the home screen is set up, so it starts already holding storage access
        // instead of making the request HomeScreenTest sees.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_creation).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), intent.getComponent().getClassName());
        // The creations screen is built from the very intent the button started, so whatever that
        // intent carries reaches it.
        return Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
    }

    private static RecyclerView grid(MyCreationActivity activity) {
        return activity.findViewById(R.id.rv_mycreation);
    }

    private static View row(MyCreationActivity activity, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
        // works for rows bound during setup.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void idle() {
        // Dialog button clicks reach their listeners through the main looper, so idle must run
        // before the file and the adapter are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two real images over 1 KB, a tiny image and a text file; returns the images by name, descending. */
    private File[] fillFolder() throws IOException {
        // writePhoto always writes JPEG data, so this file holds a JPEG under a .png name.
        File a = writePhoto(new File(folder, "20240101_a.png"), 60, 60, null);
        File b = writePhoto(new File(folder, "20240102_b.jpg"), 60, 60, null);
        // A 2 by 2 image compresses to 1 KB or less, which is asserted here, so its absence from
        // the grid shows the size cut-off at work.
        assertTrue(writePhoto(new File(folder, "20240103_tiny.jpg"), 2, 2, null).length() <= 1024);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "20240104_notes.txt"))) {
            // 4096 bytes pass the size rule, so this file is left out of the grid because it is
            // not an image.
            out.write(new byte[4096]);
        }
        // Names are compared as strings, so b's sorts above a's and b comes first; the tiny image
        // and the text file sort higher still but are filtered out.
        return new File[] {b, a};
    }

    @Test
    public void listsTheFolderImagesOverOneKbNewestNameFirstWithSizes() throws IOException {
        assertEquals(0, grid(open()).getAdapter().getItemCount());

        File[] images = fillFolder();
        MyCreationActivity activity = open();
        assertEquals(2, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(images[i].getPath(), MyCreationActivity.imagePaths.get(i));
            // The size is whole kilobytes by integer division, so a file of 3000 bytes would show
            // "2 KB".
            assertEquals(images[i].length() / 1024 + " KB", ((TextView) row(activity, i, R.id.img_size)).getText());
            assertNotNull(((ImageView) row(activity, i, R.id.iv_creationimage)).getDrawable());
        }

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsAPhotoSavedByTheEditor() throws IOException {
        // Written under the app's files directory, not the creations folder, so the only row can
        // be the copy the editor saved.
        File photo = writePhoto(new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg"), 60, 40, null);
        edit(new Intent(RuntimeEnvironment.getApplication(), RepixActivity.class).putExtra("path", photo.getPath()));
        MyCreationActivity activity = open();
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        // imagePaths is static, and its first entry must equal the path RepixActivity kept in
        // urlForShareImage.
        assertEquals(RepixActivity.urlForShareImage, MyCreationActivity.imagePaths.get(0));
    }

    @Test
    public void tapZoomsTheImageFullScreenWithADampedBounce() throws IOException {
        fillFolder();
        MyCreationActivity activity = open();
        row(activity, 0, R.id.iv_creationimage).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        ImageView image = zoom.findViewById(R.id.iv_creationzoom);
        assertNotNull(image.getDrawable());
        Animation bounce = image.getAnimation();
        assertTrue(bounce.getInterpolator() instanceof DampedCosineInterpolator);

        Interpolator curve = bounce.getInterpolator();
        // The curve starts at 0, rises above 1 at the given point, which is the bounce, and ends
        // within 0.01 of 1.
        assertEquals(0f, curve.getInterpolation(0f), 1e-6);
        assertTrue(curve.getInterpolation((float) (Math.PI / 20)) > 1f);
        assertEquals(1f, curve.getInterpolation(1f), 0.01);
    }

    @Test
    public void shareSendsTheImageFileWithTheCaption() throws IOException {
        File[] images = fillFolder();
        MyCreationActivity activity = open();
        // Position 1 is the older image, images[1], since the grid shows b before a.
        row(activity, 1, R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT, and that intent carries the
        // file URI and a caption starting with the app name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(images[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.app_name)));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndRowOnYesOnly() throws IOException {
        File[] images = fillFolder();
        MyCreationActivity activity = open();

        row(activity, 0, R.id.imgDelete).performClick();
        // No leaves the file on disk and both rows in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(images[0].exists());
        assertEquals(2, grid(activity).getAdapter().getItemCount());

        row(activity, 0, R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(images[0].exists());
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());

        // With b deleted, a has moved up to position 0, so this click deletes images[1].
        row(activity, 0, R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(images[1].exists());
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        // Removing the last row makes the screen say it found no image.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }
}
