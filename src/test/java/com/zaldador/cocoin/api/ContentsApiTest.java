package com.zaldador.cocoin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldador.cocoin.model.AdData;
import com.zaldador.cocoin.model.BannerData;
import com.zaldador.cocoin.model.CoinDirectData;
import com.zaldador.cocoin.model.CommentItem;
import com.zaldador.cocoin.model.CouponDetail;
import com.zaldador.cocoin.model.EventItem;
import com.zaldador.cocoin.model.RewardItem;
import com.zaldador.cocoin.model.Token;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

public class ContentsApiTest extends ServerTest {
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    @Test
    public void contentPagesSearchAndHits() throws Exception {
        signIn("contents1");
        new ContentsApi().fetchContents(0, 5, true, true, null, "002001", (error, json) -> {
            heard.add(json);
            return Unit.INSTANCE;
        });
        await(() -> heard.size() == 1);
        JSONObject page = (JSONObject) heard.get(0);
        assertTrue(page.getDouble("admobRate") > 0);
        assertEquals("002001", page.getJSONArray("data").getJSONObject(0).getString("code_category"));
        assertTrue(page.getJSONObject("adData").getJSONArray("data").length() > 0);

        new ContentsApi().fetchContents(0, 6, false, false, "battery", "", (error, json) -> {
            heard.add(json);
            return Unit.INSTANCE;
        });
        await(() -> heard.size() == 2);
        assertEquals(1, ((JSONObject) heard.get(1)).getInt("recordsTotal"));
        new ContentsApi().sendHit("302", (error, json) -> {
            heard.add(error == null);
            return Unit.INSTANCE;
        });
        await(() -> heard.size() == 3);
        assertEquals(true, heard.get(2));

        ArrayList<AdData> rows = new ArrayList<>();
        new ContentsService().loadContents(rows, "battery", new ContentsService.ContentsCallback() {
            public void onLoaded(ArrayList<AdData> result, String total) { heard.add(total); }
            public void onError(String message) { heard.add(message); }
        });
        await(() -> heard.size() == 4);
        assertEquals("1", heard.get(3));
        assertEquals("Keep your battery healthy", rows.get(0).getBody());
    }

    @Test
    public void boardEventsDashboardAndAds() throws Exception {
        signIn("contents2");
        BoardApi.BoardListener board = new BoardApi.BoardListener() {
            public void onLoaded(ArrayList<Token> titles, ArrayList<RewardItem> bodies) { heard.add(titles.size()); }
            public void onError(String message) { heard.add(message); }
        };
        new BoardApi().loadFaqs(0, board);
        new BoardApi().loadNotices(0, board);
        await(() -> heard.size() == 2);
        assertTrue((Integer) heard.get(0) > 0 && (Integer) heard.get(1) > 0);

        ArrayList<EventItem> events = new ArrayList<>();
        ArrayList<CommentItem> comments = new ArrayList<>();
        EventApi.EventCallback eventCallback = new EventApi.EventCallback() {
            public void onError(String msg) { }
            public void onListLoaded(ArrayList<EventItem> list) { heard.add("events"); }
            public void onEventLoaded(String imageKey, String title, String participants, String start, String end,
                                      String description, ArrayList<CommentItem> replies) { heard.add(participants); }
        };
        new EventApi().fetchEventList(events, 0, eventCallback);
        await(() -> heard.size() == 3);
        new EventApi().postEventReply(1, "Cherry blossoms", new EventApi.ReplyCallback() {
            public void onResult(boolean isSuccess) { heard.add(isSuccess); }
            public void onError(String msg) { heard.add(msg); }
        });
        await(() -> heard.size() == 4);
        new EventApi().fetchEventDetail(1, 0, comments, eventCallback);
        await(() -> heard.size() == 5);
        assertEquals(true, heard.get(3));
        // newest first
        assertEquals("Cherry blossoms", comments.get(0).getComment());

        DashboardApi.DashboardCallback dashboard = new DashboardApi.DashboardCallback() {
            public void onDashboardLoaded(String coin, ArrayList<BannerData> banners) { heard.add(banners); }
            public void onClickTracked(boolean tracked) { heard.add(tracked); }
            public void onError(String message) { heard.add(message); }
        };
        new DashboardApi().loadDashboard(dashboard);
        await(() -> heard.size() == 6);
        BannerData banner = ((List<BannerData>) heard.get(5)).get(0);
        new DashboardApi().trackBannerClick(banner.getId(), dashboard);
        await(() -> heard.size() == 7);
        assertEquals(true, heard.get(6));

        StoreRecorder ads = new StoreRecorder(heard);
        new AdApi().loadAds("cpi", ads);
        await(() -> heard.size() == 8);
        List<?> cpi = (List<?>) heard.get(7);
        // the app-install ads, and the "enter my info" row while the profile is not saved
        assertEquals(3, cpi.size());
        assertTrue(cpi.stream().anyMatch(row -> ((CoinDirectData) row).getCpiArray() == null));
        ArrayList<CouponDetail> coupons = new ArrayList<>();
        new AdApi().loadCoupons("cpp", coupons, ads);
        await(() -> !coupons.isEmpty());
        assertEquals("Corner Cafe", coupons.get(0).getCompanyName());
    }
}
