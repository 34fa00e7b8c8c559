/*
 * Robolectric tests that start the launcher activity as a ViewPagerActivity and drive it through
 * real views and touch events. They cover paging, the first-start hint, the save, share and
 * favourite actions, the about dialog, rotation and the AdMob fallback. The shared helpers launch
 * the activity, fake gestures and run the main looper. All tests therefore work on the same four
 * bundled designs and the same save folder.
 */
package i2tech.mehndidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.AdMobUtils;
import utils.AppPreferences;
import utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    //starts the app as Android does: the package's launcher intent, the Application from the manifest
    public static ActivityController<ViewPagerActivity> launch(Bundle extras) throws Exception {
        // All launches in one test share this Application, so the statics in Constants and the
        // stored preferences carry over from one launch to the next.
        Context context = RuntimeEnvironment.getApplication();
        //a new process works the save folder out again, inside this test's external storage
        Field folder = Constants.class.getDeclaredField("storageDirectory");
        // setAccessible opens the field in case it is private, and the null owner works because
        // the field is static.
        folder.setAccessible(true);
        folder.set(null, Environment.getExternalStorageDirectory() + File.separator + "Mehndi Designs");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null)
            intent.putExtras(extras);
        // asSubclass throws ClassCastException unless the launcher is a ViewPagerActivity, so the
        // helpers can rely on that type.
        Class<? extends ViewPagerActivity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(ViewPagerActivity.class);
        // setup drives create, start, post-create, resume and visible. The unchecked cast only
        // narrows the generic type.
        ActivityController<ViewPagerActivity> controller = Robolectric.buildActivity((Class<ViewPagerActivity>) launcher, intent).setup();
        // Runs the layout and handler work posted during startup before the caller looks at any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    //the README's start command: writes the first screen into target/first-screen.png and prints its title
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsFromTheLauncherOnTheFirstDesign() throws Exception {
        ViewPagerActivity activity = launch(null).get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // Proves the first page's asset really decoded, not only that a page exists.
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        assertEquals("Design 1 of 4", activity.getSupportActionBar().getTitle());

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw write real pixels at the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory, so the target folder must already
        // exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/first-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle() + "; first screen in target/first-screen.png");
    }

    /**
     * Reads a field declared on type itself, not an inherited one, even when private. For a static
     * field owner may be null.
     */
    static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Runs each queued main-thread task that is already due, without moving the looper clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(ViewPagerActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    //drags a finger from the right to the left of the view, as a swipe to the next page
    static void swipe(View view) {
        long time = SystemClock.uptimeMillis();
        // For a 1000 px wide view, x is 900, and the ten moves step 75 px left down to 150. The up
        // lands at x/6 = 150, a 750 px drag to the left.
        float x = view.getWidth() * 0.9f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 12, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x / 6, y, 0));
        idle();
    }

    /**
     * The down and up are 50 ms apart at one point, short and still enough to count as a tap
     * rather than a long press or a drag.
     */
    static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    //opens the floating button's menu and taps one of its items
    static void fab(Activity activity, int actionId) {
        ViewGroup fabSpeedDial = activity.findViewById(R.id.fab_speed_dial);
        // Clicks the speed dial's last child, taken as its main button, before the chosen action
        // is looked up and clicked.
        fabSpeedDial.getChildAt(fabSpeedDial.getChildCount() - 1).performClick();
        activity.findViewById(actionId).performClick();
    }

    //waits while the progress dialog shows, that is until the save's background work has ended
    static void waitForSave(int message) throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        // The message is read before waiting, since another dialog may be the latest one once the
        // save ends.
        String shown = shadowOf((ProgressDialog) progress).getMessage().toString();
        // At most 400 rounds of 25 ms, about ten seconds. Sleeping gives the background work real
        // time, and idle runs what it posts back.
        for (int i = 0; i < 400 && progress.isShowing(); i++) {
            Thread.sleep(25);
            idle();
        }
        // A save still running after the limit fails here, not in a later assertion.
        assertFalse(progress.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(message), shown);
    }

    @Test
    public void swipeAndThumbnailTapShowThatDesignAndTheStartPositionIsTaken() throws Exception {
        ViewPagerActivity activity = launch(null).get();
        ViewPager pager = activity.findViewById(R.id.pager);
        swipe(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Design 2 of 4", title(activity));

        RecyclerView strip = activity.findViewById(R.id.rvThumbnail);
        // Child 3 is adapter position 3 only while all four thumbnails are laid out in the strip.
        View thumbnail = strip.getChildAt(3);
        tap(strip, thumbnail.getX() + thumbnail.getWidth() / 2f, thumbnail.getY() + thumbnail.getHeight() / 2f);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Design 4 of 4", title(activity));

        // A fresh launch with KEY_POSITION 2 must open on the third design without any gesture.
        Bundle extras = new Bundle();
        extras.putInt(Constants.KEY_POSITION, 2);
        activity = launch(extras).get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Design 3 of 4", title(activity));
    }

    @Test
    public void hintShowsOnFirstStartAndCloseOrSwipeHidesItForGood() throws Exception {
        ViewPagerActivity activity = launch(null).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivhint).getVisibility());
        activity.findViewById(R.id.ivHintClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ivhint).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivHintClose).getVisibility());
        // Closing the hint is stored: the next launch starts with it hidden.
        assertEquals(View.GONE, launch(null).get().findViewById(R.id.ivhint).getVisibility());

        // Sets the flag back so the swipe path is tested on its own.
        AppPreferences.setHintMain(activity, true);
        activity = launch(null).get();
        swipe(activity.findViewById(R.id.pager));
        assertEquals(View.GONE, activity.findViewById(R.id.ivhint).getVisibility());
        assertFalse(AppPreferences.getHintMain(activity));
    }

    @Test
    public void downloadSavesTheDesignAndShowsWhereOrTheErrorWhenItCannot() throws Exception {
        ViewPagerActivity activity = launch(null).get();
        fab(activity, R.id.actionDownload);
        waitForSave(R.string.str_loading_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Design saved", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        File saved = new File(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Mehndi Designs", saved.getParentFile().getName());
        assertTrue(saved.length() > 0);

        // Puts a plain file in place of the folder, so the folder can neither be found nor created
        // and the next save has to fail.
        File folder = new File((String) field(Constants.class, null, "storageDirectory"));
        for (File file : folder.listFiles())
            file.delete();
        // delete only removes an empty folder, hence the loop above.
        assertTrue(folder.delete() && folder.createNewFile());
        fab(activity, R.id.actionDownload);
        waitForSave(R.string.str_loading_save);
        assertEquals("Error! Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesTheDesignAndOffersItToOtherApps() throws Exception {
        ViewPagerActivity activity = launch(null).get();
        fab(activity, R.id.actionShare);
        waitForSave(R.string.strPleaseWait);
        // The next started activity is the chooser, which carries the real send intent as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        //Android 7 and later refuse a file:// uri that leaves the app: the other app reads the design through ours, with a grant
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the ContentResolver shows the provider serves the saved PNG, not just
        // that a URI was built.
        try (InputStream design = activity.getContentResolver().openInputStream(stream)) {
            assertNotNull(BitmapFactory.decodeStream(design));
        }
    }

    @Test
    public void favouriteMarksEachDesignOnce() throws Exception {
        ViewPagerActivity activity = launch(null).get();
        fab(activity, R.id.actionFavourite);
        assertEquals("Marked as favourite", ShadowToast.getTextOfLatestToast());
        fab(activity, R.id.actionFavourite);
        assertEquals("This design is already a favourite", ShadowToast.getTextOfLatestToast());
        // Favourites are stored as each design's imagePath, in the order they were marked.
        String first = Constants.arrListThumbnails.get(0).getImagePath();
        assertEquals(Arrays.asList(first), AppPreferences.getFavouriteArray(activity));

        swipe(activity.findViewById(R.id.pager));
        fab(activity, R.id.actionFavourite);
        assertEquals("Marked as favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(first, Constants.arrListThumbnails.get(1).getImagePath()), AppPreferences.getFavouriteArray(activity));
    }

    @Test
    public void aboutShowsTheTitleAndTheHtmlBody() throws Exception {
        ViewPagerActivity activity = launch(null).get();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("About", dialog.getTitleView().getText().toString());
        assertTrue(dialog.getContentView().getText().toString().startsWith("Mehndi Designs\nBrowse"));
    }

    @Test
    public void homeGoesBackAndLandscapeHidesTheActionBar() throws Exception {
        ActivityController<ViewPagerActivity> controller = launch(null);
        ActionBar actionBar = controller.get().getSupportActionBar();
        // "+land" adds the landscape qualifier, and configurationChange delivers it to the
        // activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // A second of looper time lets the action bar's hide or show run before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(actionBar.isShowing());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(actionBar.isShowing());

        // android.R.id.home is the up button's item, and tapping it must finish the activity.
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void whenAdMobFailsToLoadTheFacebookPathStillSaves() throws Exception {
        ViewPagerActivity activity = launch(null).get();
        //as the AdMob SDK does when no ad comes (it does so here too, but only after a minute of real time)
        Object adMobUtils = field(ViewPagerActivity.class, activity, "adMobUtils");
        ((InterstitialAd) field(AdMobUtils.class, adMobUtils, "mInterstitialAd")).getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertTrue(activity.isAdMobLoadFailed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fab(activity, R.id.actionDownload);
        // The saved dialog still appears, so a failed ad load does not stop the download.
        waitForSave(R.string.str_loading_save);
        assertEquals("Design saved", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }
}
