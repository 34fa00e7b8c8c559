/*
 * RecyclerView that slides its children up once, staggered by index, on the first layout that has
 * children, and drops all touch input until a delayed task enables it afterwards.
 */
package utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    private boolean mScrollable = false;
    private boolean mAnimated = false;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While mScrollable is false this returns true without dispatching, so taps and scrolls
        // are consumed and ignored.
        return !mScrollable || super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //the items slide in once, on the first layout that has them
        if (mAnimated)
            return;
        // Stays false when the first layout has no children, so the animation and the touch unlock
        // wait for a later layout.
        mAnimated = getChildCount() > 0;

        for (int i = 0; i < getChildCount(); i++) {
            animate(getChildAt(i), i);
            if (i == getChildCount() - 1) {
                // Touch is enabled after the last index times 100 ms: with 5 children that is 400
                // ms, while the last child starts at 200 ms and ends its 400 ms slide at 600 ms.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollable = true;
                    }
                }, i * 100);
            }
        }
    }

    private void animate(View view, int i) {
        view.animate().cancel();
        // Each child starts 100 px below its place and slides back, with a start delay of 50 ms
        // per index.
        view.setTranslationY(100);
        view.setAlpha(1.f);
        view.animate()
                .alpha(1)
                .translationY(0)
                .setDuration(400)
                .setStartDelay(i * 50);
    }
}
