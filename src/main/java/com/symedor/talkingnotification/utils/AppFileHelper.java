/*
 * Static helpers for a single app-private data file and for image loading. The file lives at the
 * app's data directory joined with StaticData.dataFileName, and the write, read and delete methods
 * all build that same path. I/O errors are printed and swallowed.
 */
package com.symedor.talkingnotification.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class AppFileHelper {


    /**
     * Both views must be non-null or nothing happens, not even the progress text; Glide shows a
     * thumbnail at 0.2 of full size while the full image loads.
     */
    public static void loadImage(ImageView imageView, String imageUrl, String downloadText, TextView tvProgress, Activity activity) {
        if (tvProgress != null && imageView != null) {
            tvProgress.setText(downloadText);
            try {
                Glide.with(activity)
                        .load(imageUrl)
                        .thumbnail(0.2f)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeFile(Context context, String content) {
        // FileWriter without append truncates, so each call replaces the whole file.
        try (FileWriter fw = new FileWriter(context.getApplicationInfo().dataDir + "/" + StaticData.dataFileName)) {
            fw.write(content);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(Context context) {
        File file = new File(context.getApplicationInfo().dataDir + "/" + StaticData.dataFileName);
        try (FileInputStream stream = new FileInputStream(file)) {
            // available() is taken as the full file size, so the whole file is read in one buffer;
            // a missing file returns "".
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void deleteFile(Context context) {
        File file = new File(context.getApplicationInfo().dataDir + "/" + StaticData.dataFileName);
        // A file that does not exist is left alone; the result of delete() is ignored.
        if (file.exists()) {
            file.delete();
        }
    }
}
