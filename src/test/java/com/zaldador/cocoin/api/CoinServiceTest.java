/*
 * Posts coin activities and logs through CoinService for signed-in users, then checks each result
 * callback and the balance read back from loadCoin. Both callbacks append to heard, and every step
 * waits for exactly one more entry before the next starts, which keeps each answer at a known
 * index.
 */
package com.zaldador.cocoin.api;

import static org.junit.Assert.assertEquals;

import com.zaldador.cocoin.c.model.ScheduleLog;
import com.zaldador.cocoin.model.BookInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
    public void failedActivityPostsReachTheCallback() throws Exception {
        signIn("j23-coin1");
        // Under failure mode 0 and then mode 500, each post must end in onError, giving three
        // error strings in all.
        server.fail(0);
        new CoinService().postActivity("cpi", "1", "1", false, action);
        new CoinService().postUnlockActivity("contents", "101", "0", true, action);
        await(() -> heard.size() == 2);
        server.fail(500);
        new CoinService().postUnlockActivity("contents", "101", "0", true, action);
        await(() -> heard.size() == 3);
        assertEquals(List.of("error", "error", "error"), heard);
    }

    @Test
    public void lockScreenLogsUnlockPaysAndACouponUnlocksOnce() throws Exception {
        signIn("coin1");
        ArrayList<ScheduleLog> logs = new ArrayList<>();
        logs.add(new ScheduleLog("contents", 101, 0, "exposeLogs"));
        logs.add(new ScheduleLog("contents", 101, 0, "unlockLogs"));
        logs.add(new ScheduleLog("cpc", 0, 1, "landingLogs"));
        // One post carries all three logs and answers once, with true.
        new CoinService().postActivityLogs(logs, action);
        await(() -> heard.size() == 1);
        assertEquals(true, heard.get(0));
        // the logs carry no coins: the unlock and the landing pay through coin/activity
        new CoinService().postUnlockActivity("contents", "101", "0", true, action);
        new CoinService().postUnlockActivity("cpc", "null", "1", false, action);
        await(() -> heard.size() == 3);
        // Only the two payouts of 1 and 3 add up to the string 4 read here, so the new account
        // held no coins before them.
        new CoinService().loadCoin(coin);
        await(() -> heard.size() == 4);
        // unlocking content 101 pays 1, landing on cpc ad 1 pays 3
        assertEquals("4", ((BookInfo) heard.get(3)).getCoin());

        // The same cpp coupon is posted twice: the first unlock answers true and the repeat false.
        // These are indexes 4 and 5, after the log, the two unlocks and the balance.
        new CoinService().postUnlockActivity("cpp", "null", "6", false, action);
        await(() -> heard.size() == 5);
        new CoinService().postUnlockActivity("cpp", "null", "6", false, action);
        await(() -> heard.size() == 6);
        assertEquals(List.of(true, false), heard.subList(4, 6));
    }
}
