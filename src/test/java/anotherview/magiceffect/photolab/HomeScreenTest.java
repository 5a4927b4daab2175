/*
 * Robolectric checks of MainActivity, the home screen, started from the launcher intent. Its five
 * buttons must be animated as soon as it is created. After that it must go full screen, show the
 * buttons clickable beside a banner and ask to read storage. The other tests click rate, share and
 * back, then read the intents, toasts or finishing state that result.
 */
package anotherview.magiceffect.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import anotherview.magiceffect.photolab.activity.MainActivity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * build returns the controller before any lifecycle step, so a test can stop between create
     * and resume; launch runs the whole setup and hands back the activity.
     */
    private ActivityController<MainActivity> build() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("anotherview.magiceffect.photolab");
        return Robolectric.buildActivity(MainActivity.class, launcher);
    }

    private MainActivity launch() {
        return build().setup().get();
    }

    @Test
    public void startsFullScreenWithButtonsAndBannerAndAsksForStorage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Only create has run here, so the animations checked next must be set up in onCreate
        // itself, not in start or resume.
        ActivityController<MainActivity> controller = build().create();
        MainActivity activity = controller.get();
        int[] buttons = {R.id.iv_start, R.id.camera, R.id.iv_creation, R.id.iv_rate, R.id.share};
        for (int id : buttons) {
            assertNotNull(activity.findViewById(id).getAnimation());
        }
        // visible attaches the window, which isShown needs before it can be true.
        controller.start().resume().visible();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : buttons) {
            View button = activity.findViewById(id);
            assertTrue(button.isShown() && button.hasOnClickListeners());
        }
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // This test grants no permission, so the screen's request for read access is what gets
        // recorded.
        assertEquals("android.permission.READ_EXTERNAL_STORAGE",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void rateOpensTheStoreOrToastsWhenNothingHandlesIt() {
        MainActivity activity = launch();
        activity.findViewById(R.id.iv_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=anotherview.magiceffect.photolab", rate.getDataString());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity handles, and none handles the market link, so the second click
        // must take the toast path.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.iv_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainActivity activity = launch();
        activity.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the text is fixed, so words before the link may change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=anotherview.magiceffect.photolab"));
    }

    @Test
    public void backClosesTheHomeScreen() {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
