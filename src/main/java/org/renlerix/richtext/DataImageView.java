/*
 * ImageView that carries the file path of the picture it shows. The rich-text editor and viewer
 * read the path back from the view when they build output or remove an image block.
 */
package org.renlerix.richtext;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DataImageView extends ImageView {
    /**
     *  图片的绝对路径
     */
    private String absolutePath;

    public DataImageView(Context context) {
        super(context);
    }

    public DataImageView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public DataImageView(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    /**
     * onImageCloseClick checks for null before it uses the path.
     */
    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
}
