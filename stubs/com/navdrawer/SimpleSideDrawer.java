// Stand-in for the SimpleSideDrawer library: a left panel behind the activity's content, shown
// by sliding the content aside. The panel sits first in the window's decor view, so
// findViewById finds its views before the content's, and they outlive a later setContentView.
package com.navdrawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer {
    private final Activity activity;
    private View left;

    public SimpleSideDrawer(Activity activity) {
        this.activity = activity;
    }

    public View setLeftBehindContentView(int layout) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int width = (int) (260 * activity.getResources().getDisplayMetrics().density);
        left = activity.getLayoutInflater().inflate(layout, decor, false);
        left.setVisibility(View.GONE);
        decor.addView(left, 0, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return left;
    }

    public void toggleLeftDrawer() {
        if (left.getVisibility() == View.VISIBLE) {
            closeLeftSide();
        } else {
            left.setVisibility(View.VISIBLE);
            content().setTranslationX(left.getLayoutParams().width);
        }
    }

    public void closeLeftSide() {
        left.setVisibility(View.GONE);
        content().setTranslationX(0);
    }

    /** No right panel is ever set here, so there is nothing to close. */
    public void closeRightSide() {
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }
}
