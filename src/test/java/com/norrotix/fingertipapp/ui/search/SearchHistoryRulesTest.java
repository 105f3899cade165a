/*
 * Checks the keyword history kept under the "history-keyword" cache key: it holds at most twenty
 * words, newest first, a re-added word moves to the front instead of appearing twice, and a
 * deleted word leaves the list.
 */
package com.norrotix.fingertipapp.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalvenix.webservice.search.model.SuggestWord;
import com.norrotix.fingertipapp.utils.HistoryCacheUtils;

import java.util.List;

import org.junit.Test;

import testsupport.AppTest;

/** The rules of the keyword history the search screens keep in the cache. */
public class SearchHistoryRulesTest extends AppTest {

	/**
	 * Only the text is set, the one field these history checks read back.
	 */
	private static SuggestWord word(String text) {
		SuggestWord w = new SuggestWord();
		w.setWord(text);
		return w;
	}

	@Test
	public void keepsTwentyNewestFirstEachWordOnce() {
		for (int i = 1; i <= 22; i++) {
			HistoryCacheUtils.addToHistory(word("w" + i), "history-keyword", false);
		}
		// After the 22 adds the list runs from w22 down to w3, since w1 and w2 fell past the cap
		// of twenty; re-adding w5 lifts it to index 0, so w22 moves to 1 and w3 stays last at 19.
		HistoryCacheUtils.addToHistory(word("w5"), "history-keyword", false);
		List<SuggestWord> list = HistoryCacheUtils.getHistoryList(SuggestWord.class, "history-keyword");
		assertEquals(20, list.size());
		assertEquals("w5", list.get(0).getWord());
		assertEquals("w22", list.get(1).getWord());
		assertEquals("w3", list.get(19).getWord());
		assertEquals(1, list.stream().filter(w -> w.getWord().equals("w5")).count());
		assertFalse(list.contains(word("w2")));

		HistoryCacheUtils.deleteHistory(word("w22"), "history-keyword");
		list = HistoryCacheUtils.getHistoryList(SuggestWord.class, "history-keyword");
		assertEquals(19, list.size());
		assertFalse(list.contains(word("w22")));
	}
}
