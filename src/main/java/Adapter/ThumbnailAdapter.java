/*
 * Fills a RecyclerView with square image cells, one per entry of the list it is given. Each cell
 * is built in code, not inflated. Each bind reads and decodes the entry's asset again, so no
 * bitmap is kept between binds.
 */
package Adapter;

import Bean.ThumbnailBean;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import utils.Utility;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is held by reference, and getItemCount reads its current size, so changes to it
     * show only after the adapter is notified.
     */
    private ArrayList<ThumbnailBean> arrListThumbnails;

    public ThumbnailAdapter(Context context, ArrayList<ThumbnailBean> arrListThumbnails) {
        this.context = context;
        this.arrListThumbnails = arrListThumbnails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This is 70 dp in pixels, used for both width and height. At density 2.0 it is (int)
        // 140.0 = 140 px.
        int size = (int) (70 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            holder.ivThumbnail.setImageBitmap(Utility.loadBitmapFromAssetsNew(context, arrListThumbnails.get(position).getImageShortPath()));
        } catch (IOException e) {
            Log.e("ThumbnailAdapter", "onBindViewHolder: " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return arrListThumbnails.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumbnail;

        ViewHolder(ImageView itemView) {
            super(itemView);
            ivThumbnail = itemView;
        }
    }
}
