/*
 * Robolectric tests for the utils helpers, each run inside a ViewPagerActivity started through
 * ViewPagerActivityTest.launch. They cover the DialogUtils dialogs and the button code each one
 * reports, the share and store links, the AdMob banner, AppPreferences, tablet detection and
 * MyRecyclerView's entry animation. No ad loads during these tests, so the dialogs' ad areas are
 * expected to collapse.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adapter.ThumbnailAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdView;

import emum.EnumDialogButtonClick;

import i2tech.mehndidesign.R;
import i2tech.mehndidesign.ViewPagerActivityTest;

import interfaces.DialogButtonListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Gives the DialogUtils openers one shared shape, so a method reference to each can be passed
     * to checkDialog.
     */
    interface DialogOpener {
        void open(Activity activity, String title, String message, DialogButtonListener listener);
    }

    /**
     * Advances the paused main looper by millis and runs each task that falls due. With 0 it runs
     * only what is due already.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    //opens the dialog once for each button, checks what it shows, that the ad area goes when no ad loads, and taps the button
    static void checkDialog(Activity activity, DialogOpener opener, int adArea, EnumDialogButtonClick... buttons) {
        // Button i of the varargs is paired with slot i here, so buttons must come in positive,
        // negative, neutral order, and at most three of them.
        int[] which = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int i = 0; i < buttons.length; i++) {
            List<Integer> clicked = new ArrayList<>();
            // A new list each round means the last check proves the tap reported exactly one code,
            // this button's.
            opener.open(activity, "Title", "Message", clicked::add);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // A second of looper time passes before the checks. With no ad loaded, the ad area
            // must be GONE by then.
            idleFor(1000);
            assertEquals("Title", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // An adArea of 0 means the dialog has no ad view to check.
            if (adArea != 0) {
                assertEquals(View.GONE, dialog.findViewById(adArea).getVisibility());
                assertFalse(dialog.findViewById(R.id.tvAdLoading).isShown());
            }
            // The label must match the enum name ignoring case, for example a label Yes for YES.
            assertTrue(buttons[i].name().equalsIgnoreCase(dialog.getButton(which[i]).getText().toString()));
            dialog.getButton(which[i]).performClick();
            // Runs the work the click posted, so the listener has been called before clicked is
            // read.
            idleFor(0);
            // For example, tapping NO must leave exactly [3].
            assertEquals(Arrays.asList(buttons[i].getButtonClicked()), clicked);
        }
    }

    @Test
    public void dialogsShowTheirButtonsAndReportTheTappedOne() throws Exception {
        Activity activity = ViewPagerActivityTest.launch(null).get();
        checkDialog(activity, DialogUtils::openDialogOK, 0, EnumDialogButtonClick.OK);
        checkDialog(activity, DialogUtils::openDialogRectangleAd_OK, R.id.ad_rectangle, EnumDialogButtonClick.OK);
        checkDialog(activity, DialogUtils::openDialogRectangleAd_YES_NO_DISMISS, R.id.ad_rectangle,
                EnumDialogButtonClick.YES, EnumDialogButtonClick.NO, EnumDialogButtonClick.DISMISS);
        checkDialog(activity, DialogUtils::openExitDialogRectangleAd, R.id.ad_rectangle,
                EnumDialogButtonClick.YES, EnumDialogButtonClick.NO, EnumDialogButtonClick.RATE);
        checkDialog(activity, DialogUtils::openExitDialogFBNativeAd, R.id.ad_unit,
                EnumDialogButtonClick.YES, EnumDialogButtonClick.NO, EnumDialogButtonClick.RATE);

        // The progress helpers keep their dialog themselves: dismissProgressDialog takes no
        // argument and closes the one shown last.
        DialogUtils.showProgressDialog(activity, "Saving");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        DialogUtils.dismissProgressDialog();
        assertFalse(progress.isShowing());
    }

    @Test
    public void appLinksShareTheStoreLinkAndOpenTheStoreOrItsWebsite() throws Exception {
        Activity activity = ViewPagerActivityTest.launch(null).get();
        DialogUtils.shareAppLink(activity);
        // shareAppLink starts a chooser, and the send intent inside it carries the subject and a
        // store link to this package.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(Constants.strEmailSubject, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=i2tech.mehndidesign"));

        // With checkActivities on, startActivity throws when no activity resolves the intent, so
        // the test controls what each link can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=i2tech.rangolidesign");
        Uri market = Uri.parse("market://details?id=i2tech.rangolidesign");
        // In the first round only the https link has a handler, and the web page must open. In the
        // second round the market link gains one and must be the one opened.
        for (Uri uri : new Uri[]{web, market}) {
            ResolveInfo resolveInfo = new ResolveInfo();
            resolveInfo.activityInfo = new ActivityInfo();
            resolveInfo.activityInfo.packageName = "app.for." + uri.getScheme();
            resolveInfo.activityInfo.name = "Viewer";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), resolveInfo);
            DialogUtils.openAppLink(activity, "i2tech.rangolidesign");
            assertEquals(uri, shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    @Test
    public void bannerGoesIntoTheFrameWithItsUnitAndAnAdaptiveSize() throws Exception {
        Activity activity = ViewPagerActivityTest.launch(null).get();
        FrameLayout frameLayout = new FrameLayout(activity);
        activity.setContentView(frameLayout);
        new AdMobUtils(activity).loadBanner(frameLayout);
        idleFor(0);
        AdView adView = (AdView) frameLayout.getChildAt(0);
        assertEquals(activity.getString(R.string.banner_ad_unit_id), adView.getAdUnitId());
        // An adaptive banner's width is the screen width in dp, checked against the
        // configuration's screenWidthDp.
        assertEquals(activity.getResources().getConfiguration().screenWidthDp, adView.getAdSize().getWidth());
    }

    @Test
    public void preferencesKeepFavouritesInOrderAndTheHintFlags() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh preference store reports both hints as true.
        assertTrue(AppPreferences.getHintMain(context));
        assertTrue(AppPreferences.getHintFavourite(context));
        AppPreferences.setHintMain(context, false);
        AppPreferences.setHintFavourite(context, false);
        assertFalse(AppPreferences.getHintMain(context));
        assertFalse(AppPreferences.getHintFavourite(context));

        AppPreferences.setFavouriteArray(context, Arrays.asList("b", "a"));
        // The list comes back in the order it was given, b before a.
        assertEquals(Arrays.asList("b", "a"), AppPreferences.getFavouriteArray(context));
        AppPreferences.clearAllPreferences(context);
        // After clearing, the favourite list reads as null, not as an empty list.
        assertNull(AppPreferences.getFavouriteArray(context));
    }

    @Test
    public void onlyLargeAndXlargeScreensAreTablets() {
        Context context = RuntimeEnvironment.getApplication();
        // isTablet follows the screen size bucket: true for large and xlarge, false for normal.
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(DeviceUtils.isTablet(context));
        RuntimeEnvironment.setQualifiers("xlarge");
        assertTrue(DeviceUtils.isTablet(context));
        RuntimeEnvironment.setQualifiers("normal");
        assertFalse(DeviceUtils.isTablet(context));
    }

    @Test
    public void listSlidesItsItemsInOneAfterAnotherAndTakesTouchesAfterTheLast() throws Exception {
        Activity activity = ViewPagerActivityTest.launch(null).get();
        MyRecyclerView list = new MyRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ThumbnailAdapter(activity, Constants.arrListThumbnails));
        // An array, so the lambda can count the touches that reach the list's own OnTouchListener.
        int[] touches = {0};
        list.setOnTouchListener((v, event) -> {
            touches[0]++;
            return false;
        });
        activity.setContentView(list);
        // Runs a single queued task, so the items are laid out before their entry animation has
        // moved them.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Each item starts 100 px lower, and its slide up is delayed by 50 ms per index: 0,
            // 50, 100 and 150 ms for four items.
            assertEquals(100f, list.getChildAt(i).getTranslationY(), 0f);
            assertEquals(i * 50, list.getChildAt(i).animate().getStartDelay());
        }

        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // While the items are still sliding, the list consumes the down event and does not pass it
        // to the touch listener.
        assertTrue(list.dispatchTouchEvent(down));
        assertEquals(0, touches[0]);
        // After a second the last item has reached 0, and the same down event then reaches the
        // listener.
        idleFor(1000);
        assertEquals(0f, list.getChildAt(3).getTranslationY(), 0f);
        list.dispatchTouchEvent(down);
        assertEquals(1, touches[0]);

        //a later layout, such as after a data change, leaves the items where they are
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(0f, list.getChildAt(3).getTranslationY(), 0f);
    }
}
