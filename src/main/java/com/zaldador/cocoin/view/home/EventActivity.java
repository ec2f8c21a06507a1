/*
 * The events and replies live in two lists handed to EventApi; nothing is added to them here, and
 * the callbacks only notify the adapters. Each list pages on its own: a scroll listener records
 * whether the last row is visible, and when scrolling stops there, the page counter goes up and
 * the load repeats until an error sets that list's end flag. Tapping an event resets reply paging,
 * loads its detail and swaps the list for the detail panel, and posting a reply reloads the detail
 * from page 0.
 */
package com.zaldador.cocoin.view.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.CommentAdapter;
import com.zaldador.cocoin.adapters.EventAdapter;
import com.zaldador.cocoin.api.EventApi;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.CommentItem;
import com.zaldador.cocoin.model.EventItem;

import java.util.ArrayList;

/**
 * Event board. The paged event list opens an event's detail with its replies, where the user can
 * post a reply. Back from the detail returns to the list.
 */
public class EventActivity extends AppCompatActivity {
    /**
     * This is the backing list of eventAdapter; the item click reads event ids from it by
     * position.
     */
    private ArrayList<EventItem> events = new ArrayList<>();
    /**
     * This is the backing list of commentAdapter; it is passed to fetchEventDetail and cleared
     * when the detail is left.
     */
    private ArrayList<CommentItem> comments = new ArrayList<>();
    private EventAdapter eventAdapter;
    private CommentAdapter commentAdapter;
    private EventApi eventApi;
    private ListView eventList;
    private LinearLayout detail;
    private ImageView eventImage;
    private TextView eventTitle, eventAttendCount, eventDueDate, eventContents;
    private EditText replyEdit;
    /** The event shown in the detail; replies go to it. */
    private int eventId;
    /**
     * The zero-based event page; it goes up by one before each further load and never goes down.
     */
    private int page = 0;
    /**
     * This is true while the last event row is visible, and it is recomputed on every scroll
     * callback.
     */
    private boolean atBottom = false;
    /** Set by the first error (an empty page included), which ends paging. */
    private boolean reachedEnd = false;
    /** The reply pages of the shown event, paged as the events are. */
    private int replyPage = 0;
    /**
     * These are the reply-list versions of atBottom and reachedEnd; repliesEnded goes back to
     * false when an event is opened and after a reply is posted.
     */
    private boolean repliesAtBottom = false;
    private boolean repliesEnded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        eventApi = new EventApi();

        // A screen view is reported each time the activity is created.
        Tracker tracker = AnalyticsApplication.getTracker();
        tracker.setScreenName("EventActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        ((TextView) findViewById(R.id.title)).setTypeface(AnalyticsApplication.typeface);
        // The toolbar back button goes through onBackPressed too, so it closes the detail first
        // instead of finishing.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The detail reuses the event row ids, so its views are looked up inside it.
        detail = (LinearLayout) findViewById(R.id.detail);
        eventImage = (ImageView) detail.findViewById(R.id.eventImage);
        eventTitle = (TextView) detail.findViewById(R.id.eventTitle);
        eventTitle.setTypeface(AnalyticsApplication.typeface);
        eventAttendCount = (TextView) detail.findViewById(R.id.eventAttendCount);
        eventDueDate = (TextView) detail.findViewById(R.id.eventDueDate);
        // These two views are looked up from the activity root rather than from inside detail.
        eventContents = (TextView) findViewById(R.id.eventContents);
        replyEdit = (EditText) findViewById(R.id.replyEdit);

        commentAdapter = new CommentAdapter(getLayoutInflater(), comments);
        ((ListView) findViewById(R.id.commentList)).setAdapter(commentAdapter);
        ((ListView) findViewById(R.id.commentList)).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next reply page loads only when scrolling stops at the bottom. For example,
                // with 20 rows loaded, firstVisibleItem 12 and 8 visible gives 20 >= 20, so a
                // fling that stops there requests the next page.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && repliesAtBottom && !repliesEnded) {
                    // The counter goes up before the load, so the request asks for the page after
                    // the last one shown; if the load errors, it stays advanced and repliesEnded
                    // stops any further request.
                    replyPage++;
                    loadDetail();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The check totalItemCount > 0 keeps an empty list from counting as the bottom,
                // since 0 + 0 >= 0 would otherwise be true.
                repliesAtBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });

        eventList = (ListView) findViewById(R.id.listview);
        eventAdapter = new EventAdapter(getLayoutInflater(), events);
        eventList.setAdapter(eventAdapter);
        // The first page is requested before the scroll listener is attached; the listener only
        // decides when later pages load.
        loadEvents();

        eventList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This is the same idle-at-bottom rule as for the replies, applied to the event
                // pages.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom && !reachedEnd) {
                    page++;
                    loadEvents();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The same empty-list guard as in the reply listener applies here.
                atBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });

        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read from events by list position and kept for loading the detail and
                // posting replies.
                eventId = events.get(position).getId();
                // Reply paging restarts for the newly opened event, so an end reached on an
                // earlier event does not block this one.
                replyPage = 0;
                repliesEnded = false;
                // The detail is requested before the panel is shown; its views fill in once
                // onEventLoaded arrives.
                loadDetail();
                eventList.setVisibility(View.GONE);
                detail.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, to the event last opened.
                eventApi.postEventReply(eventId, replyEdit.getText().toString(), new EventApi.ReplyCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        // isSuccess is not checked, so the field is cleared and the detail
                        // reloaded for either value.
                        replyEdit.setText("");
                        // Reloads the detail from its first page so the new reply and participant
                        // count show.
                        replyPage = 0;
                        repliesEnded = false;
                        loadDetail();
                    }

                    @Override
                    public void onError(String msg) {
                        // On error, the typed text stays in the field, so the user can send it
                        // again.
                        Toast.makeText(EventActivity.this, getString(R.string.event_reply_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Appends the current page to the list.
     */
    private void loadEvents() {
        // The callback's list argument is not used; notifying is enough because events is the very
        // list the adapter reads.
        eventApi.fetchEventList(events, page, new EventApi.EventCallback() {
            @Override
            public void onError(String msg) {
                // Any error stops event paging for the rest of the activity's life, since nothing
                // sets reachedEnd back to false.
                reachedEnd = true;
            }

            @Override
            public void onListLoaded(ArrayList<EventItem> list) {
                eventAdapter.notifyDataSetChanged();
            }

            // A list load has no detail to show, so this is left empty.
            @Override
            public void onEventLoaded(String imageKey, String title, String participants, String create_at, String expired_at, String description, ArrayList<CommentItem> comments) {
            }
        });
    }

    /**
     * Shows the event and its replies up to the current page, newest first. Page 0 replaces the
     * replies; an error (an empty page included) ends paging.
     */
    private void loadDetail() {
        eventApi.fetchEventDetail(eventId, replyPage, comments, new EventApi.EventCallback() {
            @Override
            public void onError(String msg) {
                // Only the reply end flag is set; event paging is unaffected, and opening an event
                // or posting a reply clears the flag again.
                repliesEnded = true;
            }

            // A detail load has no event list to show, so this is left empty.
            @Override
            public void onListLoaded(ArrayList<EventItem> list) {
            }

            @Override
            public void onEventLoaded(String imageKey, String title, String participants, String create_at, String expired_at, String description, ArrayList<CommentItem> list) {
                // The URL is the eventImageUrl string with imageKey appended directly.
                // DiskCacheStrategy.ALL caches both the source and the resized image, so reopening
                // the same event reuses them.
                Glide.with(EventActivity.this)
                        .load(getString(R.string.eventImageUrl) + imageKey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(eventImage);
                eventTitle.setText(title);
                // The prefix and count are joined with no space between them; for example,
                // participants "35" appears directly after the event_attend text.
                eventAttendCount.setText(String.format("%s%s", getString(R.string.event_attend), participants));
                // Shows the period as the start, a tilde and the end; for example, start S and end
                // E appear as "S ~ E".
                eventDueDate.setText(String.format("%s ~ %s", create_at, expired_at));
                eventContents.setText(description);
                // The adapter is notified after the detail fields are set; by then comments
                // already holds the new page, since the adapter reads that same list.
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (detail.getVisibility() == View.VISIBLE) {
            detail.setVisibility(View.GONE);
            eventList.setVisibility(View.VISIBLE);
            // The replies are cleared so the next event's detail does not briefly show this
            // event's; eventId and replyPage keep their values until the next tap resets them.
            comments.clear();
            commentAdapter.notifyDataSetChanged();
        } else {
            // From the event list, back closes the activity.
            finish();
        }
    }
}
