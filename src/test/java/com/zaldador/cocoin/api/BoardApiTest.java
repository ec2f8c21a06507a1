/*
 * Loads a FAQ page and a notice page from offset 15 for a board account and expects each to report
 * only onError.
 */
package com.zaldador.cocoin.api;

import static org.junit.Assert.assertEquals;

import com.zaldador.cocoin.model.RewardItem;
import com.zaldador.cocoin.model.Token;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BoardApiTest extends ServerTest {
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    private final BoardApi.BoardListener board = new BoardApi.BoardListener() {
        public void onLoaded(ArrayList<Token> dataArray, ArrayList<RewardItem> contentsArray) { heard.add(dataArray); }
        public void onError(String message) { heard.add(message); }
    };

    @Test
    public void aPagePastTheEndGivesOnlyTheError() throws Exception {
        signIn("j23-board1");
        new BoardApi().loadFaqs(15, board);
        await(() -> heard.size() >= 1);
        new BoardApi().loadNotices(15, board);
        await(() -> heard.size() >= 2);
        // Comparing the whole list rather than its size fails if either loader also added a list
        // through onLoaded.
        assertEquals(List.of("error", "error"), heard);
    }
}
