/*
 * Takes an email and a phone number, checks them locally and asks StoreApi to send a verification
 * for the phone. On success it shows a VerificationDialog built with both values. On failure the
 * error code picks the toast, and any dialog that is showing is dismissed. The dialog is kept in a
 * field so that onDestroy can dismiss it with the activity.
 */
package com.zaldador.cocoin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.StoreApi;
import com.zaldador.cocoin.api.StoreListener;
import com.zaldador.cocoin.model.ApiError;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.dialog.VerificationDialog;

import java.util.ArrayList;

public class IdentityActivity extends AppCompatActivity {
    private EditText emailEdit, phoneEdit;
    private VerificationDialog waitDialog;
    private StoreApi verifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verification);

        verifier = new StoreApi();
        TextView title = (TextView) findViewById(R.id.title);
        TextView email = (TextView) findViewById(R.id.email);
        TextView phone = (TextView) findViewById(R.id.phone);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        TextView verifyButton = (TextView) findViewById(R.id.verification);

        // Fills in the phone field from the "phone" extra when the launching intent supplies one.
        try {
            phoneEdit.setText(getIntent().getStringExtra("phone"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An email passes when it is non-empty and contains "@". A phone passes when it
                // has more than 6 characters, so "a@b" with "1234567" (7 characters) passes. When
                // both fail, only the phone toast shows, because it is checked first.
                if (!(emailEdit.getText().length() > 0 && emailEdit.getText().toString().contains("@"))
                        || !(phoneEdit.getText().length() > 6)) {
                    if (phoneEdit.getText().length() <= 6)
                        Toast.makeText(IdentityActivity.this, getString(R.string.phone_fail), Toast.LENGTH_SHORT).show();
                    else if (!(emailEdit.getText().length() > 0 && emailEdit.getText().toString().contains("@")))
                        Toast.makeText(IdentityActivity.this, getString(R.string.email_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each valid click builds the dialog with the email and phone it sends.
                waitDialog = new VerificationDialog(IdentityActivity.this, emailEdit.getText().toString(), phoneEdit.getText().toString());

                // Only the phone number goes to the API; the email is used only by the dialog.
                verifier.verifyCertification(phoneEdit.getText().toString(), new StoreListener() {
                    @Override
                    public void onDetailLoaded(ApiError message) {}
                    @Override
                    public void onListLoaded(ArrayList list) {

                        // The list is not read. Its arrival alone marks success and shows the
                        // dialog.
                        waitDialog.show();
                    }
                    @Override
                    public void onError(String code) {
                        // "d", "m" and "s" each pick their own failure string, and any other code
                        // shows the server_error message.
                        switch (code){
                            case "d": Toast.makeText(getApplicationContext(),getString(R.string.Verification_Fail_day),Toast.LENGTH_SHORT).show(); break;
                            case "m": Toast.makeText(getApplicationContext(),getString(R.string.Verification_Fail_min),Toast.LENGTH_SHORT).show(); break;
                            case "s": Toast.makeText(getApplicationContext(),getString(R.string.Verification_Fail),Toast.LENGTH_SHORT).show(); break;
                            default: Toast.makeText(getApplicationContext(),getString(R.string.server_error),Toast.LENGTH_SHORT).show(); break;
                        }
                        // This is safe to call even when the dialog was never shown, because
                        // dismissWaitDialog checks for null and for isShowing.
                        dismissWaitDialog();
                    }
                });
            }
        });

        title.setTypeface(AnalyticsApplication.typeface);
        email.setTypeface(AnalyticsApplication.typeface);
        phone.setTypeface(AnalyticsApplication.typeface);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * waitDialog is null until the first valid click. The guard lets onError and onDestroy call
     * this in any state.
     */
    private void dismissWaitDialog(){
        if(waitDialog!=null && waitDialog.isShowing())
            waitDialog.dismiss();
    }
    @Override
    protected void onDestroy() {
        // Dismissing before the activity is destroyed keeps the dialog's window from outliving the
        // activity.
        dismissWaitDialog();
        super.onDestroy();
    }
}
