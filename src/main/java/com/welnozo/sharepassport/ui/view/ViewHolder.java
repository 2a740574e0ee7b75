/*
 * Caches the child views of one list row and offers chainable setters that bind text, images,
 * colours, visibility, progress, tags and listeners onto them by view id. It serves two adapter
 * styles: the static get methods inflate a row or recover a holder from a recycled convertView's
 * tag, and the class extends RecyclerView.ViewHolder for RecyclerView adapters. Each holder is
 * tied to either a Fragment or an Activity, and that owner supplies the context for inflation,
 * image loading and colour lookup. Every setter goes through findView, which fills the id cache
 * lazily, so each id is searched for only once per row.
 */
package com.welnozo.sharepassport.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welnozo.sharepassport.R;

import org.renlerix.framework.image.ImageLoader;

public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the child found under convertView; findView fills it on first use.
     */
    private SparseArray<View> views;
    /**
     * Root view of the row; all lookups search beneath it, and the tagging constructors store this
     * holder as its tag.
     */
    private View convertView;
    //需要依附的容器
    private Fragment fragment;
    /**
     * The Activity constructors set this and the Fragment constructors set fragment instead;
     * methods that need a context check fragment first and fall back to this.
     */
    private Activity activity;
    /**
     * Only the inflating branch of get assigns this, so holders built through the constructors
     * alone report 0.
     */
    private int layoutId;
    private int position;

    /**
     * When convertView is null, inflates layoutId into parent without attaching it, and the
     * constructor tags the new view; otherwise reads the holder back from the tag and only
     * refreshes its position. A recycled view must therefore come from get or a four-argument
     * constructor, or the cast fails. layoutId is not checked on reuse, so a view from another
     * layout comes back with that layout's cached children.
     */
    public static ViewHolder get(Fragment fragment, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getContext()).inflate(layoutId, parent, false);
            holder = new ViewHolder(fragment, convertView, parent, position);
            holder.layoutId = layoutId;
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * Same as get, but inflates with the activity as context.
     */
    public static ViewHolder get(Activity activity, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            holder = new ViewHolder(activity, convertView, parent, position);
            holder.layoutId = layoutId;
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * Tags the row with this holder so that either get can recover it from a recycled view.
     */
    public ViewHolder(Fragment fragment, View convertView, ViewGroup parent, int position) {
        super(convertView);
        this.fragment = fragment;
        this.convertView = convertView;
        this.position = position;
        views = new SparseArray<View>();
        this.convertView.setTag(this);
    }

    public ViewHolder(Activity activity, View convertView, ViewGroup parent, int position) {
        super(convertView);
        this.activity = activity;
        this.convertView = convertView;
        this.position = position;
        views = new SparseArray<View>();
        this.convertView.setTag(this);
    }

    /**
     * Does not tag the view, so neither get can recover this holder from it. Position stays 0
     * until setPosition is called.
     */
    public ViewHolder(Fragment fragment, View convertView) {
        super(convertView);
        this.fragment = fragment;
        this.convertView = convertView;
        views = new SparseArray<View>();
    }

    /**
     * Like the Fragment version above, it sets no tag, so a view built this way cannot be passed
     * back into get.
     */
    public ViewHolder(Activity activity, View convertView) {
        super(convertView);
        this.activity = activity;
        this.convertView = convertView;
        views = new SparseArray<View>();
    }

    /**
     * Returns the cached child for viewId and searches convertView on a miss. A missing id yields
     * null, and SparseArray.get also returns null for a stored null, so a missing id is searched
     * again on every call. The result is cast unchecked to the caller's type, so a wrong type
     * surfaces as a ClassCastException where the caller assigns it.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * This setter and those below look the view up through findView and return this so calls can
     * be chained, e.g. holder.setText(id, name).setVisible(otherId, true).
     */
    public ViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        View view = findView(viewId);
        view.setSelected(selected);
        return this;
    }

    /**
     * Passes the url, a fixed placeholder drawable, the target view and the corner radius to
     * ImageLoader, using the fragment when there is one and the activity otherwise.
     */
    public ViewHolder setRoundedImage(int viewId, String url, int radius) {
        ImageView view = findView(viewId);
        if (fragment != null) {
            ImageLoader.loadRoundedCornersAndCache(fragment, url, R.mipmap.place_holder, view, radius);
        } else {
            ImageLoader.loadRoundedCornersAndCache(activity, url, R.mipmap.place_holder, view, radius);
        }
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * Resolves a colour resource id through the owner's Resources before applying it, so a raw
     * colour value passed here fails the lookup with Resources.NotFoundException.
     */
    public ViewHolder setTextColorResource(int viewId, int textColorResId) {
        TextView view = findView(viewId);
        if (fragment != null) {
            view.setTextColor(fragment.getContext().getResources().getColor(textColorResId));
        } else {
            view.setTextColor(activity.getResources().getColor(textColorResId));
        }
        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value) {
        // View.setAlpha exists from API 11; below that, a zero-duration AlphaAnimation from value
        // to value with fillAfter keeps the view drawn at that alpha. For example, 0.5f draws the
        // view at half opacity.
        if (Build.VERSION.SDK_INT >= 11) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // A hidden view becomes GONE rather than INVISIBLE, so it also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setLinkify(int viewId) {
        TextView view = findView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Applies one typeface to each listed TextView and ORs in SUBPIXEL_TEXT_FLAG so the existing
     * paint flags are kept; an empty id list does nothing.
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the maximum before the progress because ProgressBar clamps progress to the current max.
     * With max 100, setting progress 150 and then max 200 would leave 100, while this order keeps
     * 150.
     */
    public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * Uses the same order as setProgressWithMax, so the rating is applied against the new maximum.
     */
    public ViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * View.setTag(int, Object) requires key to be a resource id and throws
     * IllegalArgumentException otherwise.
     */
    public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = findView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * The view must implement Checkable, such as a CheckBox, or the unchecked cast from findView
     * fails.
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        Checkable view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }


    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Needed with the untagged constructors, which leave position at 0; get updates the position
     * itself when it reuses a view.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * 设置某控件的隐藏和显示
     */
    public void setShown(boolean shown) {
        View convertView = getConvertView();
        if (convertView != null) {
            // A shown row gets full width and wrapped height, and a hidden row shrinks to 1 pixel
            // high and turns GONE. Existing layout params are edited in place, and
            // AbsListView.LayoutParams are created only when the row has none yet.
            if (shown) {
                if (convertView.getLayoutParams() != null) {
                    convertView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    convertView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                convertView.setVisibility(View.VISIBLE);
            } else {
                if (convertView.getLayoutParams() != null) {
                    convertView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    convertView.getLayoutParams().height = 1;
                } else {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                convertView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides a row the same way setShown does. When shown, it wraps the width as well as the height
     * if the row already has layout params, but a row without params still gets full width.
     */
    public void setWrapShown(boolean shown) {
        View convertView = getConvertView();
        if (convertView != null) {
            if (shown) {
                if (convertView.getLayoutParams() != null) {
                    convertView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    convertView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                convertView.setVisibility(View.VISIBLE);
            } else {
                if (convertView.getLayoutParams() != null) {
                    convertView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    convertView.getLayoutParams().height = 1;
                } else {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                convertView.setVisibility(View.GONE);
            }
        }
    }

}
