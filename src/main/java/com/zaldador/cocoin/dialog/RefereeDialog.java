/*
 * Shows the result of a referral attempt, chosen by status. "success" sets its texts and makes OK
 * open MainView and finish the host activity. "fail" shows the attempt count out of three and does
 * the same only when count reaches 3; otherwise OK just closes the dialog. Any other status,
 * "identity" included, keeps the layout's own texts and attaches no OK listener.
 */
package com.zaldador.cocoin.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.view.MainView;

public class RefereeDialog extends Dialog{

    private String tag = getClass().getName();

    @SuppressLint("SetTextI18n")
    public RefereeDialog(final Context context, String status, final int count) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_referee);

        TextView title = (TextView) findViewById(R.id.title);
        TextView content = (TextView) findViewById(R.id.content);
        // context must be an Activity in the success and fail paths, since their OK handlers cast
        // it to finish it.
        Button ok = (Button) findViewById(R.id.ok);

        switch (status) {
            case "identity":
                // Nothing is set up for this status
                break;
            case "success" :
                title.setText(context.getString(R.string.referee_success));
                content.setText(context.getString(R.string.referee_success_detail));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent main = new Intent(getContext(), MainView.class);
                        context.startActivity(main);
                        ((Activity)context).finish();
                        dismiss();
                    }
                });
                break;
            case "fail" :
                title.setText(context.getString(R.string.referee_fail));
                // The count sits between the two detail strings: count 2 gives
                // "<detail1>(2/3)<detail2>".
                content.setText(context.getString(R.string.referee_fail_detail1) + "(" + count + "/3)" + context.getString(R.string.referee_fail_detail2));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a count of exactly 3 leaves for MainView; any other value, higher
                        // ones included, just closes the dialog.
                        if (count == 3) {
                            Intent main = new Intent(getContext(), MainView.class);
                            context.startActivity(main);
                            ((Activity)context).finish();
                            dismiss();
                        }
                        else
                            dismiss();
                    }
                });
                break;
        }
    }
}
