/*
 * Connects a StartActivity to the views in its inflated layout, and later undoes that link. The
 * constructor looks up each layout id under the given root view and stores the result, cast to the
 * expected widget type, in the matching activity field. Nine of those views also get a click
 * listener, and every listener forwards to the one shared target.onViewClicked method. unbind()
 * reverses all of it exactly once: it nulls the activity's view fields, detaches the nine
 * listeners through views saved here, and drops the target reference so a second call fails.
 */
package com.symedor.talkingnotification.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.talkingnotification.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds the two references that unbind() needs: the activity whose fields were filled, and the
 * clickable views whose listeners must be detached.
 */
public class StartActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind(); a null value is how a repeated
     * unbind() is detected.
     */
    private StartActivity target;

    /**
     * These nine fields are private copies of the clickable views. unbind() nulls the activity's
     * own fields before removing listeners, so it needs these to still reach the views afterwards.
     */
    private View viewRlPolicy;
    private View viewLlAds1;
    private View viewLlAds2;
    private View viewLlAds3;
    private View viewLlAds4;
    private View viewIvRateApp;
    private View viewIvAddFree;
    private View viewLlBoostNow;
    private View viewLlMyWork;

    /**
     * Must run on the UI thread because it touches views and sets listeners. Lookups run top to
     * bottom, and each required lookup fails if its id is absent or of the wrong type. A missing
     * view therefore stops binding partway, with the earlier fields already assigned and later
     * ones left unset.
     */
    @UiThread
    public StartActivity_ViewBinding(final StartActivity target, View source) {
        this.target = target;

        // The quoted description string is used only to build the error message when the view
        // cannot be found or cast.
        target.tvtittle = Utils.findRequiredViewAsType(source, R.id.tvtittle, "field 'tvtittle'", AppCompatTextView.class);
        target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        target.tvStartButton = Utils.findRequiredViewAsType(source, R.id.tvStartButton, "field 'tvStartButton'", AppCompatTextView.class);
        target.tvMyWork = Utils.findRequiredViewAsType(source, R.id.tvMyWork, "field 'tvMyWork'", AppCompatTextView.class);
        target.tvInfoText = Utils.findRequiredViewAsType(source, R.id.tvInfoText, "field 'tvInfoText'", AppCompatTextView.class);
        target.gif_Battery = Utils.findRequiredViewAsType(source, R.id.gif_Battery, "field 'gif_Battery'", GifImageView.class);
        target.ivMyWorkGif = Utils.findRequiredViewAsType(source, R.id.ivMyWorkGif, "field 'ivMyWorkGif'", GifImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.addPrivacy = Utils.findRequiredViewAsType(source, R.id.addPrivacy, "field 'addPrivacy'", ImageView.class);
        // Clickable views take two steps: an untyped lookup whose error text names both the field
        // and the click method, then a cast. The untyped View is kept so the listener can be
        // attached and later removed regardless of its concrete class.
        View view = Utils.findRequiredView(source, R.id.rlPolicy, "field 'rlPolicy' and method 'onViewClicked'");
        target.rlPolicy = Utils.castView(view, R.id.rlPolicy, "field 'rlPolicy'", RelativeLayout.class);
        viewRlPolicy = view;
        // A debouncing listener drops a second click that arrives before the first has been
        // handled. The anonymous class captures target, which is why unbind() must detach it to
        // release the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls the same handler with itself as v, so StartActivity
                // has to tell the clicks apart by the view, for example by its id.
                target.onViewClicked(v);
            }
        });
        target.ivAds1 = Utils.findRequiredViewAsType(source, R.id.ivAds1, "field 'ivAds1'", ImageView.class);
        target.tvAds1 = Utils.findRequiredViewAsType(source, R.id.tvAds1, "field 'tvAds1'", TextView.class);
        // The local variable view is reused for each clickable lookup. Each result is copied to
        // its own viewXxx field right away, before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.llAds1, "field 'llAds1' and method 'onViewClicked'");
        target.llAds1 = Utils.castView(view, R.id.llAds1, "field 'llAds1'", LinearLayout.class);
        viewLlAds1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAds2 = Utils.findRequiredViewAsType(source, R.id.ivAds2, "field 'ivAds2'", ImageView.class);
        target.tvAds2 = Utils.findRequiredViewAsType(source, R.id.tvAds2, "field 'tvAds2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds2, "field 'llAds2' and method 'onViewClicked'");
        target.llAds2 = Utils.castView(view, R.id.llAds2, "field 'llAds2'", LinearLayout.class);
        viewLlAds2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Plain containers such as llHorizontal1 and llHorizontal2 are bound without listeners, so
        // taps on them reach no handler set here.
        target.llHorizontal1 = Utils.findRequiredViewAsType(source, R.id.llHorizontal1, "field 'llHorizontal1'", LinearLayout.class);
        target.ivAds3 = Utils.findRequiredViewAsType(source, R.id.ivAds3, "field 'ivAds3'", ImageView.class);
        target.tvAds3 = Utils.findRequiredViewAsType(source, R.id.tvAds3, "field 'tvAds3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds3, "field 'llAds3' and method 'onViewClicked'");
        target.llAds3 = Utils.castView(view, R.id.llAds3, "field 'llAds3'", LinearLayout.class);
        viewLlAds3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAds4 = Utils.findRequiredViewAsType(source, R.id.ivAds4, "field 'ivAds4'", ImageView.class);
        target.tvAds4 = Utils.findRequiredViewAsType(source, R.id.tvAds4, "field 'tvAds4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds4, "field 'llAds4' and method 'onViewClicked'");
        target.llAds4 = Utils.castView(view, R.id.llAds4, "field 'llAds4'", LinearLayout.class);
        viewLlAds4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llHorizontal2 = Utils.findRequiredViewAsType(source, R.id.llHorizontal2, "field 'llHorizontal2'", LinearLayout.class);
        target.rlAdLayout = Utils.findRequiredViewAsType(source, R.id.rlAdLayout, "field 'rlAdLayout'", RelativeLayout.class);
        // ivRateApp, ivAddFree, llBoostNow and llMyWork follow the same field-plus-listener
        // pattern as the rlPolicy and llAds1 to llAds4 blocks. In total nine views route to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.ivRateApp, "field 'ivRateApp' and method 'onViewClicked'");
        target.ivRateApp = Utils.castView(view, R.id.ivRateApp, "field 'ivRateApp'", AppCompatImageView.class);
        viewIvRateApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlServerAdvertise = Utils.findRequiredViewAsType(source, R.id.rlServerAdvertise, "field 'rlServerAdvertise'", RelativeLayout.class);
        target.llStartLayout = Utils.findRequiredViewAsType(source, R.id.llStartLayout, "field 'llStartLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivAddFree, "field 'ivAddFree' and method 'onViewClicked'");
        target.ivAddFree = Utils.castView(view, R.id.ivAddFree, "field 'ivAddFree'", AppCompatImageView.class);
        viewIvAddFree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llBoostNow, "field 'llBoostNow' and method 'onViewClicked'");
        target.llBoostNow = Utils.castView(view, R.id.llBoostNow, "field 'llBoostNow'", LinearLayout.class);
        viewLlBoostNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llMyWork, "field 'llMyWork' and method 'onViewClicked'");
        target.llMyWork = Utils.castView(view, R.id.llMyWork, "field 'llMyWork'", LinearLayout.class);
        viewLlMyWork = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rlAds is the last lookup, so a missing rlAds id fails only after all earlier fields and
        // listeners are in place.
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    /**
     * Annotated to require that overriding versions call this one. It reads target into a local
     * first, so the fields can still be cleared after this.target is nulled.
     */
    @Override
    @CallSuper
    public void unbind() {
        StartActivity target = this.target;
        // A second unbind() call finds target already null and throws instead of silently doing
        // nothing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the reference before clearing fields means any later unbind() call, even one
        // made after a failure partway below, is rejected by the check above.
        this.target = null;

        // After this, every bound field of the activity reads null, so activity code that runs
        // after unbind() must not touch these views.
        target.tvtittle = null;
        target.rlToolBar = null;
        target.flNativeAd = null;
        target.tvStartButton = null;
        target.tvMyWork = null;
        target.tvInfoText = null;
        target.gif_Battery = null;
        target.ivMyWorkGif = null;
        target.textView = null;
        target.addPrivacy = null;
        target.rlPolicy = null;
        target.ivAds1 = null;
        target.tvAds1 = null;
        target.llAds1 = null;
        target.ivAds2 = null;
        target.tvAds2 = null;
        target.llAds2 = null;
        target.llHorizontal1 = null;
        target.ivAds3 = null;
        target.tvAds3 = null;
        target.llAds3 = null;
        target.ivAds4 = null;
        target.tvAds4 = null;
        target.llAds4 = null;
        target.llHorizontal2 = null;
        target.rlAdLayout = null;
        target.ivRateApp = null;
        target.rlServerAdvertise = null;
        target.llStartLayout = null;
        target.ivAddFree = null;
        target.llBoostNow = null;
        target.llMyWork = null;
        target.rlAds = null;

        // Removing each listener breaks the link from the view to the anonymous listener and from
        // there to the activity. Each saved view is then nulled so this binding object holds no
        // views either.
        viewRlPolicy.setOnClickListener(null);
        viewRlPolicy = null;
        viewLlAds1.setOnClickListener(null);
        viewLlAds1 = null;
        viewLlAds2.setOnClickListener(null);
        viewLlAds2 = null;
        viewLlAds3.setOnClickListener(null);
        viewLlAds3 = null;
        viewLlAds4.setOnClickListener(null);
        viewLlAds4 = null;
        viewIvRateApp.setOnClickListener(null);
        viewIvRateApp = null;
        viewIvAddFree.setOnClickListener(null);
        viewIvAddFree = null;
        viewLlBoostNow.setOnClickListener(null);
        viewLlBoostNow = null;
        // llMyWork is cleared last, matching the order in which its listener was attached in the
        // constructor.
        viewLlMyWork.setOnClickListener(null);
        viewLlMyWork = null;
    }
}
