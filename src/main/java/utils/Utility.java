/*
 * Static helpers for design images. They decode a bitmap from an asset path, and write a bitmap as
 * a PNG into Constants.storageDirectory and register it with the media scanner. They also share a
 * saved file through a content URI from the app's FileProvider. A path returned by SaveImage is
 * the kind of path shareImage takes.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utility {

    public static Bitmap loadBitmapFromAssetsNew(Context context, String assetPath) throws IOException {
        // try-with-resources closes the asset stream even when decoding fails. decodeStream
        // returns null, rather than throwing, for data it cannot decode.
        try (InputStream inputStream = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(inputStream);
        }
    }

    //saves the bitmap as a png in the "Mehndi Designs" folder, returns its path or "" when the folder can't be made
    public static String SaveImage(Context context, Bitmap bitmap, String name) throws IOException {
        File dir = new File(Constants.storageDirectory);
        // mkdirs runs only when no directory exists. A plain file at that path makes both checks
        // fail, which gives the empty result.
        if (!dir.isDirectory() && !dir.mkdirs())
            return "";
        File file = new File(dir, name + ".png");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    public static void shareImage(Context context, String path) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        // getUriForFile looks up the provider by this authority, the package name plus
        // .fileprovider. It throws IllegalArgumentException for a file outside that provider's
        // roots.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        // Lets the receiving app read the content URI without a storage permission of its own.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(sharingIntent, "Share image..."));
    }
}
