/*
 * Reads the "type" extra and matches it against "TermsPolicies" and "PrivacyPolicy". Neither
 * branch sets a layout or takes an action, and a String switch needs the extra to be non-null.
 */
package com.zaldador.cocoin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//약관 설정 및 비공개정책
public class PolicyAndTerms extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");

        switch (type){
            case "TermsPolicies":
                break;
            case "PrivacyPolicy":
                break;
        }
    }
}
