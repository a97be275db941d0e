/*
 * Lists the launcher apps and lets the user choose which ones to be notified about, storing each
 * app's 1/0 selected flag in the database through DbHelper and a few values in AppPref. onCreate
 * binds an adapter to the list before loadApps runs. loadApps either shows the stored rows at once
 * and rescans installed apps with ScanAppsTask, or reads the table behind a progress dialog with
 * LoadAppsTask. Single rows are flipped through onAppToggled, while the select-all checkbox runs
 * SelectAllTask over every app in appList. appList is replaced by both the UI thread and the
 * background tasks.
 */
package com.symedor.talkingnotification.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.adapter.AppListAdapter;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.datalayers.model.InstalledAppDataModel;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.datalayers.storage.DbHelper;
import com.symedor.talkingnotification.utils.AdLoader;
import com.symedor.talkingnotification.utils.view.CustomRecyclerView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NotifyAppsActivity extends BaseActivity implements AppListAdapter.AppSelectionListener, ActionListener {

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.rvAppList)
    CustomRecyclerView rvAppList;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.cbAllApps)
    CheckBox cbAllApps;
    /**
     * Holds two keys for this screen: SELECT_ALL_APP for the checkbox state, and SELECTED_APP_SIZE
     * for the number of selected rows.
     */
    AppPref appPref;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    DbHelper dbHelper;
    /**
     * Each load replaces this list as a whole and then passes it to the adapter through
     * updateItems.
     */
    List<InstalledAppDataModel> appList = new ArrayList<>();
    AppListAdapter appAdapter;
    /**
     * Raised or lowered by one on each toggle in onAppToggled.
     */
    int selectedCount = 0;
    /**
     * Holds the 1/0 flag that SelectAllTask writes to every row. Only selectAll(true) assigns it.
     */
    int selectionValue;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_notify_apps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdLoader.loadNativeAd(flNativeAd, false, this);
        tvToolbarTitle.setText(getString(R.string.notify_app));
        dbHelper = new DbHelper(this);
        appPref = AppPref.getInstance(this);
        // The checkbox is restored before setupCheckBoxListener attaches the listener, so
        // restoring the saved state never starts SelectAllTask.
        cbAllApps.setChecked(appPref.getValue("SELECT_ALL_APP", true));
        setupCheckBoxListener();
        // Must run before loadApps, because loadApps calls appAdapter.updateItems.
        setupRecyclerView();
        loadApps();
    }

    @OnClick(R.id.ivBack)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupCheckBoxListener() {
        cbAllApps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box saves the preference and marks every app selected. Unchecking
                // only saves the preference and leaves the rows as they are. The same listener
                // also fires when onAppToggled calls setChecked.
                if (isChecked) {
                    appPref.setValue("SELECT_ALL_APP", true);
                    selectAll(true);

                } else {
                    appPref.setValue("SELECT_ALL_APP", false);
                }
            }
        });
    }

    private void loadApps() {
        if (dbHelper.getAllDataFromInstallApps().size() > 0) {
            appList = dbHelper.getAllDataFromInstallApps();
            // Sorts by name without regard to case, so "camera" comes before "Clock".
            Collections.sort(appList, (app1, app2) -> app1.getAppName().compareToIgnoreCase(app2.getAppName()));
            appAdapter.updateItems(appList);
            // Rescans even when rows exist, so launcher apps installed since the last scan get
            // added.
            new ScanAppsTask().execute();
        } else {
            new LoadAppsTask().execute();
        }
    }


    /**
     * Every new model starts selected (1). drawableToBytes throws for an icon with no size of
     * its own; queryInstalledApps catches this and skips that app.
     */
    public InstalledAppDataModel toAppModel(ResolveInfo info) {
        String label = info.loadLabel(getPackageManager()).toString().trim();
        Drawable icon = info.loadIcon(getPackageManager());
        String pkgName = info.activityInfo.packageName.trim();
        byte[] appIcons = drawableToBytes(icon);

        InstalledAppDataModel appData = new InstalledAppDataModel();
        appData.setAppName(label);
        appData.setAppPackageName(pkgName);
        appData.setAppIcons(appIcons);
        appData.setIsSelected(1);

        return appData;
    }

    /**
     * Returns one model per launcher activity that resolves, so an app with two launcher
     * activities gives two entries with the same package name. Entries that fail to convert are
     * left out.
     */
    private List<InstalledAppDataModel> queryInstalledApps() {
        List<InstalledAppDataModel> apps = new ArrayList<>();

        Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> res = getPackageManager().queryIntentActivities(appIntent, 0);
        for (ResolveInfo ri : res) {
            if (ri != null) {
                try {
                    InstalledAppDataModel appData = toAppModel(ri);
                    apps.add(appData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return apps;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * PNG is lossless, so the quality argument 0 has no effect on the bytes. Any other drawable
     * than a BitmapDrawable, such as an adaptive or vector icon, is drawn at its own size first.
     */
    public static byte[] drawableToBytes(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    /**
     * Unchecking the box first runs its listener with false, which only saves the preference. The
     * flag then flips, is written to the database by package name, and the row is redrawn. Finally
     * the selected count is saved. When every row ends up selected, the box is checked again, and
     * its listener runs SelectAllTask. Example: with 10 apps and 9 selected, selecting the tenth
     * gives 10 == 10, so the box is checked.
     */
    @Override
    public void onAppToggled(int position, InstalledAppDataModel appData) {
        if (cbAllApps.isChecked()) {
            cbAllApps.setChecked(false);
        }
        if (appData.getIsSelected() == 0) {
            appData.setIsSelected(1);
            selectedCount++;
        } else {
            selectedCount--;
            appData.setIsSelected(0);
        }
        dbHelper.updateData(appData.getAppPackageName(), appData.getIsSelected());
        appAdapter.updateItem(position, appData);
        appPref.setValue("SELECTED_APP_SIZE", dbHelper.getDataFromSelected().size());
        if (appList.size() == dbHelper.getDataFromSelected().size()) {
            cbAllApps.setChecked(true);
        }
    }

    @Override
    public void onAction() {
        AdLoader.loadNativeAd(flNativeAd, false, this);
    }

    /**
     * Looks up stored rows by package name only.
     */
    private boolean isAppStored(String packageName) {
        return dbHelper.CheckIsDataAlreadyInDBorNot(packageName);
    }

    public void setupRecyclerView() {
        rvAppList.setEmptyView(llEmptyViewMain);
        rvAppList.setEmptyMessage("no data", false);
        // The adapter receives this activity as both context and selection listener. At this point
        // appList is still empty.
        appAdapter = new AppListAdapter(this, appList, NotifyAppsActivity.this);
        rvAppList.setAdapter(appAdapter);
    }

    /**
     * Only a true argument changes selectionValue; false leaves the value it held before, 0 until
     * it is first set.
     */
    public void selectAll(boolean selectedValue) {
        if (selectedValue)
            selectionValue = 1;
        new SelectAllTask().execute();
    }

    @Override
    protected ActionListener getAdCallback() {
        return this;
    }

    class LoadAppsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NotifyAppsActivity.this);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Replaces appList on the worker thread. The adapter sees the new list only in
            // onPostExecute, after sorting.
            appList = dbHelper.getAllDataFromInstallApps();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            Collections.sort(appList, (app1, app2) -> app1.getAppName().compareToIgnoreCase(app2.getAppName()));
            appAdapter.updateItems(appList);
            super.onPostExecute(result);
        }
    }

    class ScanAppsTask extends AsyncTask<String, String, String> {
        List<InstalledAppDataModel> launcherApps = new ArrayList<>();


        @Override
        protected String doInBackground(String... strings) {
            launcherApps = queryInstalledApps();
            // Walks every launcher entry, even when their number matches appList's size, and
            // inserts those whose package is not yet stored.
            Iterator<InstalledAppDataModel> iterator = launcherApps.iterator();
            while (iterator.hasNext()) {
                InstalledAppDataModel appData = iterator.next();
                if (!isAppStored(appData.getAppPackageName())) {
                    dbHelper.insertInstallAppValues(appData);
                }
                // Removes every entry from the local list, whether inserted or not, so
                // launcherApps is empty afterwards.
                iterator.remove();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Rereads the whole table, so rows inserted above appear in sorted order.
            appList = dbHelper.getAllDataFromInstallApps();
            Collections.sort(appList, (app1, app2) -> app1.getAppName().compareToIgnoreCase(app2.getAppName()));
            appAdapter.updateItems(appList);
        }
    }


    class SelectAllTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NotifyAppsActivity.this);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            appPref = AppPref.getInstance(NotifyAppsActivity.this);
            for (InstalledAppDataModel appModel : appList) {
                // Writes each row to the database and updates the model in appList, then
                // onPostExecute asks the adapter to redraw.
                dbHelper.updateData(appModel.getAppPackageName(), selectionValue);
                appModel.setIsSelected(selectionValue);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            appAdapter.notifyDataSetChanged();
            // Saves the number of selected rows, the same way onAppToggled does after a single
            // change.
            appPref.setValue("SELECTED_APP_SIZE", dbHelper.getDataFromSelected().size());
        }
    }
}
