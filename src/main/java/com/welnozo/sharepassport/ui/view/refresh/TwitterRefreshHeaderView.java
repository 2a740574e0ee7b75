/*
 * A pull-to-refresh header that switches between an arrow, a progress bar and a success image,
 * with a status text, as the swipe layout reports the pull distance and each refresh stage. The
 * constructor loads the pull threshold and two rotation animations. onFinishInflate looks up the
 * child views, so every callback that touches them depends on inflation having finished first.
 * onMove rotates the arrow once each time the pull crosses the threshold and records this in
 * isArrowFlipped; onComplete and onReset clear that flag so the next pull starts with an unrotated
 * arrow.
 */
package com.welnozo.sharepassport.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.welnozo.sharepassport.R;

public class TwitterRefreshHeaderView extends SwipeRefreshHeaderLayout {

    private TextView statusText;

    private ImageView arrowImage;
    private ImageView successImage;
    private ProgressBar progressBar;

    /**
     * True from the start of the up-rotation until the down-rotation, onComplete or onReset, so
     * neither animation restarts on every move event.
     */
    private boolean isArrowFlipped = false;

    /**
     * Pull distance in pixels at which the text and arrow switch to the release state, taken from
     * the header height dimension.
     */
    private int pullThreshold;

    private Animation rotateUpAnim;
    private Animation rotateDownAnim;

    public TwitterRefreshHeaderView(Context context) {
        this(context, null);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        pullThreshold = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
        rotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = (TextView) findViewById(R.id.tvRefresh);
        arrowImage = (ImageView) findViewById(R.id.ivArrow);
        successImage = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onRefresh() {
        successImage.setVisibility(View.GONE);
        // The arrow's animation is cleared before hiding, so a running rotation cannot leave it
        // drawn in a rotated state.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText("REFRESHING");
    }

    @Override
    public void onPrepare() {
        Log.d("TwitterRefreshHeader", "onPrepare()");
    }

    /**
     * Pull updates are ignored once isComplete is true, so the view onComplete() set up stays unchanged.
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            successImage.setVisibility(View.GONE);
            // When y equals pullThreshold exactly, neither branch runs and the text and arrow keep
            // their previous state; with a threshold of 100, y 101 shows the release text and
            // rotates up once, and y 99 rotates back and shows the swipe text.
            if (y > pullThreshold) {
                statusText.setText("RELEASE TO REFRESH");
                if (!isArrowFlipped) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnim);
                    isArrowFlipped = true;
                }
            } else if (y < pullThreshold) {
                if (isArrowFlipped) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDownAnim);
                    isArrowFlipped = false;
                }
                statusText.setText("SWIPE TO REFRESH");
            }
        }
    }

    @Override
    public void onRelease() {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }

    @Override
    public void onComplete() {
        // Clearing the flag here means the first move past the threshold in the next pull runs the
        // up-rotation again.
        isArrowFlipped = false;
        successImage.setVisibility(View.VISIBLE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        statusText.setText("COMPLETE");
    }

    @Override
    public void onReset() {
        isArrowFlipped = false;
        successImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}
