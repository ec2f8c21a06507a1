/*
 * Loads the user's profile from the server into an editable form with gender, region and
 * birth-year spinners, and sends edits back. onCreate registers the activity on the shared event
 * bus and starts a fetch through onChangeMyInfo. The reply goes to showMyInfo, which fills the
 * text fields on the UI thread and hands the region lists to setupSpinners. The spinner listeners
 * there record each choice in the selected* fields and in the "User" preferences. The save button
 * reads those fields, posts a UserData through AccountApi and reports the outcome through
 * SaveHandler.
 */
package com.zaldador.cocoin.view.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.zaldador.cocoin.BaseLoadingActivity;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.SpinnerAdapter;
import com.zaldador.cocoin.api.AccountApi;
import com.zaldador.cocoin.api.CertificationListener;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.common.NotificationHelper;
import com.zaldador.cocoin.common.SharedInstanceHolder;
import com.zaldador.cocoin.dialog.PhoneChangeDialog;
import com.zaldador.cocoin.event.MyInfoChangeEvent;
import com.zaldador.cocoin.model.SelectableItem;
import com.zaldador.cocoin.model.UserData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 개인정보 관리(내정보 수정) 을 담당.
 */
public class MyInformationManagement extends BaseLoadingActivity {

    /**
     * Lets the anonymous listeners and runnables below pass the activity, where `this` would mean
     * the inner class.
     */
    private final MyInformationManagement self = this;

    private EditText emailEdit, nicknameEdit, phoneEdit, idEdit;
    private Spinner genderSpinner, regionSpinner, yearSpinner;
    private ArrayList<SelectableItem> genderItems = new ArrayList<>();
    private ArrayList<SelectableItem> regionItems = new ArrayList<>();
    private ArrayList<SelectableItem> yearItems = new ArrayList<>();
    /**
     * Each holds the subtitle of the chosen SelectableItem: a region code, "m"/"f"/"s", or a year
     * string or "s". Each stays null until its spinner reports a selection.
     */
    private String  selectedRegion, selectedGender, selectedYear; // 사용자가 선택한 항목들.
    private PhoneChangeDialog phoneChangeDialog;

    private AccountApi serverApi;

    private TextView phoneChangeText;
    /**
     * Opened on the "User" file in initViews; the one shared editor is written by all three
     * spinner listeners.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private ScrollView scrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfomation_management);

        // Created before any save can run, because both save callbacks post to it.
        saveHandler = new SaveHandler(this);
        initViews();

        // Registration lets a later MyInfoChangeEvent on the bus refetch the profile; onDestroy
        // undoes it.
        SharedInstanceHolder.getInstance().register(this);

        serverApi = new AccountApi();
        // Calling the subscriber directly with a changed event runs the same fetch path for the
        // first load.
        onChangeMyInfo(new MyInfoChangeEvent(true));
        // The form stays hidden under the progress until showMyInfo runs; on a 400 or 500 reply,
        // or a reply it cannot read, the progress goes, an error shows and the form stays hidden.
        showProgress(this, getString(R.string.loading));
        scrollView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching the activity while it is torn down.
        SharedInstanceHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onChangeMyInfo(MyInfoChangeEvent event) {
        // An event reporting no change does not trigger a refetch.
        if (!event.isChanged()) {
            return;
        }

        serverApi.fetchUserInfo(new CertificationListener() {
            @Override
            public void onResult(VolleyError error, int code, JSONObject data) {

                // 500 and 400 end the loading with an error message. Any other code reaches
                // showMyInfo, even with an error set; a null data then fails inside its try, which
                // ends the loading the same way.
                if (code == 500) {
                    dismissProgress();
                    Toast.makeText(self, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (code == 400) {
                    dismissProgress();
                    Toast.makeText(self, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                showMyInfo(data);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * codes holds the region codes (stored as subtitles) and codeRegion their labels, index by
     * index. Each call refills the item lists. region and gender must be non-null.
     */
    private void setupSpinners(ArrayList<String> codes, ArrayList<String> codeRegion, String region, String gender, String year) {
        // The lists are cleared because this runs again on every successful fetch, and the old
        // items would otherwise be kept.
        regionItems.clear();
        genderItems.clear();
        yearItems.clear();
        for (int i = 0; i < codes.size(); i++) {
            if (region.equals(codes.get(i))) {
                regionSpinner.setSelection(i);
                regionItems.add(new SelectableItem(codeRegion.get(i), codes.get(i), true));
            } else {
                regionItems.add(new SelectableItem(codeRegion.get(i), codes.get(i), false));
            }
        }

        SpinnerAdapter regionAdapter = new SpinnerAdapter(this, regionItems);
        regionSpinner.setAdapter(regionAdapter);

        // Selection is applied again now that the spinner holds the new adapter. A region with no
        // matching code leaves the spinner where setAdapter put it.
        for (int i = 0; i < codes.size(); i++) {
            if (region.equals(codes.get(i))) {
                regionSpinner.setSelection(i);
            }
        }

        // The order matters: the switch below picks index 1 for "m" and 2 for "f", and any other
        // gender picks the "s" placeholder at 0.
        genderItems.add(new SelectableItem(getString(R.string.gender_select), "s", false));
        genderItems.add(new SelectableItem(getString(R.string.man), "m", false));
        genderItems.add(new SelectableItem(getString(R.string.woman), "f", false));

        SpinnerAdapter genderAdapter = new SpinnerAdapter(this, genderItems);
        genderSpinner.setAdapter(genderAdapter);

        switch (gender) {
            case "m":
                genderSpinner.setSelection(1);
                break;
            case "f":
                genderSpinner.setSelection(2);
                break;
            default:
                genderSpinner.setSelection(0);
                break;
        }

        yearItems.add(new SelectableItem(getString(R.string.birth_select), "s", false));
        // With current year N, the list holds the placeholder and then N-100 up to N-13, which is
        // 88 years in 89 items.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = nowYear - 100; i < nowYear - 12; i++) {
            yearItems.add(new SelectableItem("" + i, "" + i, false));
        }
        SpinnerAdapter yearAdapter = new SpinnerAdapter(this, yearItems);
        yearSpinner.setAdapter(yearAdapter);

        if (year != null) {
            int iYear = 0;
            try {
                iYear = Integer.parseInt(year);
                // Index k holds year N-100+k-1, so year Y sits at Y-N+101. For example, N-30 maps
                // to -30+101 = 71, and item 71 is N-100+70 = N-30.
                iYear = iYear - nowYear + 100 + 1;
            } catch (NumberFormatException e) {
            }
            // A value that is not a number, such as the default "s", leaves iYear at 0 and selects
            // the placeholder.
            yearSpinner.setSelection(iYear);
        } else {
            yearSpinner.setSelection(0);
        }


        // When the spinner is laid out it reports its current selection to this listener. This
        // fills selectedRegion from the server value as well as from the user's picks.
        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selected, long id) {

                // Only the selected item is marked checked, so the adapter can show which one is
                // chosen.
                for (int i = 0; i < regionItems.size(); i++) {
                    if (selected == i) {
                        regionItems.get(i).setChecked(true);
                        selectedRegion = regionItems.get(i).getSubtitle();

                        // The code is stored as an int, so a code such as "001001" is saved as
                        // 1001, without its leading zeros.
                        prefsEditor.putInt("region",Integer.parseInt(selectedRegion));
                        // commit writes synchronously, so the value is on disk before the callback
                        // returns.
                        prefsEditor.commit();

                    } else {
                        regionItems.get(i).setChecked(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selected, long id) {
                for (int i = 0; i < genderItems.size(); i++) {
                    if (selected == i) {
                        genderItems.get(i).setChecked(true);
                        selectedGender = genderItems.get(i).getSubtitle();

                        // Stored as "m", "f" or the placeholder "s".
                        prefsEditor.putString("gender",selectedGender);
                        prefsEditor.commit();

                    } else {
                        genderItems.get(i).setChecked(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selected, long id) {

                for (int i = 0; i < yearItems.size(); i++) {
                    if (selected == i) {
                        yearItems.get(i).setChecked(true);
                        selectedYear = yearItems.get(i).getSubtitle();

                        // Stored as the year string, or "s" while the placeholder is selected.
                        prefsEditor.putString("year",selectedYear);
                        prefsEditor.commit();

                    } else {
                        yearItems.get(i).setChecked(false);
                    }
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }


    /**
     * Posts its work to the UI thread because it changes views and is called from the fetch
     * callback.
     */
    private void showMyInfo(final JSONObject data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> codes = new ArrayList<>();
                ArrayList<String> codeRegion = new ArrayList<>();
                // These defaults are what the form shows when the optional fields are null in the
                // reply.
                String region = "001001";
                boolean checked = false;

                boolean isCheckOneMonth = false;
                String phoneNumber = "";
                String email = "";
                String name = "";
                String gender = "s";
                String year = "s";
                String id = "";

                // id, code, codeRegion and isCheckWithinOneMonth are required; a missing one (or no
                // data) jumps to the catch, which ends the loading with an error message and leaves
                // the form as it was. The other fields fall back to their defaults when they are
                // null or absent.
                try {
                    id = data.getString("id");
                    JSONArray codesArray = data.getJSONArray("code");
                    JSONArray codeRegionArray = data.getJSONArray("codeRegion");
                    isCheckOneMonth = data.getBoolean("isCheckWithinOneMonth");

                    // check and isCheckOneMonth together decide whether the phone-change link is
                    // shown below.
                    checked = data.isNull("check") ? false : data.getBoolean("check");
                    phoneNumber = data.isNull("phone") ? "" : data.getString("phone");
                    email = data.isNull("email") ? "" : data.getString("email");
                    name = data.isNull("name") ? "" : data.getString("name");
                    region = data.isNull("code_region") ? "001001" : data.getString("code_region");
                    gender = data.isNull("gender") ? "s" : data.getString("gender");
                    year = data.isNull("year") ? "s" : data.getString("year");

                    // codeRegion is read at the same indexes as code, so it must be at least as
                    // long; a shorter array throws here and ends in the catch.
                    for (int k = 0; k < codesArray.length(); k++) {
                        codes.add(codesArray.get(k).toString());
                        codeRegion.add(codeRegionArray.get(k).toString());
                    }

                    idEdit.setText(id);
                    nicknameEdit.setText(name);
                    // When the server sends no email, the field falls back to the "email" value
                    // stored in preferences.
                    if (email.length() > 0) {
                        emailEdit.setText(email);
                    } else {
                        emailEdit.setText(prefs.getString("email", ""));
                    }
                    phoneEdit.setText(phoneNumber);

                    // The link appears unless both flags are true. This method can only make it
                    // visible and never hides it.
                    if (!checked || !isCheckOneMonth) {
                        phoneChangeText.setVisibility(View.VISIBLE);
                    }


                    setupSpinners(codes, codeRegion, region, gender, year);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    dismissProgress();
                    Toast.makeText(self, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when every required field was read and the spinners were built.
                dismissProgress();
                scrollView.setVisibility(View.VISIBLE);

                final boolean finalIsCheckOneMonth = isCheckOneMonth;
                // The listener is replaced on each successful fetch, so the dialog gets the flag
                // from the latest reply.
                phoneChangeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        phoneChangeDialog = new PhoneChangeDialog(self, finalIsCheckOneMonth);
                        phoneChangeDialog.show();
                    }
                });


            }
        });

    }

    /**
     * Message 0 shows the "saved" toast and message 1, a failed save, the server error toast.
     */
    static class SaveHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the activity in memory.
         */
        WeakReference<MyInformationManagement> activityRef;

        SaveHandler(MyInformationManagement activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyInformationManagement activity = activityRef.get();
            // If the activity has already been collected, the message is dropped with no toast.
            if (activity != null) {
                Toast.makeText(activity, msg.what == 0 ? R.string.saved : R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    SaveHandler saveHandler = null;

    /**
     * Looks up the views, opens the "User" preferences, and wires the back and save buttons; the
     * save listener depends on fields set later by setupSpinners.
     */
    private void initViews() {

        // The save listener's validation toasts use the application context rather than the
        // activity.
        final Context context = getApplicationContext();

        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        genderSpinner = (Spinner) findViewById(R.id.spinner1);
        regionSpinner = (Spinner) findViewById(R.id.spinner2);
        yearSpinner = (Spinner) findViewById(R.id.yearSpinner);
        idEdit = (EditText) findViewById(R.id.myId);
        nicknameEdit = (EditText) findViewById(R.id.myNickname);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);

        prefs = getSharedPreferences("User", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The id is only displayed; it cannot be focused or edited.
        idEdit.setFocusable(false);
        // Shows the stored name (or "cocoin") until the fetched profile replaces it.
        nicknameEdit.setText(prefs.getString("name", "cocoin"));

        TextView idLabel = (TextView) findViewById(R.id.id);
        TextView nicknameLabel = (TextView) findViewById(R.id.nickname);
        TextView emailLabel = (TextView) findViewById(R.id.email);
        TextView phoneLabel = (TextView) findViewById(R.id.Cellphone);
        TextView genderLabel = (TextView) findViewById(R.id.gender);
        TextView areaLabel = (TextView) findViewById(R.id.area);
        TextView saveButton = (TextView) findViewById(R.id.save);
        TextView titleText = (TextView) findViewById(R.id.title);
        TextView yearLabel = (TextView) findViewById(R.id.year);
        phoneChangeText = (TextView) findViewById(R.id.phoneChange);

        idLabel.setTypeface(AnalyticsApplication.typeface);
        nicknameLabel.setTypeface(AnalyticsApplication.typeface);
        emailLabel.setTypeface(AnalyticsApplication.typeface);
        phoneLabel.setTypeface(AnalyticsApplication.typeface);
        genderLabel.setTypeface(AnalyticsApplication.typeface);
        areaLabel.setTypeface(AnalyticsApplication.typeface);
        titleText.setTypeface(AnalyticsApplication.typeface);
        saveButton.setTypeface(AnalyticsApplication.typeface);
        yearLabel.setTypeface(AnalyticsApplication.typeface);

        // The stored phone number is shown only when the "certificate" preference is true.
        if (prefs.getBoolean("certificate", false)) {
            phoneEdit.setText(prefs.getString("phoneNumber", ""));
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only "m" or "f" passes; null or the "s" placeholder shows the gender prompt.
                if (selectedGender == null || selectedGender != null && !(selectedGender.equals("m") || selectedGender.equals("f"))) {
                    Toast.makeText(context, getString(R.string.gender_select), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selectedYear == null || selectedYear.equals("s")) {
                    Toast.makeText(context, getString(R.string.birth_select), Toast.LENGTH_SHORT).show();
                    return;
                }

                // If the nickname, email or region is empty, nothing is sent and no message is
                // shown.
                if (nicknameEdit.getText().length() > 0 && emailEdit.getText().length() > 0 && selectedRegion != null && selectedRegion.length() > 0) {

                    UserData userData = new UserData();
                    userData.setName(nicknameEdit.getText().toString());
                    userData.setEmail(emailEdit.getText().toString());
                    userData.setGender(selectedGender);
                    userData.setCode(selectedRegion);
                    userData.setYear(selectedYear);

                    // The progress stays until one of the listener methods below dismisses it.
                    showProgress(self, getString(R.string.loading));

                    serverApi.saveUserInfo(userData, new AccountApi.ProfileUpdateListener() {
                        @Override
                        public void onInfoSaved(boolean success) {
                            // Either result of onInfoSaved closes the screen and posts the "saved"
                            // toast. The coin notification is shown only when success is true.
                            dismissProgress();
                            finish();
                            saveHandler.sendEmptyMessage(0);
                            if (success) {
                                new NotificationHelper(self).showNotification(getString(R.string.noti_coin), "COCOIN", getString(R.string.noti_coin) + " " + "300 coins", "myCoin");
                            }

                        }

                        @Override
                        public void onError(String code) {
                            dismissProgress();
                            // On error the screen stays open so the user can try again.
                            saveHandler.sendEmptyMessage(1);
                        }
                    });

                }

            }
        });

    }

}
