/*
 * Wires MainActivity's views to its fields by id and sends clicks on six views to onViewClicked.
 * The constructor looks up each view as required, casts it into the activity's field, and keeps
 * each clickable view so its listener can be removed later. unbind reverses this in two steps: it
 * clears the fields, then removes and drops the kept listeners. Clicks go through ButterKnife's
 * debouncing listener.
 */
package com.symedor.talkingnotification.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.talkingnotification.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View appCenterView;

  private View dndView;

  private View previewView;

  private View avatarView;

  private View notifyAppView;

  private View endView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description text names both the field and the method, and it is used in the error thrown
    // when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    appCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // flNativeAd is a required view, so any layout used with this binding must contain it.
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sbVolume, "field 'sbVolume'", SeekBar.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switchNotification, "field 'switchNotification'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ivDnd, "field 'ivDnd' and method 'onViewClicked'");
    target.ivDnd = Utils.castView(view, R.id.ivDnd, "field 'ivDnd'", AppCompatImageView.class);
    dndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPreview, "field 'ivPreview' and method 'onViewClicked'");
    target.ivPreview = Utils.castView(view, R.id.ivPreview, "field 'ivPreview'", AppCompatImageView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", AppCompatImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNotifyApp, "field 'ivNotifyApp' and method 'onViewClicked'");
    target.ivNotifyApp = Utils.castView(view, R.id.ivNotifyApp, "field 'ivNotifyApp'", AppCompatImageView.class);
    notifyAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cbVolume = Utils.findRequiredViewAsType(source, R.id.cbVolume, "field 'cbVolume'", AppCompatCheckBox.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    // ivEnd only gets a click listener and is not stored in any field.
    view = Utils.findRequiredView(source, R.id.ivEnd, "method 'onViewClicked'");
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAppCenter = null;
    target.flNativeAd = null;
    target.sbVolume = null;
    target.switchNotification = null;
    target.ivDnd = null;
    target.ivPreview = null;
    target.ivAvatar = null;
    target.ivNotifyApp = null;
    target.cbVolume = null;
    target.rlContent = null;

    // Removing the listeners drops their references to the activity before the kept views are
    // cleared.
    appCenterView.setOnClickListener(null);
    appCenterView = null;
    dndView.setOnClickListener(null);
    dndView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    notifyAppView.setOnClickListener(null);
    notifyAppView = null;
    endView.setOnClickListener(null);
    endView = null;
  }
}
