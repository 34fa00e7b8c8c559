/*
 * Shows the images in Constants.arrListThumbnails as a swipeable full-screen pager, with a
 * horizontal thumbnail strip kept in step with it. The field selectedPosition is shared by the
 * pager, the strip, the title, the favourite check and the background save task. Download and
 * share taps first record the action in actionPerform and show an interstitial ad. The ad's close
 * callback then runs saveImageAsyncTask, which saves the current image and either reports the path
 * or shares it. Favourites are a list of image paths stored through AppPreferences and reread on
 * every page change.
 */
package i2tech.mehndidesign;

import Adapter.ThumbnailAdapter;
import Adapter.ViewPagerAdapter;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eftimoff.viewpagertransformers.AccordionTransformer;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.io.IOException;
import java.util.ArrayList;

import utils.AdMobUtils;
import utils.AppPreferences;
import utils.Constants;
import utils.DialogUtils;
import utils.RecyclerItemClickListener;
import utils.Utility;

public class ViewPagerActivity extends FBAdUtilsActivity {
    PagerAdapter adapter;
    ViewPager viewPager;
    /**
     * Index into Constants.arrListThumbnails for the page on screen; it starts from the intent
     * extra and is updated on each page change.
     */
    int selectedPosition = 0;
    ArrayList<String> favouriteArrayList = new ArrayList<>();
    private ImageView ivHint, ivHintClose;
    private boolean isFav = false;
    private AdMobUtils adMobUtils;
    private String imgPath = "";
    /**
     * Menu id of the last download or share tap, kept so the ad-close callback knows which action
     * to finish; 0 until a tap.
     */
    private int actionPerform = 0;
    private RecyclerView rvThumbnail;
    /**
     * Set once AdMob fails to load; later taps then use the FB interstitial instead.
     */
    boolean isAdMobLoadFailed = false;

    @Override
    protected void onResume() {
        // Moves the pager back to the last selected page when the screen comes back to the front.
        viewPager.setCurrentItem(selectedPosition);

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_main);
        // Applies the current orientation at start, so the action bar is already hidden if the
        // screen opens in landscape.
        onConfigurationChanged(getResources().getConfiguration());

        // Must run before setViewpager, because the page listener uses ivHint and ivHintClose,
        // which are bound here.
        initView();

        // Falls back to the first image when the intent carries no position.
        selectedPosition = getIntent().getIntExtra(Constants.KEY_POSITION, 0);
        setViewpager();
        setThumbnail();

        // Runs after selectedPosition is set, so imgPath and isFav describe the image that was
        // opened.
        checkIsFavourite();

        FabSpeedDial fabSpeedDial = findViewById(R.id.fab_speed_dial);
        if (fabSpeedDial != null) {
            fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
                @Override
                public boolean onMenuItemSelected(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.actionDownload:
                            // Only the action is recorded here; the save or share starts when the
                            // ad is closed.
                            actionPerform = R.id.actionDownload;
                            if (!isAdMobLoadFailed)
                                adMobUtils.showInterstitialAd();
                            else
                                showFBInterstitialAd();
                            break;
                        case R.id.actionShare:
                            actionPerform = R.id.actionShare;
                            if (!isAdMobLoadFailed)
                                adMobUtils.showInterstitialAd();
                            else
                                showFBInterstitialAd();
                            break;
                        case R.id.actionFavourite:
                            actionPerform = R.id.actionFavourite;
                            // A path that is already a favourite is not added again.
                            if (isFav) {
                                Toast.makeText(ViewPagerActivity.this, R.string.str_mark_favourite_validation, Toast.LENGTH_SHORT).show();
                                return false;
                            } else {
                                // The stored list can come back null from checkIsFavourite, so a
                                // new list is made before adding.
                                if (null == favouriteArrayList)
                                    favouriteArrayList = new ArrayList<>();
                                favouriteArrayList.add(imgPath);
                                AppPreferences.setFavouriteArray(ViewPagerActivity.this, favouriteArrayList);
                                Toast.makeText(ViewPagerActivity.this, R.string.str_mark_favourite, Toast.LENGTH_SHORT).show();
                                isFav = true;
                            }
                            break;
                    }
                    return false;
                }
            });
        }

        // Hides the hint and saves the choice, so initView does not show it again on later
        // launches.
        ivHintClose.setOnClickListener(v -> {
            ivHint.setVisibility(View.GONE);
            ivHintClose.setVisibility(View.GONE);
            AppPreferences.setHintMain(ViewPagerActivity.this, false);
        });
    }

    private void initView() {
        // Starts loading the ad at creation, so it can be ready before the first download or share
        // tap.
        loadInterstitialAd();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.pager);
        ivHint = findViewById(R.id.ivhint);
        ivHintClose = findViewById(R.id.ivHintClose);

        if (AppPreferences.getHintMain(this)) {
            ivHint.setVisibility(View.VISIBLE);
            ivHintClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_about:
                DialogUtils.openDialogAboutUs(ViewPagerActivity.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadInterstitialAd() {
        adMobUtils = new AdMobUtils(this);

        adMobUtils.loadInterstitialAd(new AdMobUtils.InterstitialAdClosedListener() {
            @Override
            public void isAdMobAdClosed(boolean isClosed) {
                // Uses whatever actionPerform holds when the ad closes, which is the last download
                // or share tap.
                new saveImageAsyncTask(actionPerform).execute();
            }

            @Override
            public void isAdMobAdLoadFailed(boolean loadFailed) {
                isAdMobLoadFailed = true;
                // The FB ad's close callback runs the same save task, so both ad paths end the
                // same way.
                loadFBInterstitialAd(isClosed -> new saveImageAsyncTask(actionPerform).execute());
            }
        });
    }

    //set viewpager data with action
    void setViewpager() {
        viewPager = findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(ViewPagerActivity.this, Constants.arrListThumbnails);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedPosition);
        viewPager.setPageTransformer(true, new AccordionTransformer());
        // Builds the title from a 1-based position and the total; for example, position 0 of 20
        // images fills in "1" and "20".
        getSupportActionBar().setTitle(String.format(getString(R.string.strTitlePager), String.valueOf(selectedPosition + 1), String.valueOf(adapter.getCount())));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                Log.e("setViewpager", "onPageSelected: "+Constants.arrListThumbnails.get(position).getImageShortPath());
                getSupportActionBar().setTitle(String.format(getString(R.string.strTitlePager), String.valueOf(position + 1), String.valueOf(adapter.getCount())));
                checkIsFavourite();

                // Any swipe also dismisses the hint for good, the same as tapping its close
                // button.
                if (ivHint.isShown()) {
                    ivHint.setVisibility(View.GONE);
                    ivHintClose.setVisibility(View.GONE);
                    AppPreferences.setHintMain(ViewPagerActivity.this, false);
                }
                // Scrolls the thumbnail strip to the new page, so swipes and thumbnail taps stay
                // in step.
                rvThumbnail.smoothScrollToPosition(selectedPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    void setThumbnail() {
        rvThumbnail = findViewById(R.id.rvThumbnail);
        rvThumbnail.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvThumbnail.setLayoutManager(linearLayoutManager);
        // Uses the same list as the pager, so thumbnail indices and page indices match.
        final ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(this, Constants.arrListThumbnails);
        rvThumbnail.setAdapter(thumbnailAdapter);
        rvThumbnail.smoothScrollToPosition(selectedPosition);
        rvThumbnail.addOnItemTouchListener(
                new RecyclerItemClickListener(this, rvThumbnail, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Changing the page fires onPageSelected, which updates the title and
                        // favourite state and scrolls the strip.
                        viewPager.setCurrentItem(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );
    }

    private void checkIsFavourite() {
        // Records the current image path, so a later favourite tap stores this exact path.
        imgPath = Constants.arrListThumbnails.get(selectedPosition).getImagePath();
        favouriteArrayList = AppPreferences.getFavouriteArray(ViewPagerActivity.this);
        if (favouriteArrayList != null && favouriteArrayList.size() > 0) {
            for (int i = 0; i < favouriteArrayList.size(); i++) {
                // The match ignores case: the stored entry is lower-cased and then compared with
                // equalsIgnoreCase. The first match sets isFav and returns; each entry that does
                // not match sets isFav to false. When the list is null or empty, isFav is left as
                // it was.
                if (favouriteArrayList.get(i).toLowerCase().equalsIgnoreCase(imgPath)) {
                    isFav = true;
                    return;
                } else {
                    isFav = false;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Any orientation other than landscape or portrait leaves the action bar as it is.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getSupportActionBar().show();
        }
    }

    private void openSuccessDialog(String strTitle, String strMsg) {
        // The OK button only closes the dialog; the listener does nothing else.
        DialogUtils.openDialogRectangleAd_OK(ViewPagerActivity.this, strTitle, strMsg, v -> {
        });
    }

    /**
     * Saves the current image to storage in the background, then on the main thread either shows
     * the saved path or shares the file, depending on id.
     */
    private class saveImageAsyncTask extends AsyncTask<Void, Void, Void> {
        String strSavedImagePath = "";
        int id = 0;

        saveImageAsyncTask(int id) {
            this.id = id;
            // The constructor shows a progress dialog for download or share only; any other id
            // shows none. onPostExecute then dismisses it.
            if (id == R.id.actionDownload)
                DialogUtils.showProgressDialog(ViewPagerActivity.this, getString(R.string.str_loading_save));
            else if (id == R.id.actionShare)
                DialogUtils.showProgressDialog(ViewPagerActivity.this, getString(R.string.strPleaseWait));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // selectedPosition is read when the background work runs, so the page on screen at
                // that moment is the one saved. The file name comes from the current time in
                // milliseconds.
                Bitmap bitmap = Utility.loadBitmapFromAssetsNew(ViewPagerActivity.this, Constants.arrListThumbnails.get(selectedPosition).getImageShortPath());
                strSavedImagePath = Utility.SaveImage(ViewPagerActivity.this, bitmap, String.valueOf(System.currentTimeMillis()));
            } catch (IOException e) {
                // On failure strSavedImagePath stays empty, which leads to the error toast in
                // onPostExecute.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogUtils.dismissProgressDialog();
            // A null or empty path counts as failure. On success, any id other than download
            // shares the saved file.
            if (strSavedImagePath != null && strSavedImagePath.length() > 0) {
                if (id == R.id.actionDownload)
                    openSuccessDialog(ViewPagerActivity.this.getString(R.string.str_msg_photo_saved), strSavedImagePath);
                else
                    Utility.shareImage(ViewPagerActivity.this, strSavedImagePath);
            } else {
                Toast.makeText(ViewPagerActivity.this, "Error! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
