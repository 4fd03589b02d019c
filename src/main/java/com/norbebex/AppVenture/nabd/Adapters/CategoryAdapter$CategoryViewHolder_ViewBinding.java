/*
 * ButterKnife binding for CategoryAdapter's row holder: the constructor finds the row's image,
 * name and progress views by id, checks their types and stores them in the holder, and unbind
 * clears them once.
 */
package com.norbebex.AppVenture.nabd.Adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CategoryAdapter$CategoryViewHolder_ViewBinding<T extends CategoryAdapter.CategoryViewHolder> implements Unbinder {
  protected T target;

  public CategoryAdapter$CategoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the row layout lacks the id or the view has another type, so a bad layout fails
    // when a row is created.
    target.categoryImage = Utils.findRequiredViewAsType(source, R.id.category_item_image, "field 'categoryImage'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.category_item_name, "field 'name'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.category_item_image_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.categoryImage = null;
    target.name = null;
    target.progressBar = null;

    this.target = null;
  }
}
