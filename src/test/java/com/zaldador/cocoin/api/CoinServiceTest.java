package com.zaldador.cocoin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldador.cocoin.c.model.ScheduleLog;
import com.zaldador.cocoin.model.BookInfo;
import com.zaldador.cocoin.model.CouponItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

public class CoinServiceTest extends ServerTest {
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    private final CoinService.ActionCallback action = new CoinService.ActionCallback() {
        public void onResult(boolean result) { heard.add(result); }
        public void onError(String message) { heard.add(message); }
    };

    private final CoinService.CoinCallback coin = new CoinService.CoinCallback() {
        public void onCoinLoaded(BookInfo info) { heard.add(info); }
        public void onError(String message) { heard.add(message); }
    };

    @Test
    public void lockScreenLogsUnlockPaysAndACouponUnlocksIntoTheBox() throws Exception {
        signIn("coin1");
        ArrayList<ScheduleLog> logs = new ArrayList<>();
        logs.add(new ScheduleLog("contents", 101, 0, "exposeLogs"));
        logs.add(new ScheduleLog("contents", 101, 0, "unlockLogs"));
        logs.add(new ScheduleLog("cpc", 0, 1, "landingLogs"));
        new CoinService().postActivityLogs(logs, action);
        await(() -> heard.size() == 1);
        assertEquals(true, heard.get(0));
        // the logs carry no coins: the unlock and the landing pay through coin/activity
        new CoinService().postUnlockActivity("contents", "101", "0", true, action);
        new CoinService().postUnlockActivity("cpc", "null", "1", false, action);
        await(() -> heard.size() == 3);
        new CoinService().loadCoin(coin);
        await(() -> heard.size() == 4);
        // unlocking content 101 pays 1, landing on cpc ad 1 pays 3
        assertEquals("4", ((BookInfo) heard.get(3)).getTitle());

        new CoinService().postUnlockActivity("cpp", "null", "6", false, action);
        await(() -> heard.size() == 5);
        new CoinService().postUnlockActivity("cpp", "null", "6", false, action);
        await(() -> heard.size() == 6);
        assertEquals(List.of(true, false), heard.subList(4, 6));

        ArrayList<CouponItem> free = new ArrayList<>();
        CouponService.CouponListCallback list = new CouponService.CouponListCallback() {
            public void onLoaded(ArrayList<CouponItem> response) { heard.add("loaded"); }
            public void onLoadedPage(ArrayList<CouponItem> response, boolean more) { }
            public void onError(String message) { heard.add(message); }
        };
        new CouponService().loadFreeCoupons(free, 15, 0, list);
        await(() -> heard.size() == 7);
        assertEquals(1, free.size());
        new CouponService().loadFreeCouponDetail(free.get(0).getId(), new CouponService.CouponDetailCallback() {
            public void onLoaded(ArrayList<String> response) { heard.add(response.get(3)); }
            public void onError(String message) { heard.add(message); }
        });
        await(() -> heard.size() == 8);
        assertEquals("Corner Cafe", heard.get(7));
        new CouponService().deleteFreeCoupon(free.get(0).getId(), new CouponService.CouponActionCallback() {
            public void onResult(boolean result) { heard.add(result); }
            public void onError(String message) { heard.add(message); }
        });
        await(() -> heard.size() == 9);
        free.clear();
        new CouponService().loadFreeCoupons(free, 15, 0, list);
        await(() -> heard.size() == 10);
        assertTrue(free.isEmpty());
    }

    @Test
    public void missionsAttendanceAndRecommendation() throws Exception {
        signIn("coin2");
        new MissionApi().fetchMissions((error, code, response) -> heard.add(response));
        await(() -> heard.size() == 1);
        JSONArray rows = ((JSONObject) heard.get(0)).getJSONArray("rows");
        JSONObject attendance = null;
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("code_type").contains("007001")) {
                attendance = rows.getJSONObject(i);
            }
        }
        JSONObject body = new JSONObject().put("mission_id", attendance.getInt("id")).put("code_type", "007001");
        new MissionApi().postAttendance(body, (error, code, response) -> heard.add(code));
        await(() -> heard.size() == 2);
        new MissionApi().postAttendance(body, (error, code, response) -> heard.add(code));
        await(() -> heard.size() == 3);
        assertEquals(List.of(201, 208), heard.subList(1, 3));

        // coin3 enters coin2's id once
        String coin2Id = server.cocoinId("coin2");
        signIn("coin3");
        for (int i = 0; i < 2; i++) {
            new RecommendApi().requestRecommendation(coin2Id, (error, json) -> {
                heard.add(error == null);
                return Unit.INSTANCE;
            });
            int size = 4 + i;
            await(() -> heard.size() == size);
        }
        assertEquals(List.of(true, false), heard.subList(3, 5));
    }
}
