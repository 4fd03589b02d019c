/*
 * ButterKnife binding for MainActivity: the constructor finds each navigation button by id in the
 * given view, checks its type and stores it in the activity's field, and unbind clears those
 * fields once.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not a Button, so a layout change that drops or
    // retypes a button fails at bind time instead of at the first tap.
    target.allNews_btn = Utils.findRequiredViewAsType(source, R.id.main_activity_all_news_btn, "field 'allNews_btn'", Button.class);
    target.sources_btn = Utils.findRequiredViewAsType(source, R.id.main_activity_sources_btn, "field 'sources_btn'", Button.class);
    target.magazines_btn = Utils.findRequiredViewAsType(source, R.id.main_activity_magazines_btn, "field 'magazines_btn'", Button.class);
    target.myAccount_btn = Utils.findRequiredViewAsType(source, R.id.main_activity_my_account_btn, "field 'myAccount_btn'", Button.class);
    target.mySources_btn = Utils.findRequiredViewAsType(source, R.id.main_activity_my_sources_btn, "field 'mySources_btn'", Button.class);
    target.settings_btn = Utils.findRequiredViewAsType(source, R.id.main_activity_settings_btn, "field 'settings_btn'", Button.class);
    target.callUs_btn = Utils.findRequiredViewAsType(source, R.id.main_activity_call_us_btn, "field 'callUs_btn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.allNews_btn = null;
    target.sources_btn = null;
    target.magazines_btn = null;
    target.myAccount_btn = null;
    target.mySources_btn = null;
    target.settings_btn = null;
    target.callUs_btn = null;

    // Dropping the reference makes any further unbind call throw.
    this.target = null;
  }
}
