/*
 * A worker thread sends the handler one message per second. The handler decrements
 * remainingSeconds, writes it as m:ss into timerText, and dismisses the dialog once it drops below
 * zero. onStop sets stopped, which ends the thread's loop. Reissue asks StoreApi to resend a code
 * to the phone number and resets the countdown on success. Certify submits the typed code with the
 * email while time remains, then saves the result in preferences and shows an OkDialog.
 * remainingSeconds and stopped are shared between the worker thread, the handler and the click
 * callbacks, hence volatile.
 */
package com.zaldador.cocoin.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.StoreApi;
import com.zaldador.cocoin.api.StoreListener;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.ApiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A dialog for entering a verification code within three minutes. On success it stores the
 * verified state in the "User" preferences.
 */
public class VerificationDialog extends Dialog {

    private Context context;
    private String email;
    private String phoneNumber;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;


    private StoreApi api;

    // TIMER
    private volatile int remainingSeconds = 3 * 60;
    /**
     * Written in onStop and read by the worker thread's loop; volatile makes the write visible to
     * that thread.
     */
    private volatile boolean stopped;
    private TimerHandler timerHandler;
    /**
     * Static, holding the dialog only through a WeakReference, so queued ticks do not keep a
     * dismissed dialog reachable. Ticks that arrive after it is collected are dropped.
     */
    static class TimerHandler extends Handler {
        WeakReference<VerificationDialog> dialogRef;

        TimerHandler(VerificationDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void handleMessage(Message msg) {
            VerificationDialog dialog = dialogRef.get();
            if (dialog != null) {
                // The count drops once for each delivered message, on the handler's thread, not on
                // the sender's.
                dialog.remainingSeconds--;
                // SET TIMER TEXT
                int m = 0;
                int s = 0;
                // Examples: 135 gives 2 and 15 and shows "2:15"; 65 gives 1 and 5 and shows
                // "1:05"; 0 shows "0:00".
                if (dialog.remainingSeconds >= 120) {
                    m = 2;
                    s = dialog.remainingSeconds - 120;
                } else if (dialog.remainingSeconds >= 60) {
                    m = 1;
                    s = dialog.remainingSeconds - 60;
                } else {
                    s = dialog.remainingSeconds;
                }
                if (s < 10) {
                    dialog.timerText.setText(String.format("%d:0%d", m, s));
                } else {
                    dialog.timerText.setText(String.format("%d:%d", m, s));
                }
                // Close the dialog once the time is up
                if (dialog.remainingSeconds < 0) {
                    if (dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException e) {

                        }
                    }
                }
            }
        }
    }

    private TextView timerText;

    private EditText numberInput;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reissue:
                    // The toast shows before the request, whatever its outcome.
                    Toast.makeText(context, context.getString(R.string.Toast_resend), Toast.LENGTH_SHORT).show();
                    api.verifyCertification(phoneNumber, new StoreListener() {
                        @Override
                        public void onListLoaded(ArrayList list) {
                            // Restarts the countdown; the next tick shows 2:59.
                            remainingSeconds = 180;
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(FacebookSdk.getApplicationContext(), context.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDetailLoaded(ApiError error) {

                        }
                    });

                    break;

                case R.id.certify:
                    // Once time is at zero or below, taps do nothing and show no message. Codes
                    // shorter than 3 characters, such as "12", are rejected without a request.
                    if (remainingSeconds > 0) {
                        if (numberInput.getText().toString().length() < 3) {
                            Toast.makeText(context, context.getString(R.string.Toast_verfication_fail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        api.submitCertification(numberInput.getText().toString(), email, new StoreListener() {
                            @Override
                            public void onListLoaded(ArrayList list) {
                                // Cerification Success

                                prefs = getContext().getSharedPreferences("User", Context.MODE_PRIVATE);
                                prefsEditor = prefs.edit();
                                prefsEditor.putBoolean("certificate", true);
                                prefsEditor.putString("email", email);
                                prefsEditor.putString("phoneNumber", phoneNumber);
                                prefsEditor.apply();

                                // A positive OkDialog result finishes the host with RESULT_CANCELED.
                                // The context must be an Activity or the cast fails.
                                new OkDialog(getContext(), "Verification", new OkDialog.Callback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        if (result) {
                                            ((Activity)context).setResult(Activity.RESULT_CANCELED);
                                            ((Activity)context).finish();
                                        }
                                    }
                                }).show();
                                // Closes right after the OkDialog is shown. Dismissing runs
                                // onStop, which ends the timer thread.
                                dismiss();

                            }

                            @Override
                            public void onError(String message) {
                                // Cerification Error
                                Toast.makeText(context, context.getString(R.string.Toast_verfication_fail), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onDetailLoaded(ApiError error) {

                            }
                        });
                    }
                    break;
            }

        }
    };

    /**
     * The timer starts in the constructor, not on show(), so time runs even before the dialog is
     * visible.
     */
    public VerificationDialog(Context context, String email, String phoneNumber) {
        super(context);
        this.context = context;
        this.email = email;
        this.phoneNumber = phoneNumber;

        // Timer Observer
        this.timerHandler = new TimerHandler(this);
        // A background thread sends one tick per second until the time is up or the dialog is
        // dismissed. The ticks are handled on the looper of the thread that built the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once stopped is set or the count goes negative. An interrupted
                // sleep is only logged, and the loop goes on.
                while (!stopped && remainingSeconds >= 0) {
                    try {
                        Message msg = timerHandler.obtainMessage();
                        timerHandler.sendMessage(msg);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        api = new StoreApi();

        // Must come before setContentView, which the views below depend on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cerification);

        TextView title = findViewById(R.id.title);
        Button reissue = findViewById(R.id.reissue);
        Button certify = findViewById(R.id.certify);
        numberInput = findViewById(R.id.number);
        timerText = findViewById(R.id.timer);


        timerText.setTypeface(AnalyticsApplication.typeface);
        title.setTypeface(AnalyticsApplication.typeface);
        certify.setTypeface(AnalyticsApplication.typeface);
        reissue.setTypeface(AnalyticsApplication.typeface);

        // Both buttons share the one listener, which dispatches on the view id.
        reissue.setOnClickListener(clickListener);
        certify.setOnClickListener(clickListener);
    }

    @Override
    protected void onStop() {
        // runs when the dialog is dismissed, and ends the ticks
        stopped = true;
        super.onStop();
    }

}
