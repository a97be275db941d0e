/*
 * ButterKnife binding for SettingsActivity. The constructor finds each bound id in source, casts
 * it and assigns it to the activity's field. For clickable ids it also installs debouncing
 * listeners that forward to onClick, onViewClicked or onPrefixText. Clickable views are also kept
 * in private fields so unbind can detach their listeners. unbind clears the activity's fields and
 * those listeners, and calling it a second time throws.
 */
package com.symedor.talkingnotification.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.talkingnotification.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the binding as cleared.
   */
  private SettingsActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View selectVoiceSpeedView;

  private View previewView;

  private View licensesView;

  private View consentView;

  private View inAppView;

  private View checkUpdateView;

  private View prefixTextView;

  private View rateAppView;

  private View shareAppView;

  private View privacyView;

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: found once, cast into the target field, saved for unbind,
    // then given a listener.
    View view;
    target.llSpeakAppName = Utils.findRequiredViewAsType(source, R.id.llSpeakAppName, "field 'llSpeakAppName'", LinearLayout.class);
    target.cbSpeakAppName = Utils.findRequiredViewAsType(source, R.id.cbSpeakAppName, "field 'cbSpeakAppName'", AppCompatCheckBox.class);
    target.llReadContent = Utils.findRequiredViewAsType(source, R.id.llReadContent, "field 'llReadContent'", LinearLayout.class);
    target.cbReadContent = Utils.findRequiredViewAsType(source, R.id.cbReadContent, "field 'cbReadContent'", AppCompatCheckBox.class);
    target.llShakeStop = Utils.findRequiredViewAsType(source, R.id.llShakeStop, "field 'llShakeStop'", LinearLayout.class);
    target.cbShakeStop = Utils.findRequiredViewAsType(source, R.id.cbShakeStop, "field 'cbShakeStop'", AppCompatCheckBox.class);
    // The description names both the field and the method, because this id serves both.
    view = Utils.findRequiredView(source, R.id.llSelectVoiceSpeed, "field 'llSelectVoiceSpeed' and method 'onClick'");
    target.llSelectVoiceSpeed = Utils.castView(view, R.id.llSelectVoiceSpeed, "field 'llSelectVoiceSpeed'", LinearLayout.class);
    selectVoiceSpeedView = view;
    // The debouncing listener ignores further clicks until the main thread's next loop pass, so a
    // quick double tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The preview row shares onClick with the voice-speed row; that method tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.llPreview, "field 'llPreview' and method 'onClick'");
    target.llPreview = Utils.castView(view, R.id.llPreview, "field 'llPreview'", LinearLayout.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llStickyNotification = Utils.findRequiredViewAsType(source, R.id.llStickyNotification, "field 'llStickyNotification'", LinearLayout.class);
    target.cbStickyNotification = Utils.findRequiredViewAsType(source, R.id.cbStickyNotification, "field 'cbStickyNotification'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvLicenses, "field 'tvLicenses' and method 'onViewClicked'");
    target.tvLicenses = Utils.castView(view, R.id.tvLicenses, "field 'tvLicenses'", AppCompatTextView.class);
    licensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConsent, "field 'tvConsent' and method 'onViewClicked'");
    target.tvConsent = Utils.castView(view, R.id.tvConsent, "field 'tvConsent'", AppCompatTextView.class);
    consentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInApp, "field 'tvInApp' and method 'onViewClicked'");
    target.tvInApp = Utils.castView(view, R.id.tvInApp, "field 'tvInApp'", AppCompatTextView.class);
    inAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llShowAvatar = Utils.findRequiredViewAsType(source, R.id.llShowAvatar, "field 'llShowAvatar'", LinearLayout.class);
    target.cbShowAvatar = Utils.findRequiredViewAsType(source, R.id.cbShowAvatar, "field 'cbShowAvatar'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvCheckUpdate, "field 'tvCheckUpdate' and method 'onViewClicked'");
    target.tvCheckUpdate = Utils.castView(view, R.id.tvCheckUpdate, "field 'tvCheckUpdate'", AppCompatTextView.class);
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // The only click that calls a no-argument method, matching onPrefixText's signature.
    view = Utils.findRequiredView(source, R.id.llPrefixText, "field 'llPrefixText' and method 'onPrefixText'");
    target.llPrefixText = Utils.castView(view, R.id.llPrefixText, "field 'llPrefixText'", LinearLayout.class);
    prefixTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrefixText();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRateApp, "field 'tvRateApp' and method 'onViewClicked'");
    target.tvRateApp = Utils.castView(view, R.id.tvRateApp, "field 'tvRateApp'", AppCompatTextView.class);
    rateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareApp, "field 'tvShareApp' and method 'onViewClicked'");
    target.tvShareApp = Utils.castView(view, R.id.tvShareApp, "field 'tvShareApp'", AppCompatTextView.class);
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "field 'tvPrivacy' and method 'onViewClicked'");
    target.tvPrivacy = Utils.castView(view, R.id.tvPrivacy, "field 'tvPrivacy'", AppCompatTextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The divider views are bound as plain View, so no cast is needed.
    target.viewConsent = Utils.findRequiredView(source, R.id.viewConsent, "field 'viewConsent'");
    target.viewInApp = Utils.findRequiredView(source, R.id.viewInApp, "field 'viewInApp'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be cleared first. A second call then finds null and throws
    // instead of clearing twice.
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSpeakAppName = null;
    target.cbSpeakAppName = null;
    target.llReadContent = null;
    target.cbReadContent = null;
    target.llShakeStop = null;
    target.cbShakeStop = null;
    target.llSelectVoiceSpeed = null;
    target.llPreview = null;
    target.llStickyNotification = null;
    target.cbStickyNotification = null;
    target.tvLicenses = null;
    target.tvConsent = null;
    target.tvInApp = null;
    target.llShowAvatar = null;
    target.cbShowAvatar = null;
    target.tvCheckUpdate = null;
    target.rlAds = null;
    target.llPrefixText = null;
    target.tvRateApp = null;
    target.tvShareApp = null;
    target.tvPrivacy = null;
    target.viewConsent = null;
    target.viewInApp = null;

    // Listeners are removed because each anonymous listener holds the activity, and these views
    // would otherwise keep it reachable.
    selectVoiceSpeedView.setOnClickListener(null);
    selectVoiceSpeedView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    licensesView.setOnClickListener(null);
    licensesView = null;
    consentView.setOnClickListener(null);
    consentView = null;
    inAppView.setOnClickListener(null);
    inAppView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    prefixTextView.setOnClickListener(null);
    prefixTextView = null;
    rateAppView.setOnClickListener(null);
    rateAppView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
