/*
 * Checks and requests runtime permissions and shows a custom dialog that explains a permission
 * before asking. The dialog is held in one static field, so showPermissionDialog and
 * dismissPermissionDialog act on whichever dialog was shown last. shouldShowPermissionRationale
 * looks only at the first permission that is not yet granted. Both dialog buttons close the dialog
 * first and then call the listener the caller passed in.
 */
package com.symedor.talkingnotification.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.utils.logging.EventLogger;

public class PermissionHelper {
    /**
     * Showing a second dialog replaces this reference, so only the newest one can be dismissed
     * from outside.
     */
    private static Dialog dialog;

    /*
     * To check all the requested required permissions are granted or not. Returns true if all required permissions are granted.
     */
    public static boolean checkPermissionsGranted(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


    /*
     * Call requestPermissions() with params as Activity, requestedPermissions array and request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Both listeners are called directly from the buttons, so the caller must pass non-null ones.
     */
    public static void showPermissionDialog(final Activity activity, String permissionMsg, String purposePermissionMsg, final View.OnClickListener allowClickListener, final View.OnClickListener skipClickListener) {
        //Show external permission request dialog
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_external_permisions);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This replaces the MATCH_PARENT width set just above with 90% of the screen width,
            // using integer division; for example, 1080 - 1080 / 10 = 972 pixels.
            layoutParams.width = StaticData.screenWidth - (StaticData.screenWidth / 10);
            window.setAttributes(layoutParams);
        }
        TextView allow = dialog.findViewById(R.id.tvAllow);
        TextView skip = dialog.findViewById(R.id.tvSkip);
        TextView tvPermissionMsg = dialog.findViewById(R.id.tvPermissionMsg);
        TextView tvPurposePermissionMsg = dialog.findViewById(R.id.tvPurposePermissionMsg);
        tvPermissionMsg.setText(permissionMsg);
        tvPurposePermissionMsg.setText(purposePermissionMsg);
        // The dialog cannot be cancelled, so it can only close through Allow, Skip or
        // dismissPermissionDialog.
        dialog.setCancelable(false);
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the caller's listener runs, so the listener may show a
                // new dialog.
                dialog.dismiss();
                allowClickListener.onClick(view);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                skipClickListener.onClick(view);
            }
        });

        dialog.show();
    }


    //Dismiss Permission Dialog
    public static void dismissPermissionDialog() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            EventLogger.log("hideDialogWhenDeniedPermission", "dismiss");
            // The reference is cleared even when the dialog was already hidden, so the next show
            // starts fresh.
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String findDeniedPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Returns the first permission not granted, or "" when all are granted or the
                // array is empty.
                return permission;
            }
        }
        return "";
    }

    public static boolean shouldShowPermissionRationale(Activity activity, String[] permissions) {
        // Runtime permissions and rationales exist only from Android M, so older versions always
        // return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = findDeniedPermission(activity, permissions);
            // An empty result means nothing is denied, so no rationale is needed.
            return !TextUtils.isEmpty(permission) && activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }
}
