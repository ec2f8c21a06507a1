/*
 * Loads one event's detail, then the event list under two server failure modes, and checks what
 * EventCallback records. The callback keeps only the title of a loaded event, so a detail load
 * adds a single string.
 */
package com.zaldador.cocoin.api;

import static org.junit.Assert.assertEquals;

import com.zaldador.cocoin.model.CommentItem;
import com.zaldador.cocoin.model.EventItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventApiTest extends ServerTest {
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    private final EventApi.EventCallback event = new EventApi.EventCallback() {
        public void onError(String msg) { heard.add(msg); }
        public void onListLoaded(ArrayList<EventItem> list) { heard.add(list); }
        public void onEventLoaded(String imageKey, String title, String participants, String startDate, String endDate,
                                  String description, ArrayList<CommentItem> comments) { heard.add(title); }
    };

    @Test
    public void anEventWithNoRepliesLoadsAndAFailedListReportsTheError() throws Exception {
        signIn("j23-event1");
        // event 3 is closed, so it takes no replies
        new EventApi().fetchEventDetail(3, 0, new ArrayList<>(), event);
        await(() -> heard.size() >= 1);
        assertEquals(List.of("New year greetings"), heard);
        // Each list load fails, first under mode 500 and then under mode 0, and must add exactly
        // one error string, at indexes 1 and 2.
        server.fail(500);
        new EventApi().fetchEventList(new ArrayList<>(), 0, event);
        await(() -> heard.size() >= 2);
        server.fail(0);
        new EventApi().fetchEventList(new ArrayList<>(), 0, event);
        await(() -> heard.size() >= 3);
        assertEquals(List.of("error", "error"), heard.subList(1, 3));
    }
}
