/*
 * Shows a reward-ad dialog with icon, title, reward and action label, filled either from a stored
 * DisplayScheduleData or from a server CoinDirectData JSON. Each constructor maps the ad's type
 * code to a short type name in adType. On OK, only the two install types act: they record the
 * click through CoinService, open the Play Store page, finish the host Activity, and start the
 * CpiInstallChecker service with the ad's ids, reward and package. Never sets the stored item's
 * never flag in a Realm transaction and posts a PushEvent. Cancel only dismisses. One listener
 * serves all three buttons.
 */
package com.zaldador.cocoin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.CoinService;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.common.CpiInstallChecker;
import com.zaldador.cocoin.common.SharedInstanceHolder;
import com.zaldador.cocoin.event.PushEvent;
import com.zaldador.cocoin.model.CoinDirectData;
import com.zaldador.cocoin.c.model.DisplayScheduleData;
import com.zaldador.cocoin.c.model.RealmConfig;

import io.realm.Realm;

public class CoinDirectDialog extends Dialog {
    private Context context;
    private ImageView iconImage;
    private TextView titleText;
    private TextView actionTypeText;
    private TextView coinText;
    private Button neverButton;
    private Realm realm;

    /**
     * The first constructor sets coinItem and opens realm for the never button; the second sets
     * adItem and the caller's realm.
     */
    private DisplayScheduleData coinItem;
    private CoinDirectData adItem;
    /**
     * After construction this holds "coin_cpi" (stored item) or "cpi" (server ad) for install ads.
     * Any other value, or null, makes OK do nothing.
     */
    private String adType;

    /**
     * Created in initViews, so both constructors get one.
     */
    private CoinService cpiApi;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.never:
                    // The change is committed when the transaction ends. If no row has that id,
                    // nothing is updated, but the event is still posted and the dialog still
                    // closes. The button is visible only with the first constructor, the one that
                    // sets coinItem.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            DisplayScheduleData dbCoinItem = realm.where(DisplayScheduleData.class).equalTo("id", Integer.valueOf(coinItem.getId())).findFirst();
                            if (dbCoinItem != null) {
                                dbCoinItem.setNever(true);
                            }
                            // Posted whether or not a stored row was found.
                            SharedInstanceHolder.getInstance().post(new PushEvent('y'));
                            dismiss();
                        }
                    });
                    break;
                case R.id.ok:
                    if ("cpi".equals(adType)) {
                        try {
                            // Package and reward are read before the request so the callback can
                            // use them as finals. A missing JSON key throws here, the catch below
                            // logs it, and no request is sent.
                            final String packageName = adItem.getAdJson().getJSONObject("cpi").getString("packageName");
                            final String landingReward = adItem.getAdJson().getString("landingReward");

                            // record the click
                            cpiApi.postActivity("cpi", adItem.getAdJson().getJSONObject("cpi").getString("id"), adItem.getAdJson().getJSONObject("cpi").getString("ad_id"), false, new CoinService.ActionCallback() {
                                // The success flag is not checked, so the store opens whenever
                                // onResult arrives. On onError nothing happens and the dialog
                                // stays open.
                                @Override
                                public void onResult(boolean success) {
                                    // start install
                                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                    ((Activity) context).finish();

                                    // start CpiInstallChecker
                                    Intent intent = new Intent(context, CpiInstallChecker.class);
                                    // Order: the store page opens through the dialog's context,
                                    // the host is finished (context must be an Activity for the
                                    // cast), then the install checker starts with the ad's id,
                                    // ad_id, reward and package.
                                    try {
                                        intent.putExtra("id", adItem.getAdJson().getJSONObject("cpi").getString("id"));
                                        intent.putExtra("ad_id", adItem.getAdJson().getJSONObject("cpi").getString("ad_id"));
                                        intent.putExtra("coin", landingReward);
                                        intent.putExtra("packageName", packageName);
                                        context.startService(intent);
                                        dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    // nothing to do
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // This path reads typed fields from the stored schedule item rather than JSON.
                    // An exception anywhere here is swallowed silently.
                    if ("coin_cpi".equals(adType)) {
                        try {
                            // get Data
                            final String packageName = coinItem.getAdData().getCpiData().getPackageName();
                            final String id = Integer.toString(coinItem.getId());
                            final String ad_id = Integer.toString(coinItem.getAdData().getCpiData().getInstallLimit());
                            final String coin = Integer.toString(coinItem.getAdData().getLandingReward());

                            // The same id and getInstallLimit conversions as the finals above are
                            // passed as the request's second and third arguments.
                            cpiApi.postActivity("cpi", Integer.toString(coinItem.getId()),Integer.toString(coinItem.getAdData().getCpiData().getInstallLimit()), false, new CoinService.ActionCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    // start install
                                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                    ((Activity) context).finish();

                                    // start CpiInstallChecker
                                    Intent intent = new Intent(context, CpiInstallChecker.class);
                                    // Same extra keys as the cpi path, so CpiInstallChecker gets
                                    // one format from both sources.
                                    intent.putExtra("id", id);
                                    intent.putExtra("ad_id", ad_id);
                                    intent.putExtra("coin", coin);
                                    intent.putExtra("packageName", packageName);
                                    context.startService(intent);
                                    dismiss();
                                }

                                @Override
                                public void onError(String msg) {
                                    // nothing to do
                                }
                            });
                        } catch (Exception e) {

                        }
                    }

                    // Both ifs are tested, but adType holds a single value, so at most one of them
                    // runs.
                    break;
            }
        }
    };

    /**
     * Shows a stored schedule item; {@code where} names the screen that opens the dialog.
     */
    public CoinDirectDialog(Context context, String where, DisplayScheduleData coinItem) {
        super(context);
        // requestWindowFeature must come before setContentView; Android refuses it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coindirect);
        this.context = context;
        this.coinItem = coinItem;
        // This path opens its own Realm instance from the shared config, for use by the never
        // button.
        this.realm = Realm.getInstance(RealmConfig.config);
        // Stays empty unless a known type code sets it below.
        String imageKey = "";

        initViews();

        // Shown by default here. "coin_direct" and "get_a_coupon" hide it; any other where value
        // leaves it visible.
        neverButton.setVisibility(View.VISIBLE);

        switch (where) {
            case "main":
                // With no ad data, title, reward and icon keep their layout defaults and adType
                // stays null.
                if (coinItem.getAdData() != null) {
                    titleText.setText(coinItem.getAdData().getTitle());
                    coinText.setText(String.valueOf(coinItem.getAdData().getLandingReward()));

                    // Example: "006001" gives adType "cpc", and the icon key comes from the CPC
                    // data's note.
                    String typeCode = coinItem.getAdData().getCodeAdType();

                    // With code "006003" the type becomes "coin_cpi" with the install label. An
                    // unknown or null code leaves adType null and imageKey "", so only the base URL
                    // is loaded.
                    if (typeCode != null) switch (typeCode) {
                        case "006001":
                            adType = "cpc";
                            imageKey = coinItem.getAdData().getCpcData().getNote();
                            break;
                        case "006002":
                            adType = "cpm";
                            imageKey = coinItem.getAdData().getCpmData().getDescription();
                            break;
                        case "006003":
                            adType = "coin_cpi";
                            imageKey = coinItem.getAdData().getCpiData().getStoreUrl();
                            actionTypeText.setText(R.string.install);
                            break;
                        case "006004":
                            adType = "cpp";
                            imageKey = coinItem.getAdData().getCppData().getIconUrl();
                            break;
                    }

                    // URL is the image_url string resource plus imageKey.
                    Glide.with(context)
                            .load(getContext().getString(R.string.image_url) + imageKey)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iconImage);
                }

                break;

            // This case and the next set no text or image; they only hide the never button.
            case "coin_direct":
                neverButton.setVisibility(View.GONE);
                break;

            case "get_a_coupon":
                neverButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows an ad loaded from the server.
     */
    public CoinDirectDialog(Context context, Realm realm, CoinDirectData adItem) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coindirect);
        this.context = context;
        this.realm = realm;
        this.adItem = adItem;

        initViews();

        // Hidden, since a server ad has no stored row to flag.
        neverButton.setVisibility(View.GONE);

        // set data
        try {
            // Fields are read in order, so a failure skips only what follows. For example, a
            // missing "cpi" object still leaves reward, adType and label set, but no icon or
            // title.
            coinText.setText(adItem.getAdJson().getString("landingReward"));
            adType = adItem.getAdJson().getString("code_adType");
            // Tests the raw code before it is mapped below. For "006003" the mapping switch then
            // replaces this INSTALL text with R.string.install.
            if (adType.equals("006003")) {
                actionTypeText.setText(getContext().getString(R.string.INSTALL));
            } else {
                actionTypeText.setText(getContext().getString(R.string.Action));
            }

            Glide.with(context)
                    .load(context.getString(R.string.image_url) + adItem.getAdJson().getJSONObject("cpi").getString("appIconImagekey"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iconImage);
            titleText.setText(adItem.getAdJson().getString("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reading the type code failed, adType is still null here and OK does nothing.
        if (adType != null) switch (adType) {
            // Unknown codes stay as the raw string. For example, "006005" is kept as is, and OK
            // does nothing.
            case "006001":
                adType = "cpc";
                break;
            case "006002":
                adType = "cpm";
                break;
            case "006003":
                adType = "cpi";
                actionTypeText.setText(R.string.install);
                break;
            case "006004":
                adType = "cpp";
                break;
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the dialog's content view.
     */
    public void initViews() {
        cpiApi = new CoinService();

        TextView popupTitleText = findViewById(R.id.popup_title);
        Button okButton = findViewById(R.id.ok);
        Button cancelButton = findViewById(R.id.cancel);
        iconImage = findViewById(R.id.image);
        titleText = findViewById(R.id.title);
        actionTypeText = findViewById(R.id.actionType);
        coinText = findViewById(R.id.coin);
        neverButton = findViewById(R.id.never);

        popupTitleText.setTypeface(AnalyticsApplication.typeface);
        titleText.setTypeface(AnalyticsApplication.typeface);
        coinText.setTypeface(AnalyticsApplication.typeface);
        neverButton.setTypeface(AnalyticsApplication.typeface);
        okButton.setTypeface(AnalyticsApplication.typeface);
        cancelButton.setTypeface(AnalyticsApplication.typeface);

        // All three buttons share the one listener, which dispatches on the view id.
        neverButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }
}
