/*
 * Screen that runs a content search when the keyboard's search action is pressed. Each search
 * clears the shared results list, binds a new ContentListAdapter to it and passes the same list to
 * ContentsService.loadContents. The callback then either adds a header showing the quoted query
 * and count or shows the no-match view. Pressing the action with empty text clears the list and
 * shows the no-match view.
 */
package com.zaldador.cocoin.fragment.contents;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.ContentListAdapter;
import com.zaldador.cocoin.api.ContentsService;
import com.zaldador.cocoin.model.AdData;

import java.util.ArrayList;

public class SearchActivity extends Activity {
    private String query;
    private ContentListAdapter adapter;
    private ListView resultList;
    private EditText searchInput;
    private LinearLayout noMatchingView;
    private ContentsService searcher;
    private TextView searchLabel;
    /**
     * Both the adapter and loadContents get this list, so notifyDataSetChanged in onLoaded
     * displays whatever the loader put here; onLoaded decides by this list's size, not by its
     * adDataList argument.
     */
    private ArrayList<AdData> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searcher = new ContentsService();

        searchInput = (EditText) findViewById(R.id.editText);

        // The keyboard's action key then reports IME_ACTION_SEARCH, the only action id the
        // listener below handles.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        noMatchingView = (LinearLayout) findViewById(R.id.search_no_matching);
        searchLabel = (TextView) findViewById(R.id.searchText);

        resultList = (ListView) findViewById(R.id.search_matching);
        // Inflated once and reused for every search, so it must be detached before it is added
        // again.
        final View headerView = getLayoutInflater().inflate(
                R.layout.search_result_layout, null, false);

        resultList.setDivider(null);
        noMatchingView.setVisibility(View.GONE);

        ImageView clearButton = (ImageView) findViewById(R.id.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                searchInput.setText("");
            }
        });

        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Removing the header first keeps one search's header from staying in place or
                // being added twice in the next search.
                resultList.removeHeaderView(headerView);
                if (v.getText().length() > 0) {
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_SEARCH:
                            searchLabel.setText(v.getText());
                            query = v.getText().toString();
                            results.clear();
                            // A fresh adapter per search carries the current query; it wraps the
                            // same results list that was just cleared.
                            adapter = new ContentListAdapter(
                                    getApplicationContext(), results, query, true);
                            resultList.setAdapter(adapter);
                            searcher.loadContents(results, query, new ContentsService.ContentsCallback() {
                                @Override public void onLoaded(
                                        ArrayList<AdData> adDataList, String resultsCount) {
                                    // For example, a query with no hits leaves results empty, so
                                    // only the no-match view is shown and no header is added.
                                    if (results.size() > 0) {
                                        TextView label = (TextView) headerView.findViewById(R.id.search_text);
                                        TextView count = (TextView) headerView.findViewById(R.id.resultCount);
                                        label.setText(String.format("'%s'", query));
                                        count.setText(resultsCount);
                                        // The header is added after setAdapter, once the load
                                        // callback has run.
                                        resultList.addHeaderView(headerView);
                                        noMatchingView.setVisibility(View.GONE);
                                    } else {
                                        noMatchingView.setVisibility(View.VISIBLE);
                                    }

                                    adapter.notifyDataSetChanged();
                                }

                                @Override public void onError(String message) {
                                }
                            });

                            break;
                        default:
                            // Other action ids return false, leaving the event to the system's
                            // default handling.
                            return false;
                    }
                } else {
                    // Empty input acts as a reset: any earlier results disappear and the no-match
                    // view is shown.
                    results.clear();
                    // No adapter is set before the first search.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    searchInput.setText("");
                    noMatchingView.setVisibility(View.VISIBLE);
                }

                // Returning true marks the action as handled, so the system does not process it
                // further.
                return true;
            }
        });
    }
}
