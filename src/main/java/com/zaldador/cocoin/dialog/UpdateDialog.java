/*
 * Reuses the two-button dialog_confirm layout for an update prompt, relabelling its cancel button
 * as later and its buy button as update. The update button builds a market details URI from the
 * given package name and starts it on the passed context, so the system picks an app that handles
 * market links.
 */
package com.zaldador.cocoin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

/**
 * Offers an optional update: update opens the store page of packageName, later only closes the
 * dialog.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(final Context context, final String packageName) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);

        TextView title = (TextView) findViewById(R.id.title);
        Button later = (Button) findViewById(R.id.cancel);
        // The layout's buy button acts as the update button here; WithdrawDialog uses the same id
        // for its confirm button.
        Button update = (Button) findViewById(R.id.buy);
        // Only the title gets the shared typeface; both buttons keep the layout's font.
        title.setTypeface(AnalyticsApplication.typeface);
        title.setText(R.string.update_title);
        ((TextView) findViewById(R.id.content)).setText(R.string.update_content);
        later.setText(R.string.later);
        update.setText(R.string.update);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }
        });
    }
}
