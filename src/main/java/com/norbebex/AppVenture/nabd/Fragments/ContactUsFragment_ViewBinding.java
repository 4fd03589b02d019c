/*
 * Binds ContactUsFragment's four clickable views from the inflated layout. A missing id fails at
 * bind time. unbind nulls all four fields and the target, and refuses a second call.
 */
package com.norbebex.AppVenture.nabd.Fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class ContactUsFragment_ViewBinding<T extends ContactUsFragment> implements Unbinder {
  protected T target;

  public ContactUsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // No type check is needed here because all four fields are declared as plain View.
    target.ads_btn = Utils.findRequiredView(source, R.id.contact_us_frag_ads, "field 'ads_btn'");
    target.opinion_btn = Utils.findRequiredView(source, R.id.contact_us_frag_share_opinion, "field 'opinion_btn'");
    target.icon_btn = Utils.findRequiredView(source, R.id.contact_us_frag_about_ic, "field 'icon_btn'");
    target.icon = Utils.findRequiredView(source, R.id.icon_btn, "field 'icon'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ads_btn = null;
    target.opinion_btn = null;
    target.icon_btn = null;
    target.icon = null;

    this.target = null;
  }
}
