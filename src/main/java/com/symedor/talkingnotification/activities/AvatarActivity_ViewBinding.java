/*
 * Connects an AvatarActivity to its layout. The constructor finds each required view by id under
 * source, stores it in the matching target field, and sends taps on the back, boy, girl and
 * preview views to the single target.onViewClicked(View), which tells them apart by the view
 * passed in. unbind undoes this once by clearing the fields and listeners, and a second call
 * throws.
 */
package com.symedor.talkingnotification.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.talkingnotification.R;

public class AvatarActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here marks the bindings as already
   * cleared.
   */
  private AvatarActivity target;

  /**
   * The clickable views are held apart from the target's fields so unbind can still detach their
   * listeners after those fields are nulled.
   */
  private View ivBackView;

  private View ivBoyAvatarView;

  private View ivGirlAvatarView;

  private View tvPreviewAvatarView;

  @UiThread
  public AvatarActivity_ViewBinding(final AvatarActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    // Fails with an error naming this field and method if the layout has no ivBack view; the
    // quoted text is used only in that message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // Debounced listener, so taps that land before the previous one is handled are dropped instead
    // of each reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBoyAvatar, "field 'ivBoyAvatar' and method 'onViewClicked'");
    target.ivBoyAvatar = Utils.castView(view, R.id.ivBoyAvatar, "field 'ivBoyAvatar'", AppCompatImageView.class);
    ivBoyAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGirlAvatar, "field 'ivGirlAvatar' and method 'onViewClicked'");
    target.ivGirlAvatar = Utils.castView(view, R.id.ivGirlAvatar, "field 'ivGirlAvatar'", AppCompatImageView.class);
    ivGirlAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The view with id tvPreviewAvatar goes into the field btnPreview, so the id and the field
    // name differ here.
    view = Utils.findRequiredView(source, R.id.tvPreviewAvatar, "field 'btnPreview' and method 'onViewClicked'");
    target.btnPreview = Utils.castView(view, R.id.tvPreviewAvatar, "field 'btnPreview'", AppCompatTextView.class);
    tvPreviewAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarActivity target = this.target;
    // Reads target into a local first so the clearing below still has it after this.target is set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivBack = null;
    target.ivBoyAvatar = null;
    target.ivGirlAvatar = null;
    target.btnPreview = null;
    target.flNativeAd = null;

    // Removing the listeners drops their hold on the activity, which each anonymous listener keeps
    // through target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivBoyAvatarView.setOnClickListener(null);
    ivBoyAvatarView = null;
    ivGirlAvatarView.setOnClickListener(null);
    ivGirlAvatarView = null;
    tvPreviewAvatarView.setOnClickListener(null);
    tvPreviewAvatarView = null;
  }
}
