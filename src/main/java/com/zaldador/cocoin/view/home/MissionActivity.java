/*
 * Shows a list of missions fetched from the server and lets the user submit or claim a mission
 * whose progress is complete. onCreate hands off to setupViews, which wires the views, sends a
 * screen hit, builds the adapter over the shared missions list and calls loadMissions. A tap goes
 * through onItemClick to submitMission or claimMission, and a 201 answer to either reloads the
 * list and posts a coin notification. The missions list is shared by the adapter, loadMissions and
 * onItemClick, so a tap position indexes whatever the last load left there.
 */
package com.zaldador.cocoin.view.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.MissionAdapter;
import com.zaldador.cocoin.api.CertificationListener;
import com.zaldador.cocoin.api.MissionApi;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.common.NotificationHelper;
import com.zaldador.cocoin.model.MissionData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Runtime class name, sent as the analytics screen name in setupViews.
     */
    private String tag = this.getClass().getName();
    private ListView listView;
    /**
     * Rows shown by the adapter; loadMissions fills it with entries that have no missionlog first
     * and logged entries after them.
     */
    private ArrayList<MissionData> missions = new ArrayList<>();
    private MissionAdapter missionAdapter;
    /**
     * Starts at 1 and goes up by one each time scrolling stops at the end of the list.
     */
    private int page = 1;
    private MissionApi missionApi;
    /**
     * Rewritten on every onScroll call and read when the scroll state changes, so it reflects the
     * last scroll position.
     */
    private boolean atBottom = false;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);

        setupViews();
    }

    private void setupViews() {

        // --- GOOGLE ANALYTICS ---

        final Tracker mTracker = AnalyticsApplication.getTracker();

        mTracker.setScreenName(tag);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // ------------------------

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(AnalyticsApplication.typeface);

        //setup list view
        listView = (ListView) findViewById(R.id.listview);
        // The adapter is built over this same list object, so clearing or adding to missions shows
        // up after notifyDataSetChanged.
        missions = new ArrayList<>();
        missionAdapter = new MissionAdapter(getLayoutInflater(), missions);
        listView.setAdapter(missionAdapter);

        missionApi = new MissionApi();
        // Called only after missionAdapter exists, because loadMissions notifies it when clearing
        // the list.
        loadMissions();


        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a scroll that comes to rest while the last row is visible counts; a fling
                // passing the end does not.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom) {
                    page++;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 10, 5 visible, 15 total gives 15 >= 15, so true; a list
                // with 0 items never counts as being at the bottom.
                atBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });

        listView.setOnItemClickListener(this);

    }

    /**
     * Empties the list, then requests missions and rebuilds the rows from the response's rows
     * array; on any failure the list stays empty.
     */
    public void loadMissions() {

        // a claim's answer calls this on Volley's thread; the list changes on the UI thread
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                missions.clear();
                missionAdapter.notifyDataSetChanged();
            }
        });

        missionApi.fetchMissions(new CertificationListener() {

            @Override
            public void onResult(VolleyError error, int errorCode, JSONObject response) {

                // Status codes are checked before the body is read, so a 500 or 400 shows its own
                // message and leaves the list cleared.
                if (errorCode == 500) {
                    showToast(getString(R.string.server_error));
                    return;
                }
                if (errorCode == 400) {
                    showToast(getString(R.string.mission_bad_request));
                    return;
                }

                JSONArray array;
                //1.error check & validation
                ArrayList<MissionData> items = new ArrayList<>();
                // A null response or one without a rows array lands in the catch and shows the
                // server error.
                try {

                    array = response.getJSONArray("rows");

                } catch (Exception e) {

                    Toast.makeText(MissionActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checked after the rows parse, so a VolleyError still stops here even when the
                // body held a rows array.
                if (error != null) {

                    Toast.makeText(MissionActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                for (int i = 0; i < array.length(); i++) {

                    MissionData data = new MissionData();

                    try {

                        JSONObject object = array.getJSONObject(i);

                        // id, title, contents, reward, code_type, progress and alpha are required;
                        // if any of them is missing, the entry is dropped.
                        data.setId(object.getInt("id"));
                        data.setTitle(object.getString("title"));
                        data.setContents(object.getString("contents"));
                        data.setReward(object.getInt("reward"));
                        data.setCodeType(object.getString("code_type"));

                        // imageKey, rewardAlpha and missionlog are optional and are read only when
                        // present and non-null.
                        if (!object.isNull("imageKey"))
                            data.setImageKey(object.getString("imageKey"));

                        if (!object.isNull("rewardAlpha"))
                            data.setRewardAlpha(object.getDouble("rewardAlpha"));

                        data.setProgress(object.getInt("progress"));
                        data.setAlpha(object.getDouble("alpha"));
                        if (!object.isNull("missionlog"))
                            data.setMissionLog(object.get("missionlog"));

                        // Entries without a log go straight into missions and logged ones wait in
                        // items; rows A (no log), B (log), C (no log) end up ordered A, C, B.
                        if (object.isNull("missionlog"))
                            missions.add(data);
                        else
                            items.add(data);

                    } catch (JSONException e) {
                        // malformed entries are skipped
                    }
                }

                missions.addAll(items);
                // A new adapter over the same list replaces the old one instead of being notified.
                missionAdapter = new MissionAdapter(getLayoutInflater(), missions);
                listView.setAdapter(missionAdapter);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.no_move_activity, R.anim.rightout_activity);
    }

    /**
     * Acts only on a row in range whose alpha is exactly 1; a row with progress below 100 shows
     * the bad-request message.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MissionData target;

        try {
            target = missions.get(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        if (target.getAlpha() != 1) {

            return;
        }

        if (target.getProgress() == 100) {
            // The "007001" test runs first, so a matching code type is submitted and the "00701"
            // branch is not reached; rows that already have a mission log do nothing.
            if (target.getCodeType().contains("007001") && target.getMissionLog() == null) {

                // The spinner is shown before the request and hidden in the callback or when
                // building the body fails.
                setProgressVisibility(ProgressBar.VISIBLE);
                submitMission(target);

            } else if (target.getCodeType().contains("00701") && target.getMissionLog() == null && target.getAlpha() == 1) {

                setProgressVisibility(ProgressBar.VISIBLE);
                claimMission(target);
            }
        } else {

            Toast.makeText(MissionActivity.this, getString(R.string.mission_bad_request), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the mission id and code type through postAttendance and turns the reply status into a
     * message, or into a reload and notification on 201.
     */
    public void submitMission(final MissionData mission) {
        JSONObject sub = new JSONObject();

        try {

            sub.put("mission_id", mission.getId());
            sub.put("code_type", mission.getCodeType());

        } catch (JSONException e) {

            e.printStackTrace();

            // Runs on the UI thread because onItemClick calls it, so the view is changed directly.
            progressBar.setVisibility(ProgressBar.GONE);
            Toast.makeText(MissionActivity.this, getString(R.string.mission_bad_request), Toast.LENGTH_SHORT).show();
            return;
        }

        missionApi.postAttendance(sub, new CertificationListener() {
            @Override
            public void onResult(VolleyError error, int errorCode, JSONObject response) {

                // Hidden first for every outcome; a status other than 500, 400, 208 or 201 hides
                // the spinner and shows nothing.
                setProgressVisibility(ProgressBar.GONE);

                if (errorCode == 500) {
                    showToast(getString(R.string.server_error));
                } else if (errorCode == 400) {
                    showToast(getString(R.string.mission_bad_request));
                } else if (errorCode == 208) {
                    showToast(getString(R.string.already_installed));
                } else if (errorCode == 201) {

                    //send data to server successful
                    loadMissions();
                    // The reward comes from the tapped MissionData captured here, not from the
                    // reloaded list.
                    showCoinNotification(mission.getReward());
                }
            }
        });
    }

    /**
     * Same body and status handling as submitMission, but the request goes through
     * postRecommendation.
     */
    public void claimMission(final MissionData mission) {

        JSONObject sub = new JSONObject();

        try {

            sub.put("mission_id", mission.getId());
            sub.put("code_type", mission.getCodeType());

        } catch (JSONException e) {

            e.printStackTrace();

            progressBar.setVisibility(ProgressBar.GONE);
            Toast.makeText(MissionActivity.this, getString(R.string.mission_bad_request), Toast.LENGTH_SHORT).show();
            return;
        }

        missionApi.postRecommendation(sub, new CertificationListener() {
            @Override
            public void onResult(VolleyError error, int errorCode, JSONObject response) {

                setProgressVisibility(ProgressBar.GONE);

                if (errorCode == 500) {
                    showToast(getString(R.string.server_error));
                } else if (errorCode == 400) {
                    showToast(getString(R.string.mission_bad_request));
                } else if (errorCode == 208) {
                    showToast(getString(R.string.already_installed));
                } else if (errorCode == 201) {

                    //send data to server successful
                    loadMissions();
                    showCoinNotification(mission.getReward());
                }
            }
        });
    }

    /**
     * Title and message both start with the noti_coin string; a reward of 50 gives the message
     * "<noti_coin> 50 coins".
     */
    public void showCoinNotification(final int reward) {

        NotificationHelper helper = new NotificationHelper(MissionActivity.this);
        helper.showNotification(getString(R.string.noti_coin)
                , "COCOIN",
                getString(R.string.noti_coin) + " " + reward + " coins", "myCoin");
    }

    /**
     * Posts the toast through runOnUiThread so that request callbacks can call it.
     */
    public void showToast(final String message) {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MissionActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes a View visibility constant and applies it through runOnUiThread, like showToast.
     */
    public void setProgressVisibility(final int visible) {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(visible);
            }
        });
    }

}
