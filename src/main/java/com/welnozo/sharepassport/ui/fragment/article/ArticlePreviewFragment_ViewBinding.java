/*
 * Finds the preview fragment's rich-text view and edit button in the inflated layout and sends
 * edit-button clicks to onViewClicked. unbind undoes both and may run only once after
 * construction.
 */
package com.welnozo.sharepassport.ui.fragment.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.richtext.RichTextParser;

public class ArticlePreviewFragment_ViewBinding implements Unbinder {
  private ArticlePreviewFragment target;

  private View editArticleView;

  @UiThread
  public ArticlePreviewFragment_ViewBinding(final ArticlePreviewFragment target, View source) {
    this.target = target;

    View view;
    target.rteContent = Utils.findRequiredViewAsType(source, R.id.rte_content, "field 'rteContent'", RichTextParser.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_article, "method 'onViewClicked'");
    editArticleView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap opens the editor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlePreviewFragment target = this.target;
    // A null target marks the bindings as cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rteContent = null;

    // Removing the listener stops the button from keeping a reference to the fragment.
    editArticleView.setOnClickListener(null);
    editArticleView = null;
  }
}
