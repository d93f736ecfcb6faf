/*
 * Shows a list of apps that give points for installing and opening them, along with the user's
 * current points. On each resume it shows the list cached in DownloadPaths.savedApps at once, then
 * reads a feed URL from Firebase (allkeys/0/app_url), fetches that JSON with Volley, parses its
 * AllAppData array on an AsyncTask, and swaps the new list into the cache and the RecyclerView.
 * Each row's button either launches the app when it is installed or hands its package and amount
 * to DownloadPaths. The Volley queue lives as long as the activity and is stopped in onDestroy.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils.DownloadPaths;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppItem;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.bumptech.glide.Glide;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class EarnLoanCheck extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * The most recent Volley request; each loadApps call replaces it.
     */
    JsonObjectRequest request;
    private RequestQueue requestQueue;
    /**
     * Last response and its AllAppData array, kept from onResponse; parsing works on the array
     * handed to LoadAppsTask.
     */
    JSONArray appArray;
    JSONObject response;
    AppListAdapter adapter;
    ArrayList<AppItem> appList;
    TextView pointsLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_loan_check);
        // Runs in onCreate, before onResume calls CommonMoneyHelper.getPoints.
        CommonMoneyHelper.initPreferences("UserData");
        recyclerView = findViewById(R.id.recyclarView);
        pointsLabel = findViewById(R.id.tvPoints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so points changed while another screen was in front show on
        // return.
        pointsLabel.setText("" + CommonMoneyHelper.getPoints());
        // A list cached by an earlier fetch is shown straight away. When the cache is empty the
        // list stays blank until the fetch below finishes.
        if (DownloadPaths.savedApps.size() != 0) {
            Log.e("TAG", "" + DownloadPaths.savedApps.size());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new AppListAdapter(EarnLoanCheck.this, DownloadPaths.savedApps);
            recyclerView.setAdapter(adapter);

        }
        // Fetches on every resume. LoadAppsTask swaps the list only when the item count changes,
        // so most repeat visits keep the same rows.
        fetchAppUrl(EarnLoanCheck.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only once loadApps has run, hence the null check.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public void fetchAppUrl(final Context context) {
        try {

            // A single-value listener reads the node once and then detaches, so each fetchAppUrl
            // call leads to at most one loadApps.
            FirebaseDatabase.getInstance().getReference().child("allkeys").child("0").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        // A missing node ends here with no request and no toast.
                        if (dataSnapshot.exists()) {
                            try {
                                // The cast throws if app_url is not a string. The catch below
                                // swallows it, and no fetch happens.
                                String appUrl = (String) dataSnapshot.child("app_url").getValue();
                                loadApps(appUrl);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Shown when Firebase cancels the read; the screen keeps whatever the cache
                    // showed.
                    Toast.makeText(context, "Internet Connection Error", Toast.LENGTH_SHORT).show();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * appList is replaced before the request. Each parse task fills a list of its own, so fetches
     * that overlap do not append to the same list.
     */
    private void loadApps(String appUrl) {
        // One queue serves every fetch of this screen and is stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        appList = new ArrayList<AppItem>();
        Uri.Builder builder = Uri.parse(appUrl).buildUpon();
        // The request has no body.
        request = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    EarnLoanCheck.this.response = response;
                    appArray = EarnLoanCheck.this.response.getJSONArray("AllAppData");
                    // Building the AppItems runs in doInBackground. The result reaches the list in
                    // onPostExecute on the main thread.
                    new LoadAppsTask(appArray, "AllAppData").execute();

                } catch (Exception e) {
                    // A response without AllAppData lands here and leaves the screen on the cached
                    // list.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {
                if (error instanceof AuthFailureError) {
                } else if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // Every Volley error type ends in this same toast.
                Toast.makeText(EarnLoanCheck.this, "Internet Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
        // Sets a 30-second timeout and one retry. With multiplier 1.0, Volley grows the timeout
        // for the retry to 30000 + 30000 * 1.0 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        // Requests with this tag can be cancelled together through RequestQueue.cancelAll.
        request.setTag("MY_TAG");
        requestQueue.add(request);
    }

    /**
     * Builds AppItems from the fetched array into the task's own appList, then swaps that list into
     * the shared cache. The task's result is always null and is not used.
     */
    public class LoadAppsTask extends AsyncTask {
        JSONArray apps;
        String tag;
        ArrayList<AppItem> appList = new ArrayList<AppItem>();

        @Override
        protected Object doInBackground(Object[] params) {
            return parseApps(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            updateList((String) result);
        }

        public LoadAppsTask(JSONArray jsonArray, String tag) {
            this.apps = jsonArray;
            this.tag = tag;
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String parseApps(Object... params) {
            try {
                int i = 0;
                try {
                    // A getString on a missing key throws JSONException, which exits the loop.
                    // Entries before the bad one stay in appList and the rest are dropped.
                    // Example: 10 entries with the 4th missing App_Desc give a list of 3.
                    while (i < this.apps.length()) {
                        JSONObject app = this.apps.getJSONObject(i);
                        AppItem appItem = new AppItem();
                        appItem.setId(app.getString("App_Id"));
                        appItem.setPackageName(app.getString("App_PackageName"));
                        appItem.setLogo(app.getString("App_Logo"));
                        appItem.setName(app.getString("App_Name"));
                        appItem.setInstallAmount(app.getString("Install_Amount"));
                        appItem.setDesc(app.getString("App_Desc"));
                        appList.add(appItem);
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.gc();
                }
                return null;
            } finally {
                // Logs on every exit, including after a parse error.
                Log.e("Insert ", "Success");
            }
        }

        protected void updateList(String result) {
            super.onPostExecute(result);
            // The cache and the view change only when the parsed list is non-empty and its size
            // differs from the cache. Example: cache 5, parse 7, and the cache is swapped and a
            // new adapter set. Parse 5 or 0, and both stay as they were, so an empty or failed
            // parse never blanks the screen.
            if (appList.size() != DownloadPaths.savedApps.size() && appList.size() != 0) {
                DownloadPaths.savedApps = appList;

                // A fresh layout manager and adapter replace the ones onResume may have set.
                LinearLayoutManager layoutManager = new LinearLayoutManager(EarnLoanCheck.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new AppListAdapter(EarnLoanCheck.this, DownloadPaths.savedApps);
                recyclerView.setAdapter(adapter);
            }
        }
    }


    public class AppListAdapter extends RecyclerView.Adapter {
        Activity activity;
        ArrayList<AppItem> apps;

        /**
         * getPackageInfo throws NameNotFoundException for a package that is not installed, which
         * maps to false.
         */
        private boolean isAppInstalled(String packageName) {
            PackageManager packageManager = EarnLoanCheck.this.getPackageManager();
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Every holder comes from inflateViewHolder, which is what lets the AppViewHolder cast
            // in onBindViewHolder hold.
            return inflateViewHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            bindView((AppViewHolder) viewHolder, position);
        }

        public AppListAdapter(Activity activity, ArrayList<AppItem> arrayList) {
            this.activity = activity;
            this.apps = arrayList;
        }

        public void bindView(@NonNull final AppViewHolder appViewHolder, final int i) {
            try {

                // Shows the launcher icon while the logo loads and when it fails to load.
                Glide.with(this.activity).asBitmap().load(apps.get(i).getLogo()).apply(new RequestOptions()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(appViewHolder.icon);

                appViewHolder.nameText.setText(apps.get(i).getName());
                appViewHolder.descText.setText(apps.get(i).getDesc());
                // Example: Install_Amount "50" gives "Install & Open app to get 50 pt".
                appViewHolder.amountText.setText("Install & Open app to get " + apps.get(i).getInstallAmount() + " pt");
                // The button label reflects install state at the moment the row is bound.
                if (isAppInstalled(apps.get(i).getPackageName())) {
                    appViewHolder.countText.setText("Open Now");
                } else {
                    appViewHolder.countText.setText("Install Now");
                }

                appViewHolder.installLayout.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        // Installation is checked again on click, so an app installed or removed
                        // since the row was bound takes the matching branch.
                        if (isAppInstalled(apps.get(i).getPackageName())) {

                            Intent intent = getPackageManager().getLaunchIntentForPackage(apps.get(i).getPackageName());
                            // A package without a launcher activity has no launch intent.
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else {
                            // Each tap on an app that is not installed runs both DownloadTask,
                            // given the row's install amount and package, and startDownload for
                            // the package.
                            new DownloadPaths.DownloadTask(apps.get(i).getInstallAmount(), apps.get(i).getPackageName(), AppListAdapter.this.activity).execute(new Boolean[0]);
                            DownloadPaths.startDownload(activity, apps.get(i).getPackageName());
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while binding leaves the row partly filled instead of crashing the
                // list.
                e.printStackTrace();
            }
        }

        @NonNull
        public AppViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.appdownloadlayout, viewGroup, false);


            return new AppViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Counts the list given to the constructor, which onResume and updateList set to
            // DownloadPaths.savedApps.
            return this.apps.size();
        }



        public class AppViewHolder extends RecyclerView.ViewHolder {
            public TextView amountText;
            public TextView countText;
            public TextView descText;
            public ImageView icon;
            public LinearLayout installLayout;
            public TextView nameText;

            public AppViewHolder(View itemView) {
                super(itemView);

                // These ids belong to the appdownloadlayout row inflated in inflateViewHolder.
                this.installLayout = itemView.findViewById(R.id.LLInstal);
                this.icon = itemView.findViewById(R.id.ImgIcon);
                this.nameText = itemView.findViewById(R.id.txtAppName);
                this.amountText = itemView.findViewById(R.id.InstalAmount);
                this.descText = itemView.findViewById(R.id.txtAppDesc);
                this.countText = itemView.findViewById(R.id.txtViewCount);
            }
        }
    }
}
