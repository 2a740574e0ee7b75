/*
 * Supplies four guide images to a ViewPager, one page view per image, all inflated up front in the
 * constructor and reused. instantiateItem adds the cached view for a position to the container and
 * sets its image; destroyItem removes that same cached view, and isViewFromObject compares by
 * identity because the page view itself is the key object.
 */
package com.welnozo.sharepassport.ui.adapter.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnozo.sharepassport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导adapter
 */
public class GuidePagerAdapter extends PagerAdapter {
    private List<View> pageViews = new ArrayList<>();
    private List<Integer> guideImages = new ArrayList<>();
    private View lastPage;

    public GuidePagerAdapter(Context context) {
        guideImages.add(R.drawable.guide_1);
        guideImages.add(R.drawable.guide_2);
        guideImages.add(R.drawable.guide_3);
        guideImages.add(R.drawable.guide_4);

        for (int i = 0; i < guideImages.size(); i++) {
            pageViews.add(LayoutInflater.from(context).inflate(R.layout.item_guide, null));
        }

        // The last page view is kept so callers can reach it through getLastPage.
        lastPage = pageViews.get(pageViews.size() - 1);
    }

    public View getLastPage() {
        return lastPage;
    }

    @Override
    public int getCount() {
        return guideImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);

        ImageView image = (ImageView) view.findViewById(R.id.iv_content_image);
        image.setImageResource(guideImages.get(position));

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }
}
