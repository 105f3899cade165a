/*
 * Drives the home screen through Robolectric. Each test starts the app with Launcher.start, finds
 * views by id, and waits through Host.until for the test server's data to appear before it
 * asserts. tapCell and page act on the title grid and the banner pager. previewIds reads the
 * intent queued for a preview, checks its target class and its position, and returns its id array.
 * Because previewIds only peeks at the queue, tests that check several previews in a row pop each
 * intent with getNextStartedActivity before the next click, so every check reads the intent its
 * own click started.
 */
package com.norrotix.fingertipapp.ui;

import static com.norrotix.fingertipapp.Launcher.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.tap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshMultiColumnListView;
import com.norrotix.common.base.BaseWebViewFragment;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.bbs.baby.BabyEvaluationActivity;
import com.norrotix.fingertipapp.ui.offer.OfferDetailActivity;
import com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity;
import com.norrotix.fingertipapp.ui.search.SearchActivity;

import java.util.Arrays;

import org.junit.Test;

import testsupport.AppTest;
import testsupport.Host;

/** The home tab: activity titles, the feed, special events and an activity's items. */
public class HomeJobsTest extends AppTest {

	/**
	 * Clicks a cell as a tap does, passing the child view, the position and the adapter's id. The
	 * position doubles as the child index, so this holds only while the grid's first laid-out
	 * child is adapter position 0.
	 */
	static void tapCell(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
	}

	/**
	 * Peeks, without removing it, at the oldest intent still queued, so a caller that checks
	 * several clicks must pop each one before the next. The -1 default makes a missing position
	 * extra fail the equality check.
	 */
	public static long[] previewIds(Activity from, int position) {
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(OfferPreviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(position, intent.getIntExtra(ConstDef.INTENT_EXTRA_POSITION, -1));
		return intent.getLongArrayExtra(ConstDef.INTENT_EXTRA_IDS);
	}

	@Test
	public void titlesSwitchTheContent() {
		final HomeActivity home = Launcher.start();
		final View content = home.findViewById(R.id.content);
		final GridView titles = (GridView) home.findViewById(R.id.grid_title_value);
		// More than three children means all four title cells exist before their texts are
		// compared.
		Host.until(() -> titles.getChildCount() > 3);
		assertEquals(Arrays.asList("首页", "精选活动", "新品上架", "母婴专区"), texts(titles));
		// The first title carries the focus colour on start; later taps move that colour to the
		// tapped cell.
		int focus = home.getResources().getColor(R.color.home_tab_focus_text);
		assertEquals(focus, ((TextView) titles.getChildAt(0)).getCurrentTextColor());

		// Tapping title 1 swaps the content area, and the test waits for a title from that tab
		// before it checks the colour.
		tapCell(titles, 1);
		Host.until(() -> texts(content).contains("夏日清凉"));
		assertEquals(focus, ((TextView) titles.getChildAt(1)).getCurrentTextColor());
		assertTrue(focus != ((TextView) titles.getChildAt(0)).getCurrentTextColor());
		tapCell(titles, 3);
		Host.until(() -> texts(content).contains("益智积木玩具"));
		// After title 3 is tapped, texts from title 1 and from the home feed are both absent, so
		// the content is replaced rather than stacked.
		assertTrue(!texts(content).contains("夏日清凉") && !texts(content).contains("条纹衬衫"));
		tapCell(titles, 0);
		Host.until(() -> texts(content).contains("条纹衬衫") && texts(content).contains("纯棉圆领T恤"));
	}

	@Test
	public void feedShowsAdsAndPagesAndOpensWhatIsTapped() throws Exception {
		final HomeActivity home = Launcher.start();
		final PullToRefreshMultiColumnListView feed = (PullToRefreshMultiColumnListView) home.findViewById(R.id.waterfall_list);
		final ViewPager banner = (ViewPager) home.findViewById(R.id.pageView);
		// Five banner pages and 20 feed items mean the first feed page has loaded.
		Host.until(() -> banner.getAdapter().getCount() == 5 && feed.getRefreshableView().getAdapter().getCount() == 20);
		// The loading footer still shows because the server holds more than the first page.
		assertTrue(texts(feed).contains("正在加载…"));
		// the banner advances by itself, its dots follow; the tiles show their pictures
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.homeIndicator);
		assertEquals(5, dots.getChildCount());
		// Nothing swipes the pager, so reaching item 1 shows that it advances on its own; dot 1
		// then carries the selected drawable.
		Host.until(() -> banner.getCurrentItem() == 1);
		assertEquals(R.drawable.indicator_dot_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		final ImageView tile = (ImageView) home.findViewById(R.id.ad3);
		// the 240x240 picture; the loader halves it when the tile was laid out before the ads came
		Host.until(() -> tile.getDrawable() instanceof BitmapDrawable && Arrays.asList(120, 240).contains(((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth()));

		// next page when scrolled to the end, then a pull brings back the first page
		feed.getRefreshableView().scrollTo(0, 100000);
		// Scrolling far past the end loads the next page; the footer's total of 22 is the 20
		// first-page items plus 2 more.
		Host.until(() -> texts(feed).contains("共22条"));
		assertTrue(texts(feed).contains("桌面绿植"));
		feed.getRefreshableView().scrollTo(0, 0);
		// A pull refresh reloads page one only: the count goes back to 20 and the second-page item
		// is gone.
		feed.setRefreshing();
		Host.until(() -> !feed.isRefreshing());
		assertEquals(20, feed.getRefreshableView().getAdapter().getCount());
		assertTrue(!texts(feed).contains("桌面绿植") && texts(feed).contains("正在加载…"));

		// an item opens its preview over the feed's items
		tap(feed, "条纹衬衫");
		// The tapped item sits at feed position 1, so the preview gets position 1, all 20 feed
		// ids, and id 2 at index 1.
		long[] ids = previewIds(home, 1);
		assertEquals(20, ids.length);
		assertEquals(2L, ids[1]);
		OfferPreviewActivity preview = next(home, OfferPreviewActivity.class);
		Host.until(() -> texts(preview.getWindow().getDecorView()).contains("促销价￥129.00"));

		// the three tiles open the preview over their three items
		home.findViewById(R.id.ad2).performClick();
		// The tile's three item ids reach the preview in order, with the tile at position 1.
		assertArrayEquals(new long[] {4, 5, 6}, previewIds(home, 1));
		shadowOf(home).getNextStartedActivity();

		// banner pages: 0 the shop page, 1 and 4 a preview, 2 a search, 3 the baby forum section
		String base = Host.server().url();
		page(banner, 0).findViewById(R.id.homeAd).performClick();
		OfferDetailActivity detail = next(home, OfferDetailActivity.class);
		assertEquals(base + "/item?id=3", detail.getIntent().getStringExtra(BaseWebViewFragment.ENTRY_URL));
		assertTrue(texts(detail.getWindow().getDecorView()).contains("正品保证"));
		assertTrue(Host.page(base + "/item?id=3").matches("text/html.*<p>碎花连衣裙</p>.*"));
		page(banner, 1).findViewById(R.id.homeAd).performClick();
		// A banner that names a single item opens the preview at position 0 with only that id.
		assertArrayEquals(new long[] {1}, previewIds(home, 0));
		shadowOf(home).getNextStartedActivity();
		page(banner, 4).findViewById(R.id.homeAd).performClick();
		assertArrayEquals(new long[] {7}, previewIds(home, 0));
		shadowOf(home).getNextStartedActivity();
		page(banner, 2).findViewById(R.id.homeAd).performClick();
		SearchActivity search = next(home, SearchActivity.class);
		Host.until(() -> texts(search.getWindow().getDecorView()).contains("碎花连衣裙"));
		page(banner, 3).findViewById(R.id.homeAd).performClick();
		BabyEvaluationActivity baby = next(home, BabyEvaluationActivity.class);
		Host.until(() -> texts(baby.getWindow().getDecorView()).contains("积木玩具测评"));
	}

	@Test
	public void specialEventOpensItsItems() {
		final HomeActivity home = Launcher.start();
		final View content = home.findViewById(R.id.content);
		final GridView titles = (GridView) home.findViewById(R.id.grid_title_value);
		Host.until(() -> titles.getChildCount() > 3);
		tapCell(titles, 1);
		Host.until(() -> texts(content).contains("亲子时光"));
		assertEquals(Arrays.asList("夏日清凉", "亲子时光"), texts(content));
		final ImageView banner = (ImageView) content.findViewById(R.id.event_img);
		// The event picture is loaded at a width of 640.
		Host.until(() -> banner.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 640);

		tap(content, "亲子时光");
		EventItemsActivity event = next(home, EventItemsActivity.class);
		final View screen = event.getWindow().getDecorView();
		Host.until(() -> texts(screen).contains("益智积木玩具"));
		// The event screen shows the event title, item names, prices, buyer counts and a total of
		// 2.
		assertTrue(texts(screen).containsAll(Arrays.asList("亲子时光", "婴儿配方奶粉 900g", "￥129.00", "433人购买", "共2条")));
		tap(screen, "益智积木玩具");
		// Tapping the second of the event's two items gives position 1 and ids 6 and 7.
		assertArrayEquals(new long[] {6, 7}, previewIds(event, 1));

		// an event of more than a page shows all its items, each once
		for (int id = 1; id <= 22; id++) {
			// Twenty-two links for event 11 make its list run past one page; the expected total of
			// 22 counts each item once.
			Host.add("activeItems", new JSONObject().fluentPut("activeId", 11).fluentPut("itemId", id));
		}
		tap(content, "夏日清凉");
		final PullToRefreshMultiColumnListView items = (PullToRefreshMultiColumnListView) next(home, EventItemsActivity.class).findViewById(R.id.waterfall_list);
		// The scroll sits inside the condition so that every poll pushes to the end again and
		// pulls the next page, until the footer with the total appears.
		Host.until(() -> {
			items.getRefreshableView().scrollTo(0, 100000);
			return texts(items).toString().contains("共");
		});
		assertTrue(texts(items).contains("共22条"));
	}

	@Test
	public void activityTabListsItsItems() {
		final HomeActivity home = Launcher.start();
		final View content = home.findViewById(R.id.content);
		final GridView titles = (GridView) home.findViewById(R.id.grid_title_value);
		Host.until(() -> titles.getChildCount() > 3);
		tapCell(titles, 2);
		// Four items, each with name, price and buyer count, are followed by the total row, with
		// nothing else in the content.
		Host.until(() -> texts(content).contains("共4条"));
		assertEquals(Arrays.asList("纯棉圆领T恤", "￥99.00", "321人购买", "条纹衬衫", "￥199.00", "88人购买", "碎花连衣裙", "￥268.00",
				"540人购买", "休闲牛仔裤", "￥239.00", "210人购买", "共4条"), texts(content));
		tap(content, "碎花连衣裙");
		// The tapped item is the third, so the preview gets position 2 and all four ids in list
		// order.
		assertArrayEquals(new long[] {1, 2, 3, 4}, previewIds(home, 2));
	}

	/** Shows the pager's page, as a swipe does, and returns its view. */
	public static View page(ViewPager pager, int page) throws Exception {
		// Without a smooth scroll the page is placed at once. The pager's child order does not
		// follow page numbers, so each child's LayoutParams.position field is read by reflection;
		// a page that is not among the children fails with an AssertionError.
		pager.setCurrentItem(page, false);
		java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
		position.setAccessible(true);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (position.getInt(pager.getChildAt(i).getLayoutParams()) == page) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("page " + page + " not shown");
	}
}
