/*
 * Supplies a ViewPager with one ImageView page per list entry and decodes the entry's asset each
 * time a page is created. The ImageView is also the key object returned from instantiateItem. That
 * is why isViewFromObject compares by identity and destroyItem removes the object it receives as a
 * view.
 */
package Adapter;

import Bean.ThumbnailBean;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.IOException;
import java.util.ArrayList;

import utils.Utility;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<ThumbnailBean> arrListThumbnails;

    public ViewPagerAdapter(Context context, ArrayList<ThumbnailBean> arrListThumbnails) {
        this.context = context;
        this.arrListThumbnails = arrListThumbnails;
    }

    @Override
    public int getCount() {
        return arrListThumbnails.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        try {
            imageView.setImageBitmap(Utility.loadBitmapFromAssetsNew(context, arrListThumbnails.get(position).getImageShortPath()));
        } catch (IOException e) {
            Log.e("ViewPagerAdapter", "instantiateItem: " + e.getMessage());
        }
        // The pager expects instantiateItem to add the page to the container itself, and
        // destroyItem undoes exactly this.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
