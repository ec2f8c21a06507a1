/*
 * Builds a titleless dialog from the dialog_ok layout and fills its title and body with fixed
 * error strings, so a caller only needs to construct it and call show().
 */
package com.zaldador.cocoin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

/**
 * Tells the user a request failed. OK only closes it.
 */
public class ErrorDialog extends Dialog {

    public ErrorDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView adds content; calling it
        // afterwards makes the framework throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);

        TextView title = (TextView) findViewById(R.id.title);
        Button ok = (Button) findViewById(R.id.ok);
        // Title and button take the shared typeface from AnalyticsApplication, while the body text
        // keeps the layout's font.
        title.setTypeface(AnalyticsApplication.typeface);
        ok.setTypeface(AnalyticsApplication.typeface);
        title.setText(R.string.error_title);
        ((TextView) findViewById(R.id.content)).setText(R.string.error_content);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
