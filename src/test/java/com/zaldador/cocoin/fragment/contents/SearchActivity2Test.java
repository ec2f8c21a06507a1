/*
 * Runs searches on SearchActivity2 for a signed-in user. A known phrase lists its one match
 * between a header and a footer and opens it in WebViewer. An unknown word leaves only the footer
 * and shows the no-match view.
 */
package com.zaldador.cocoin.fragment.contents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.view.WebViewer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchActivity2Test extends ServerTest {

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aWordListsMatchesUnderTheHeaderAndOpensThemAnUnknownWordShowsNoMatch() throws Exception {
        signIn("jcont-search1");
        SearchActivity2 screen = Robolectric.buildActivity(SearchActivity2.class).setup().visible().get();
        EditText input = screen.findViewById(R.id.editText);
        ListView list = screen.findViewById(R.id.search_matching);
        View noMatch = screen.findViewById(R.id.search_no_matching);
        input.setText("this spring");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // result header, one row, footer
        await(() -> list.getCount() == 3);
        // One more idle lays the rows out, so the children read below exist with their texts set.
        shadowOf(Looper.getMainLooper()).idle();
        // The header repeats the searched words in quotes and shows the number of matches.
        assertEquals("'this spring'", text(list.getChildAt(0), R.id.search_text));
        assertEquals("1", text(list.getChildAt(0), R.id.resultCount));
        assertEquals(View.GONE, noMatch.getVisibility());
        assertEquals("New phones this spring", text(list.getChildAt(1), R.id.title1));

        list.getChildAt(1).findViewById(R.id.item1).performClick();
        // The click only records the intent it starts, so the WebViewer is built from that intent.
        // The URL it loads ends in the matched content's id.
        WebViewer web = Robolectric.buildActivity(WebViewer.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("https://example.com/contents/301", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        input.setText("zzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> noMatch.getVisibility() == View.VISIBLE);
        // only the footer is left
        assertEquals(1, list.getCount());
    }
}
