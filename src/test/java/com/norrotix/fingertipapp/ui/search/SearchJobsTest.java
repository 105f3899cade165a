/*
 * Drives the search tab of HomeActivity and SearchActivity through clicks, waiting with Host.until
 * for text to appear and checking what is shown against the server's tables and its hot-word
 * answer. openSearchTab must run first in each test, because it sets the home and root fields that
 * the view lookups and childBackStack use. The history is read straight from the cache, and the
 * child back stack of SearchFragment is read to check what Back pops. The tests cover the category
 * tree, keyword search including an empty query, history order and clearing, hot words and their
 * ranking, and Back.
 */
package com.norrotix.fingertipapp.ui.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.tap;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvenix.webservice.search.model.SuggestWord;
import com.handmark.pulltorefresh.library.PullToRefreshMultiColumnListView;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity;
import com.norrotix.fingertipapp.utils.HistoryCacheUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;
import testsupport.Host;
import testsupport.Screens;

/** The search tab and SearchActivity: categories, keyword search, history, hot words and Back. */
public class SearchJobsTest extends AppTest {

	/**
	 * Set by openSearchTab; null in a test that has not called it.
	 */
	private HomeActivity home;
	private View root;

	/** Starts the app and opens the search tab with its root categories loaded. */
	private SearchBar openSearchTab() {
		home = Launcher.start();
		root = home.getWindow().getDecorView();
		home.findViewById(R.id.search_tab).performClick();
		// T恤 is a third-level child in the first root's pane, so seeing it means both the roots
		// and that pane have loaded.
		Host.until(() -> Launcher.texts(root).contains("T恤"));
		return (SearchBar) root.findViewById(R.id.search_bar);
	}

	/** A tap on the keyword field: the first one focuses it, later ones (it keeps focus) click it. */
	private static void tapField(SearchBar bar) {
		// A focus request on a field that already has focus changes nothing, so a later tap has to
		// be a click to reach the field's click handling.
		if (bar.getKeywordInputEdit().hasFocus()) {
			bar.getKeywordInputEdit().performClick();
		} else {
			bar.getKeywordInputEdit().requestFocus();
		}
		// Runs the fragment work that the focus or click queued, so the history list is on screen
		// when the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The screen argument is the view to poll: root for the tab, a SearchActivity's decor view for
	 * its own bar; the call returns once expected is shown there.
	 */
	private static void search(SearchBar bar, String keyword, final View screen, final String expected) {
		bar.getKeywordInputEdit().setText(keyword);
		bar.getSearchButton().performClick();
		Host.until(() -> Launcher.texts(screen).contains(expected));
	}

	private static List<String> words(List<SuggestWord> list) {
		List<String> words = new ArrayList<String>();
		for (SuggestWord w : list) {
			words.add(w.getWord());
		}
		return words;
	}

	/**
	 * Reads the cache itself, so callers check what was stored rather than what a list happens to
	 * show.
	 */
	private static List<String> history() {
		return words(HistoryCacheUtils.<SuggestWord>getHistoryList(SuggestWord.class, "history-keyword"));
	}

	/** The hot words the server answers now: its searches, most searched first. */
	static List<String> serverHotWords() throws Exception {
		// A plain GET on the server's hot-word endpoint, read whole, decoded as UTF-8 and parsed
		// as SuggestWord JSON; the words keep the server's order.
		try (InputStream in = new URL(Host.server().url() + "/search/suggestWords").openStream()) {
			return words(JSON.parseArray(new String(in.readAllBytes(), "UTF-8"), SuggestWord.class));
		}
	}

	private List<String> childBackStack() {
		// Entries are listed bottom first, and the tests compare their names with the fragments'
		// TAG constants.
		FragmentManager fm = home.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG).getChildFragmentManager();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			names.add(fm.getBackStackEntryAt(i).getName());
		}
		return names;
	}

	private static int focusColour(ListView roots, int row) {
		// Only the focused root's marker is a ColorDrawable; on another row this cast throws,
		// which is why the unfocused row is checked with instanceof instead.
		return ((ColorDrawable) roots.getChildAt(row).findViewById(R.id.category_focus).getBackground()).getColor();
	}

	@Test
	public void categoriesShowRootsChildrenAndALeafsItems() {
		openSearchTab();
		final ListView roots = (ListView) root.findViewById(R.id.listview);
		final View pane = root.findViewById(R.id.sub_category_frame);
		assertEquals(Arrays.asList("女装", "男装", "母婴", "家居"), Launcher.texts(roots));
		// The first root is selected on open: its marker and its name use #E8541E, while the next
		// root's name stays #333333.
		assertEquals(Color.parseColor("#E8541E"), focusColour(roots, 0));
		assertEquals(Color.parseColor("#E8541E"), ((TextView) roots.getChildAt(0).findViewById(R.id.category_name)).getCurrentTextColor());
		assertEquals(Color.parseColor("#333333"), ((TextView) roots.getChildAt(1).findViewById(R.id.category_name)).getCurrentTextColor());
		// 女装 has a third level: each child is a row with a grid of its own children.
		assertEquals(Arrays.asList("上衣", "T恤", "衬衫", "裙子", "连衣裙"), Launcher.texts(pane));
		tap(pane, "T恤");
		// getNextStartedActivity removes the intent it returns, so the following call sees only
		// the one started by the 连衣裙 tap.
		Intent leaf = shadowOf(home).getNextStartedActivity();
		assertEquals(111L, leaf.getLongExtra(ConstDef.INTENT_EXTRA_CID, 0));
		tap(pane, "连衣裙");
		assertEquals(121L, shadowOf(home).getNextStartedActivity().getLongExtra(ConstDef.INTENT_EXTRA_CID, 0));

		tap(roots, "男装");
		Host.until(() -> Launcher.texts(pane).equals(Arrays.asList("裤子", "外套")));
		// Selecting 男装 gives its marker #3D8FD9, not the first root's colour, and takes the marker
		// off 女装.
		assertEquals(Color.parseColor("#3D8FD9"), focusColour(roots, 1));
		assertFalse(roots.getChildAt(0).findViewById(R.id.category_focus).getBackground() instanceof ColorDrawable);
		tap(pane, "裤子");
		SearchActivity results = Screens.next(home, SearchActivity.class);
		final View screen = results.getWindow().getDecorView();
		Host.until(() -> Launcher.texts(screen).contains("共1条"));
		// A second-level leaf opens SearchActivity with the leaf's name typed into the bar as the
		// keyword.
		assertEquals("裤子", results.getSearchBar().getKeywordInputEdit().getText().toString());
		// Picks the stored item whose catId is 21 and checks that its title is among the results.
		JSONObject stored = (JSONObject) Host.server().table("items").stream().filter(i -> ((JSONObject) i).getIntValue("catId") == 21).findFirst().get();
		assertTrue(Launcher.texts(screen).contains(stored.getString("title")));

		// 家居 has a leaf too, with its items
		tap(roots, "家居");
		Host.until(() -> Launcher.texts(pane).equals(Arrays.asList("家居日用")));
		tap(pane, "家居日用");
		final View items = Screens.next(home, SearchActivity.class).getWindow().getDecorView();
		Host.until(() -> Launcher.texts(items).contains("陶瓷马克杯"));
	}

	@Test
	public void keywordSearchShowsItemsAndOpensThePreview() throws Exception {
		SearchBar bar = openSearchTab();
		tapField(bar);
		assertEquals(View.GONE, home.findViewById(R.id.page_toolbar).getVisibility());
		// An empty field shows a toast, starts an animation on the bar and pushes no result
		// fragment.
		bar.getSearchButton().performClick();
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		assertNotNull(bar.getAnimation());
		assertFalse(childBackStack().contains(SearchResultFragment.TAG));

		search(bar, "牛仔", root, "休闲牛仔裤");
		assertTrue(Launcher.texts(root).contains("共1条"));
		// The search is counted on the server, so the keyword turns up among its hot words.
		assertTrue(serverHotWords().contains("牛仔"));
		tap(root, "休闲牛仔裤");
		Intent preview = shadowOf(home).getNextStartedActivity();
		assertEquals(OfferPreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The preview receives the ids of the results, here only the single match with id 4.
		assertArrayEquals(new long[] {4}, preview.getLongArrayExtra(ConstDef.INTENT_EXTRA_IDS));
	}

	@Test
	public void historyKeepsSearchesNewestFirstAndSearchesAgain() {
		SearchBar bar = openSearchTab();
		tapField(bar);
		search(bar, "积木", root, "益智积木玩具");
		// Back after each search returns to the categories, so the next tapField opens the history
		// afresh.
		bar.getBackButton().performClick();
		tapField(bar);
		search(bar, "奶粉", root, "婴儿配方奶粉 900g");
		bar.getBackButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", bar.getKeywordInputEdit().getText().toString());

		tapField(bar);
		final ListView list = (ListView) root.findViewById(R.id.search_keyword_list);
		// Newest search first, with the clear row last.
		assertEquals(Arrays.asList("奶粉", "积木", "清空搜索历史"), Launcher.texts(list));
		assertEquals(Arrays.asList("奶粉", "积木"), history());
		// The edit button only copies the row's word into the field; no search runs.
		list.getChildAt(1).findViewById(R.id.edit_button).performClick();
		assertEquals("积木", bar.getKeywordInputEdit().getText().toString());
		bar.getKeywordInputEdit().setText("");
		// Tapping the row itself searches again, refills the field and moves 积木 to the front of
		// the history.
		tap(list, "积木");
		Host.until(() -> Launcher.texts(root).contains("益智积木玩具"));
		assertEquals("积木", bar.getKeywordInputEdit().getText().toString());
		assertEquals(Arrays.asList("积木", "奶粉"), history());

		bar.getBackButton().performClick();
		tapField(bar);
		final ListView again = (ListView) root.findViewById(R.id.search_keyword_list);
		assertEquals(Arrays.asList("积木", "奶粉", "清空搜索历史"), Launcher.texts(again));
		tap(again, "清空搜索历史");
		assertEquals(0, again.getAdapter().getCount());
		assertEquals(new ArrayList<String>(), history());
	}

	@Test
	public void hotWordsShowWhenTheBarIsClearedAndSearch() throws Exception {
		openSearchTab();
		final ListView roots = (ListView) root.findViewById(R.id.listview);
		tap(roots, "男装");
		Host.until(() -> Launcher.texts(root.findViewById(R.id.sub_category_frame)).contains("裤子"));
		tap(root.findViewById(R.id.sub_category_frame), "裤子");
		final SearchActivity activity = Screens.next(home, SearchActivity.class);
		final View screen = activity.getWindow().getDecorView();
		Host.until(() -> Launcher.texts(screen).contains("休闲牛仔裤"));

		// Clearing the keyword on SearchActivity shows HotKeywordsFragment; the wait covers both
		// the fragment being added and its count line being filled in.
		activity.getSearchBar().findViewById(R.id.search_bar_clearkeywords_imagebutton).performClick();
		Host.until(() -> activity.getSupportFragmentManager().findFragmentByTag(HotKeywordsFragment.TAG) != null
				&& Launcher.texts(activity.getSupportFragmentManager().findFragmentByTag(HotKeywordsFragment.TAG).getView()).toString().contains("个热门搜索"));
		final View hot = activity.getSupportFragmentManager().findFragmentByTag(HotKeywordsFragment.TAG).getView();
		List<String> words = serverHotWords();
		List<String> shown = new ArrayList<String>(words);
		// The server's words appear in its order, followed by one line with their count.
		shown.add("共" + words.size() + "个热门搜索");
		assertEquals(shown, Launcher.texts(hot));

		assertTrue(words.contains("奶粉"));
		tap(hot, "奶粉");
		Host.until(() -> Launcher.texts(screen).contains("婴儿配方奶粉 900g"));
		assertEquals("奶粉", activity.getSearchBar().getKeywordInputEdit().getText().toString());
		// A search started from a hot word is written to the front of the history too.
		assertEquals("奶粉", history().get(0));
		// Back from these results returns to the hot words rather than leaving the activity.
		activity.onBackPressed();
		assertFalse(Launcher.texts(screen).contains("婴儿配方奶粉 900g"));
		assertTrue(Launcher.texts(hot).contains("奶粉"));

		// a search scrolled to its next page counts once: it stays behind the word searched once before it
		for (int i = 1; i <= 21; i++) {
			// Each added row starts from the item with id 16 and gets a numbered title, giving 21
			// matches so the results need a second page.
			Host.add("items", Host.row("items", "id", 16).fluentPut("title", "特价水杯" + i));
		}
		// One direct search for 马克杯 with no session gives it a single count on the server to rank
		// against.
		Host.call(null, "/item/search", new JSONObject().fluentPut("keyword", "马克杯"));
		search(activity.getSearchBar(), "特价水杯", screen, "特价水杯1");
		final PullToRefreshMultiColumnListView results = (PullToRefreshMultiColumnListView) activity.getSupportFragmentManager()
				.findFragmentByTag(SearchResultFragment.TAG).getView().findViewById(R.id.waterfall_list);
		Host.until(() -> {
			// The scroll repeats on every poll so the list reaches its end and asks for the next
			// page; the wait ends when the total line shows 21.
			results.getRefreshableView().scrollTo(0, 100000);
			return Launcher.texts(screen).contains("共21条");
		});
		words = serverHotWords();
		// The ranking must place 特价水杯 directly after 马克杯.
		assertEquals(words.indexOf("马克杯") + 1, words.indexOf("特价水杯"));
	}

	@Test
	public void backReturnsToTheScreenBefore() {
		SearchBar bar = openSearchTab();
		View title = root.findViewById(R.id.title);
		tapField(bar);
		// Focusing the field pushes HistoryKeywordsFragment above CategoryFragment, hides the
		// title and shows the bar's back button.
		assertEquals(Arrays.asList(CategoryFragment.TAG, HistoryKeywordsFragment.TAG), childBackStack());
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(View.VISIBLE, bar.getBackButton().getVisibility());
		bar.getBackButton().performClick();
		assertEquals(Arrays.asList(CategoryFragment.TAG), childBackStack());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.page_toolbar).getVisibility());
		assertEquals(View.GONE, bar.getBackButton().getVisibility());

		tapField(bar);
		search(bar, "外套", root, "防风夹克外套");
		// A search pushes SearchResultFragment on top of the history fragment.
		assertEquals(Arrays.asList(CategoryFragment.TAG, HistoryKeywordsFragment.TAG, SearchResultFragment.TAG), childBackStack());
		// One Back pops both results and history, leaves the categories showing, empties the field
		// and hides the search button.
		bar.getBackButton().performClick();
		assertEquals(Arrays.asList(CategoryFragment.TAG), childBackStack());
		assertFalse(Launcher.texts(root).contains("防风夹克外套"));
		assertTrue(Launcher.texts(root).containsAll(Arrays.asList("分类", "女装", "首页")));
		assertEquals("", bar.getKeywordInputEdit().getText().toString());
		assertEquals(View.GONE, bar.getSearchButton().getVisibility());
	}
}
