/*
 * Feeds a ViewPager with banner pages that seem to have no end. getCount reports
 * Integer.MAX_VALUE, and each page position is folded onto the banner list with a modulo. Each
 * page is inflated fresh: an optional title overlay and an image that Glide loads from a base URL
 * string plus the banner's image key. A touch listener on each page tells a tap from a swipe. On a
 * tap it reports the click to DashboardApi, then opens the landing URL in WebViewer, or routes by
 * the landing label to an activity or to a PushEvent posted on SharedInstanceHolder. All pages
 * share the touchDownX field and the one tracker.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.DashboardApi;
import com.zaldador.cocoin.common.SharedInstanceHolder;
import com.zaldador.cocoin.event.PushEvent;
import com.zaldador.cocoin.model.BannerData;
import com.zaldador.cocoin.view.WebViewer;
import com.zaldador.cocoin.view.home.CoinDirectActivity;
import com.zaldador.cocoin.view.home.CouponActivity;
import com.zaldador.cocoin.view.home.EventActivity;
import com.zaldador.cocoin.view.home.InviteActivity;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Application context, so the adapter keeps no Activity alive; starting activities from it is
     * why every Intent below adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context appContext;
    private LayoutInflater inflater;
    private ArrayList<BannerData> banners;

    /**
     * One field for the listeners of all pages. It keeps the X of the latest ACTION_DOWN, which
     * the following ACTION_UP compares against.
     */
    private float touchDownX = 0;

    private DashboardApi tracker = new DashboardApi();

    public BannerPagerAdapter(Context context, ArrayList<BannerData> banners) {
        appContext = context.getApplicationContext();
        this.banners = banners;
        // The inflater is built from the passed context rather than appContext, so inflated pages
        // use that context's theme.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemPosition(Object object) {
        // The PagerAdapter default reports POSITION_UNCHANGED, so notifyDataSetChanged keeps pages
        // that already exist instead of rebuilding them.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        try {
            // Example: with 3 banners, position 7 gives index 1. An empty list makes the modulo
            // throw, the catch below absorbs it, and null is returned.
            final int index = position % banners.size();
            view = inflater.inflate(R.layout.banner_image_view, container, false);
            ImageView imageView = view.findViewById(R.id.image);
            TextView title = view.findViewById(R.id.title);
            FrameLayout content = view.findViewById(R.id.content);

            // Each page is freshly inflated, so the GONE states set for a title-less banner never
            // carry over to another page.
            if (banners.get(index).getTitle() != null) {
                content.setVisibility(View.VISIBLE);
                title.setText(banners.get(index).getTitle());
            } else {
                content.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
            }

            // The URL is the image_url string resource followed by the banner's image key;
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
            Glide.with(appContext)
                    .load(appContext.getString(R.string.image_url) + banners.get(index).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            // a tap only if the finger barely moved, otherwise a swipe
                            if (touchDownX <= event.getX() + 10 && touchDownX >= event.getX() - 10) {
                                // Needed because this listener consumes the touch, so the view's
                                // own click handling never runs. No OnClickListener is set in this
                                // adapter.
                                v.performClick();
                                // The pages stand in one place (HomeFragment's fade transformer) and
                                // are drawn in reverse, so the page before the one on show lies on
                                // top and takes the touch: the banner on show is the next one.
                                // track click
                                tracker.trackBannerClick(banners.get((index + 1) % banners.size()).getId(), new DashboardApi.DashboardCallback() {
                                    @Override
                                    public void onDashboardLoaded(String title, ArrayList<BannerData> banners) {

                                    }

                                    @Override
                                    public void onError(String message) {
                                    }

                                    @Override
                                    public void onClickTracked(boolean success) {

                                    }
                                });

                                // start activity
                                Intent intent;
                                // The landing URL counts as absent only when it is the text
                                // "null"; any other value opens the in-app web viewer with type
                                // "banner".
                                if (!banners.get((index + 1) % banners.size()).getLandUrl().equals("null")) {
                                    // 인앱웹뷰
                                    intent = new Intent(appContext, WebViewer.class);
                                    intent.putExtra("type", "banner");
                                    intent.putExtra("URL", banners.get((index + 1) % banners.size()).getLandUrl());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    appContext.startActivity(intent);
                                } else {
                                    // 버튼이동
                                    switch (banners.get((index + 1) % banners.size()).getLandUri()) {
                                        case "친구초대":
                                            intent = new Intent(appContext, InviteActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            appContext.startActivity(intent);
                                            break;
                                        // Both coupon labels open CouponActivity; only the "where"
                                        // extra differs, getAcoupon here and myCoupon below.
                                        case "쿠폰받기":
                                            intent = new Intent(appContext, CouponActivity.class);
                                            intent.putExtra("where", "getAcoupon");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            appContext.startActivity(intent);
                                            break;
                                        case "쿠폰함":
                                            intent = new Intent(appContext, CouponActivity.class);
                                            intent.putExtra("where", "myCoupon");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            appContext.startActivity(intent);
                                            break;
                                        case "스토어":
                                            SharedInstanceHolder.getInstance().post(new PushEvent("store"));
                                            break;
                                        case "컨텐츠":
                                            SharedInstanceHolder.getInstance().post(new PushEvent("contents"));
                                            break;
                                        case "바로적립":
                                            intent = new Intent(appContext, CoinDirectActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            appContext.startActivity(intent);
                                            break;
                                        case "이벤트 게시판":
                                            intent = new Intent(appContext, EventActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            appContext.startActivity(intent);
                                            break;
                                        case "더보기":
                                            SharedInstanceHolder.getInstance().post(new PushEvent("more"));
                                            break;
                                    }
                                }
                            }
                            break;
                    }
                    // Returning true for every action, ACTION_DOWN included, keeps this view
                    // receiving the rest of the gesture, so ACTION_UP arrives here.
                    return true;
                }
            });

            // ViewPager expects instantiateItem to add the page to the container itself, and the
            // view returned is the key that isViewFromObject checks.
            container.addView(view);
        } catch (Exception e) {
            // ignored; whatever view was inflated is still returned
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it is all the cleanup a
        // page needs.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A count this large lets the user page on in either direction. Positions wrap onto the
        // banner list through the modulo in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
