/*
 * Shows launcher apps with a selection flag and saves the selected ones under apps_list2 in the
 * data_app preferences. On create, LoadAppsTask reads the saved list in the background, drops
 * packages no longer installed and rewrites the list. It then publishes each launcher app to
 * onProgressUpdate, which marks saved apps and places them ahead of unselected ones. A tap flips
 * an item's flag, mirrors the change into NotificationService.selectedApps while the service runs,
 * and rebuilds and saves the whole selected list.
 */
package com.welrozo.flashalerts.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import c.e.d.i;
import app.model.AppInfo;
import app.model.AppKey;
import app.ui.handlers.AppKeyListToken;
import app.ui.handlers.AppLabelComparator;
import app.ui.adapter.AppListAdapter;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.services.NotificationService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagerAppsActivity extends Activity {
    /**
     * Backing list of appsAdapter; changes show only after notifyDataSetChanged.
     */
    public ArrayList<AppInfo> appItems = new ArrayList<>();
    public AppListAdapter appsAdapter;
    public ListView appListView;
    public SharedPreferences.Editor prefsEditor;
    public static SharedPreferences appsPreferences;
    /**
     * Replaced by the list loaded in doInBackground, then rebuilt from appItems after each tap.
     */
    public ArrayList<AppKey> selectedApps = new ArrayList<>();
    public Dialog progressDialog;
    public TextView countView;
    public LoadAppsTask loadAppsTask;

    /**
     * Static helper taking the activity; a size of 0 clears the label instead of showing 0.
     */
    public static void updateCount(ManagerAppsActivity context) {
        if (context.countView != null && context.selectedApps != null)
            context.countView.setText(context.selectedApps.size() > 0 ? "" + context.selectedApps.size() : "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_apps);

        findViewById(R.id.ivUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerAppsActivity.this.finish();
            }
        });
        try {
            appsPreferences = getSharedPreferences("data_app", MODE_PRIVATE);
            prefsEditor = appsPreferences.edit();
            progressDialog = new Dialog(this);
            progressDialog.setContentView(R.layout.progress_layout);
            progressDialog.setCanceledOnTouchOutside(false);
            countView = findViewById(R.id.tvCount);
            appListView = findViewById(R.id.manage_app_listview);
            appsAdapter = new AppListAdapter(this, 0, appItems);
            appListView.setAdapter(appsAdapter);
            (loadAppsTask = new LoadAppsTask()).execute();


            appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The service's list changes in place only while the service runs;
                        // otherwise only the saved list changes. remove and add rely on
                        // AppKey.equals to find the entry.
                        if (appItems.get(position).selected) {
                            if (NotificationService.serviceRunning) {
                                AppInfo appInfo = appItems.get(position);

                                try {
                                    if (NotificationService.selectedApps != null) {
                                        NotificationService.selectedApps.remove(appInfo.toAppKey());
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                            appItems.get(position).selected = false;
                        } else {
                            appItems.get(position).selected = true;
                            if (NotificationService.serviceRunning) {
                                AppInfo appInfo = appItems.get(position);

                                try {
                                    if (NotificationService.selectedApps != null) {
                                        NotificationService.selectedApps.add(appInfo.toAppKey());
                                    }
                                } catch (Exception ignored) {

                                }
                            }

                        }
                        appsAdapter.notifyDataSetChanged();
                        // Rebuilding from every item keeps selectedApps and the saved list in the
                        // order appItems shows, whatever order the taps came in.
                        selectedApps.clear();
                        for (AppInfo appItem : appItems) {
                            if (appItem.selected) {
                                selectedApps.add(appItem.toAppKey());
                            }
                        }
                        updateCount(ManagerAppsActivity.this);
                        // An empty selection is saved as an empty string, not as a serialized
                        // empty list.
                        String savedList = (selectedApps.isEmpty()) ? ""
                                :
                                (new i()).f(selectedApps);
                        prefsEditor.putString("apps_list2", savedList);
                        // commit writes synchronously on the UI thread, and its result is ignored.
                        prefsEditor.commit();
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * A list still loading is cancelled, so it fills no dead list, and its dialog is closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadAppsTask != null) {
            loadAppsTask.cancel(true);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public class LoadAppsTask extends AsyncTask<Void, AppInfo, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                String savedList = appsPreferences.getString("apps_list2", null);
                if (savedList != null) {
                    // The list read here replaces the activity's selectedApps before any item is
                    // published, so onProgressUpdate can mark saved apps.
                    Type type = new AppKeyListToken(this).type;
                    selectedApps = new i().b(savedList, type);
                    if (selectedApps == null) {
                        selectedApps = new ArrayList<>();
                    }
                    // Iterating a copy lets entries be removed from selectedApps inside the loop
                    // without a ConcurrentModificationException.
                    ArrayList<AppKey> apps = new ArrayList<>(selectedApps);
                    // Drop saved apps that are no longer installed
                    for (AppKey appKey : apps) {
                        Log.e("flashflash",appKey.packageName);
                        boolean exists = checkPackageName(appKey.packageName);
                        if (!exists) {
                            selectedApps.remove(appKey);
                        }
                    }

                    // The pruned list is written back, so a removed app stays gone from the saved
                    // data.
                    String prunedList = (selectedApps.isEmpty()) ? ""
                            :
                            (new i()).f(selectedApps);
                    prefsEditor.putString("apps_list2", prunedList);
                    prefsEditor.commit();
                }

                PackageManager pm = getApplicationContext().getPackageManager();
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Only apps with a launcher activity are listed; sorting happens before
                // publishing, so items arrive in comparator order.
                List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);

                Collections.sort(packages, new AppLabelComparator(this, pm));

                appItems.clear();
                for (ResolveInfo packageInfo : packages) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.label = packageInfo.loadLabel(pm).toString();
                    appInfo.packageName = packageInfo.activityInfo.packageName;
                    appInfo.icon = packageInfo.loadIcon(pm);
                    // The default SMS app is left out; the service handles its notifications in a
                    // separate SMS branch gated by the SMS alert setting.
                    if (!packageInfo.activityInfo.packageName.equalsIgnoreCase(Telephony.Sms.getDefaultSmsPackage(ManagerAppsActivity.this)))
                        publishProgress(appInfo);
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Returns false only on NameNotFoundException; other exceptions propagate to
         * doInBackground's catch, which ends the loading.
         */
        private boolean checkPackageName(String str) {
            boolean exists;
            try {
                getPackageManager().getPackageInfo(str, PackageManager.GET_ACTIVITIES);
                exists = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                exists = false;
            }
            return exists;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Closes the dialog opened in onPreExecute once loading ends.
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onProgressUpdate(AppInfo... params) {
            super.onProgressUpdate(params);
            try {
                AppInfo appInfo = params[0];
                // Called for each item, so the label shows the loaded selection even before any
                // tap.
                updateCount(ManagerAppsActivity.this);
                if (selectedApps.contains(appInfo.toAppKey())) {
                    appInfo.selected = true;

                    // Selected apps are inserted before the first unselected one
                    if (appItems.isEmpty()) {
                        appItems.add(0, appInfo);
                    } else {
                        // Scanning a copy finds the first unselected slot. With items [A selected,
                        // B unselected], a selected C goes in at index 1, giving [A, C, B]. If
                        // every item is selected, l ends at the size and C is appended.
                        ArrayList<AppInfo> appItemsTemp = new ArrayList<>();
                        appItemsTemp.addAll(appItems);
                        int l = 0;
                        for (; l < appItemsTemp.size(); l++) {
                            if (!appItemsTemp.get(l).selected) {
                                appItems.add(l, appInfo);
                                break;
                            }
                        }
                        if (l == appItemsTemp.size())
                            appItems.add(appInfo);
                    }
                } else {
                    appItems.add(appInfo);
                }
                appsAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }
}
