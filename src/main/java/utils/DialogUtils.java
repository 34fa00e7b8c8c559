/*
 * Static UI helpers for an Activity: sharing the app's store link, opening another app's store
 * page, an About dialog, one shared progress dialog, and non-cancelable Material alert dialogs.
 * The ad dialogs inflate a layout with a loading label, start a Facebook ad load, and show the
 * dialog at once; the ad listener later hides the label and shows the ad, or hides both on error.
 * Every button press is reported by passing an EnumDialogButtonClick code to the caller's
 * DialogButtonListener.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import emum.EnumDialogButtonClick;

import i2tech.mehndidesign.R;

import interfaces.DialogButtonListener;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    /**
     * Holds only the most recent progress dialog; showProgressDialog overwrites it, so
     * dismissProgressDialog acts on that one alone.
     */
    private static ProgressDialog progressDialog;

    /**
     * Shares, through a chooser, the fixed body text followed by a Play Store URL built from this
     * app's package name; any launch failure is only printed.
     */
    public static void shareAppLink(Activity activity) {
        String link = Constants.strEmailBody + " https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Constants.strEmailSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        try {
            activity.startActivity(Intent.createChooser(sharingIntent, "Share app link..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * link is an app package ID. The market: scheme is tried first, and only when no activity
     * handles it is the https Play Store page opened; an ActivityNotFoundException from that
     * fallback reaches the caller.
     */
    public static void openAppLink(Activity activity, String link) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
        }
    }

    /**
     * Renders the about_body_html string resource as HTML inside a MaterialDialog with 1.6 line
     * spacing.
     */
    public static void openDialogAboutUs(Activity activity) {
        Spanned spanned = Html.fromHtml(activity.getResources().getString(R.string.about_body_html));
        new MaterialDialog.Builder(activity)
                .title(R.string.about_title)
                .content(spanned)
                .contentLineSpacing(1.6f)
                .show();
    }

    /**
     * Creates and shows a new non-cancelable dialog on every call; the back key cannot close it,
     * so each call needs a matching dismissProgressDialog.
     */
    public static void showProgressDialog(Activity activity, String message) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        // Does nothing when no dialog was ever shown or the stored one is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Plain alert whose single OK button sends the EnumDialogButtonClick.OK code to the listener;
     * being non-cancelable, back presses and outside taps do not close it.
     */
    public static void openDialogOK(Activity activity, String Title, String Message, DialogButtonListener listener) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(activity);
        alertDialog.setTitle(Title);
        alertDialog.setMessage(Message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(activity.getString(R.string.strOk), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.OK.getButtonClicked())).show();
    }

    /**
     * Same OK dialog as openDialogOK, plus a rectangle banner ad in the inflated layout that loads
     * while the dialog is already showing.
     */
    public static void openDialogRectangleAd_OK(Activity activity, String Title, String Message, DialogButtonListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent because the dialog becomes its parent through setView.
        View dialogLayout = inflater.inflate(R.layout.dialog_ad_rectangle, null);

        RelativeLayout rlAdRectangle = dialogLayout.findViewById(R.id.ad_rectangle);
        TextView tvAdLoading = dialogLayout.findViewById(R.id.tvAdLoading);

        // Empties the freshly inflated container so the new AdView is its only child.
        rlAdRectangle.removeAllViews();
        // 250 dp high rectangle using the placement ID held in AdConfig.FB_RECTANGLE at call time.
        AdView adView = new AdView(activity, AdConfig.FB_RECTANGLE, AdSize.RECTANGLE_HEIGHT_250);
        rlAdRectangle.addView(adView);
        // Of these callbacks only onError and onAdLoaded change any views; the rest are empty.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB Ad==> ", "Ract onError");
                // On failure the container collapses with GONE, while the label becomes INVISIBLE
                // and so still takes up its space.
                rlAdRectangle.setVisibility(View.GONE);
                tvAdLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB Ad==> ", "Ract onAdLoaded");
                // On success the ad container is shown and the loading label is removed from
                // layout.
                rlAdRectangle.setVisibility(View.VISIBLE);
                tvAdLoading.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());

        // Built after the load starts and shown at once, so the ad may appear while the dialog is
        // already on screen.
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(activity);
        alertDialog.setView(dialogLayout);
        alertDialog.setTitle(Title);
        alertDialog.setMessage(Message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(activity.getString(R.string.strOk), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.OK.getButtonClicked())).show();
    }

    /**
     * Same rectangle-ad dialog as openDialogRectangleAd_OK, but with three buttons reporting YES,
     * NO and DISMISS codes.
     */
    public static void openDialogRectangleAd_YES_NO_DISMISS(Activity activity, String Title, String Message, DialogButtonListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_ad_rectangle, null);

        RelativeLayout rlAdRectangle = dialogLayout.findViewById(R.id.ad_rectangle);
        TextView tvAdLoading = dialogLayout.findViewById(R.id.tvAdLoading);

        rlAdRectangle.removeAllViews();
        AdView adView = new AdView(activity, AdConfig.FB_RECTANGLE, AdSize.RECTANGLE_HEIGHT_250);
        rlAdRectangle.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB Ad==> ", "Ract onError");
                rlAdRectangle.setVisibility(View.GONE);
                tvAdLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB Ad==> ", "Ract onAdLoaded");
                rlAdRectangle.setVisibility(View.VISIBLE);
                tvAdLoading.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());

        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(activity);
        alertDialog.setView(dialogLayout);
        alertDialog.setTitle(Title);
        alertDialog.setMessage(Message);
        alertDialog.setCancelable(false);
        // Positive maps to YES, negative to NO and neutral to DISMISS; each press reports one code
        // and closes the dialog.
        alertDialog.setPositiveButton(activity.getString(R.string.strYes), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.YES.getButtonClicked()));
        alertDialog.setNegativeButton(activity.getString(R.string.strNo), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.NO.getButtonClicked()));
        alertDialog.setNeutralButton(activity.getString(R.string.strDismiss), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.DISMISS.getButtonClicked())).show();
    }

    /**
     * Identical to openDialogRectangleAd_YES_NO_DISMISS except that the neutral button is labelled
     * with strRate and reports the RATE code.
     */
    public static void openExitDialogRectangleAd(Activity activity, String Title, String Message, DialogButtonListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_ad_rectangle, null);

        RelativeLayout rlAdRectangle = dialogLayout.findViewById(R.id.ad_rectangle);
        TextView tvAdLoading = dialogLayout.findViewById(R.id.tvAdLoading);

        rlAdRectangle.removeAllViews();
        AdView adView = new AdView(activity, AdConfig.FB_RECTANGLE, AdSize.RECTANGLE_HEIGHT_250);
        rlAdRectangle.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB Ad==> ", "Ract onError");
                rlAdRectangle.setVisibility(View.GONE);
                tvAdLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB Ad==> ", "Ract onAdLoaded");
                rlAdRectangle.setVisibility(View.VISIBLE);
                tvAdLoading.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());

        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(activity);
        alertDialog.setView(dialogLayout);
        alertDialog.setTitle(Title);
        alertDialog.setMessage(Message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(activity.getString(R.string.strYes), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.YES.getButtonClicked()));
        alertDialog.setNegativeButton(activity.getString(R.string.strNo), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.NO.getButtonClicked()));
        // Neutral reports RATE here; the listener tells it apart from YES and NO only by the int
        // code.
        alertDialog.setNeutralButton(activity.getString(R.string.strRate), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.RATE.getButtonClicked())).show();
    }

    /**
     * Exit dialog with Yes, No and Rate buttons whose body is a native ad filled in by hand once
     * it loads, using the dialog_fb_ad_rectangle layout instead of a banner view.
     */
    public static void openExitDialogFBNativeAd(Activity activity, String Title, String Message, DialogButtonListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_fb_ad_rectangle, null);

        // Views the native ad is bound into, all taken from the same inflated layout; ad_unit is
        // the block shown on success and hidden on error.
        NativeAdLayout nativeAdLayout = dialogLayout.findViewById(R.id.fb_native_ad_container);
        MediaView mvAdMedia = dialogLayout.findViewById(R.id.native_ad_media);
        TextView tvAdTitle = dialogLayout.findViewById(R.id.native_ad_title);
        TextView tvAdBody = dialogLayout.findViewById(R.id.native_ad_body);
        TextView tvAdSocialContext = dialogLayout.findViewById(R.id.native_ad_social_context);
        TextView tvAdSponsoredLabel = dialogLayout.findViewById(R.id.native_ad_sponsored_label);
        Button btnAdCallToAction = dialogLayout.findViewById(R.id.native_ad_call_to_action);
        MediaView ivAdIcon = dialogLayout.findViewById(R.id.native_ad_icon);

        LinearLayout adChoicesContainer = dialogLayout.findViewById(R.id.ad_choices_container);

        LinearLayout ad_unit = dialogLayout.findViewById(R.id.ad_unit);

        // A new NativeAd per dialog, using the placement ID in AdConfig.FB_NATIVE.
        NativeAd nativeAd = new NativeAd(activity, AdConfig.FB_NATIVE);

        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // On error both the ad block and the loading label are removed from layout.
                ad_unit.setVisibility(View.GONE);
                dialogLayout.findViewById(R.id.tvAdLoading).setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback for any Ad other than this dialog's own instance.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                ad_unit.setVisibility(View.VISIBLE);
                dialogLayout.findViewById(R.id.tvAdLoading).setVisibility(View.GONE);

                // The title view shows the advertiser name, and the sponsored label is a fixed
                // string resource rather than ad data.
                tvAdTitle.setText(nativeAd.getAdvertiserName());
                tvAdBody.setText(nativeAd.getAdBodyText());
                tvAdSocialContext.setText(nativeAd.getAdSocialContext());
                tvAdSponsoredLabel.setText(R.string.sponsored);
                btnAdCallToAction.setText(nativeAd.getAdCallToAction());
                // INVISIBLE rather than GONE, so the button keeps its space when the ad has no
                // call to action.
                btnAdCallToAction.setVisibility(
                        nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                // Only the icon, media and call-to-action views respond to clicks; the title and
                // body text are not registered.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(ivAdIcon);
                clickableViews.add(mvAdMedia);
                clickableViews.add(btnAdCallToAction);

                // The container is emptied first so the AdOptionsView is its only child.
                AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, null);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView);

                // Binds the ad to nativeAdLayout as root, with mvAdMedia as media and ivAdIcon as
                // icon, after all text and the options view are in place.
                nativeAd.registerViewForInteraction(
                        nativeAdLayout, mvAdMedia, ivAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        }).build());

        // Set a hierarchy change listener on the native ad's media view.
        mvAdMedia.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only ImageView children are adjusted; other child types added to the media view
                // are left as they are.
                if (child instanceof ImageView) {
                    ImageView img = (ImageView) child;
                    // Let the image keep its aspect ratio when scaled.
                    img.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(activity);
        // Passes nativeAdLayout, not the inflated root, as the dialog's view, unlike the rectangle
        // dialogs.
        alertDialog.setView(nativeAdLayout);
        alertDialog.setTitle(Title);
        alertDialog.setMessage(Message);
        alertDialog.setCancelable(false);
        // Same YES, NO and RATE mapping as openExitDialogRectangleAd.
        alertDialog.setPositiveButton(activity.getString(R.string.strYes), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.YES.getButtonClicked()));
        alertDialog.setNegativeButton(activity.getString(R.string.strNo), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.NO.getButtonClicked()));
        alertDialog.setNeutralButton(activity.getString(R.string.strRate), (dialog, which) -> listener.ButtonClicked(EnumDialogButtonClick.RATE.getButtonClicked())).show();
    }



}
