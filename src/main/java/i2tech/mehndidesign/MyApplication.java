/*
 * At process start, fills the shared Constants.arrListThumbnails with one ThumbnailBean per file
 * in the assets folder Constants.folderName. It does this before any activity reads the list.
 */
package i2tech.mehndidesign;

import Bean.ThumbnailBean;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import utils.Constants;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Constants.arrListThumbnails = new ArrayList<>();
        // If listing the folder fails, the list stays empty but not null, so adapters built on it
        // show zero items.
        try {
            for (String strFileName : getAssets().list(Constants.folderName)) {
                Constants.arrListThumbnails.add(new ThumbnailBean(String.format(Constants.imagePath, Constants.folderName, strFileName),
                        Constants.folderName + "/" + strFileName));
            }
        } catch (IOException e) {
            Log.e("MyApplication", "onCreate: " + e.getMessage());
        }
    }
}
