/*
 * Most dialogs go through showDialog, which builds an AlertDialog from a title, a message and an
 * action label, shows it and returns it. Returning it lets callers attach more behaviour, as the
 * notification-access dialog does with its dismiss listener. Whether a cancel button appears
 * depends on whether a listener is passed, so info-only dialogs such as the no-internet one get a
 * single button. The advertised-app dialog uses a plain Dialog with its own layout instead.
 */
package com.symedor.talkingnotification.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.datalayers.model.AdsOfThisCategory;

/**
 * The app's dialogs. The action button of each runs the given listener with the button's view.
 */
public class DialogUtils {

    /**
     * Shows a dialog with a title, a message, an action button running listener (when given) and,
     * with a listener, a cancel button.
     */
    private static AlertDialog showDialog(Activity activity, int titleId, String message, int actionId, final View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(actionId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener the button only closes the dialog, which AlertDialog
                        // does by itself for its buttons.
                        if (listener != null) {
                            // which is the positive button's id, so the listener gets that
                            // button's view.
                            listener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                });
        if (listener != null) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        // show returns the dialog it built, which lets callers set listeners after the dialog is
        // on screen.
        return builder.show();
    }

    public static void showNoInternetDialog(Activity activity) {
        // A null listener makes this a single-button dialog.
        showDialog(activity, R.string.no_internet_title, activity.getString(R.string.no_internet_message), R.string.ok, null);
    }

    public static void showRateDialog(Activity activity, View.OnClickListener rateListener) {
        showDialog(activity, R.string.rate_title, activity.getString(R.string.rate_message), R.string.rate_now, rateListener);
    }

    /**
     * Asks for notification access; onDismissListener runs whenever the dialog closes, whichever
     * button closed it.
     */
    public static void showNotificationAccessDialog(Activity activity, View.OnClickListener allowListener, DialogInterface.OnDismissListener onDismissListener) {
        // The listener is set on the returned dialog after it is shown; it also fires when the
        // back key closes the dialog.
        showDialog(activity, R.string.notification_access_title, activity.getString(R.string.notification_access_message), R.string.allow, allowListener)
                .setOnDismissListener(onDismissListener);
    }

    /**
     * Offers the Play Store's latest version, without naming it.
     */
    public static void showUpdateDialog(final Activity activity) {
        showDialog(activity, R.string.update_title, activity.getString(R.string.check_update_message), R.string.update_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(activity);
            }
        });
    }

    public static void showUpdateDialog(Activity activity, String version, View.OnClickListener updateListener) {
        // version fills the placeholder in the update_message string.
        showDialog(activity, R.string.update_title, activity.getString(R.string.update_message, version), R.string.update_now, updateListener);
    }

    public static void showRemoveAdsDialog(Activity activity, View.OnClickListener buyListener) {
        showDialog(activity, R.string.remove_ads_title, activity.getString(R.string.remove_ads_message), R.string.buy, buyListener);
    }

    public static void showInAppDialog(Activity activity, View.OnClickListener buyListener) {
        // Shares the remove-ads title but uses its own message.
        showDialog(activity, R.string.remove_ads_title, activity.getString(R.string.in_app_message), R.string.buy, buyListener);
    }

    /**
     * Shows an advertised app's logo, name and description; its install button closes the dialog
     * and runs installListener.
     */
    public static void showAdDialog(Activity activity, AdsOfThisCategory ad, final View.OnClickListener installListener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_ad);
        AppFileHelper.loadImage(dialog.findViewById(R.id.ivAdLogo), ad.getAppLogo(), ad.getAppName(), dialog.findViewById(R.id.tvAdName), activity);
        ((TextView) dialog.findViewById(R.id.tvAdDescription)).setText(ad.getDescription());
        dialog.findViewById(R.id.tvAdInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before installListener runs, so whatever the listener opens
                // starts with the dialog already gone.
                dialog.dismiss();
                // installListener is called without a null check, unlike showDialog's listener, so
                // it must be given.
                installListener.onClick(v);
            }
        });
        dialog.show();
    }
}
