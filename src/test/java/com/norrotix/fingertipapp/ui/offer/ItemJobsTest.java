/*
 * Exercises the shop item screens against the test server: from the home feed into the paged item
 * preview, then its detail, comments and same-category tabs, the buy page, favorites and the
 * comment screens. preview opens an item by tapping its title in the feed and waits until the
 * shown page carries that title, and current picks the page the pager is on. The tests use both
 * before touching any tab. Server tables are read before an action and compared after it, so the
 * checks hold whatever rows other tests left behind.
 */
package com.norrotix.fingertipapp.ui.offer;

import static com.norrotix.fingertipapp.ui.HomeJobsTest.page;
import static com.norrotix.fingertipapp.ui.HomeJobsTest.previewIds;
import static com.norrotix.fingertipapp.Launcher.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.tap;
import static testsupport.Screens.toast;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norrotix.fingertipapp.Launcher;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.usercenter.MyCollectionActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;
import testsupport.Host;

/** An item: its preview with the tabs detail, comments and same hot; favorite; comments. */
public class ItemJobsTest extends AppTest {

	/** Starts the app and opens the preview of the feed's item with the title. */
	static OfferPreviewActivity preview(String title) throws Exception {
		// Shorthand that starts the app for a single preview.
		return preview(Launcher.start(), title);
	}

	static OfferPreviewActivity preview(HomeActivity home, String title) throws Exception {
		final View feed = home.findViewById(R.id.waterfall_list);
		// The feed fills asynchronously, so the title is awaited before it is tapped.
		Host.until(() -> texts(feed).contains(title));
		tap(feed, title);
		OfferPreviewActivity preview = next(home, OfferPreviewActivity.class);
		// The page loads its item after the activity appears; waiting for the title on the current
		// page leaves the returned preview ready for its tabs.
		Host.until(() -> texts(current(preview)).contains(title));
		return preview;
	}

	/** The page of the preview that the user sees. */
	static View current(OfferPreviewActivity preview) throws Exception {
		ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
		// page comes from HomeJobsTest and gives the view at the given pager position.
		return page(pager, pager.getCurrentItem());
	}

	@Test
	public void previewShowsTheItemAndPagesOn() throws Exception {
		final HomeActivity home = Launcher.start();
		OfferPreviewActivity preview = preview(home, "纯棉圆领T恤");
		ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
		View first = page(pager, 0);
		final ImageView img = (ImageView) first.findViewById(R.id.offer_image);
		// the picture from the server (300x400) replaces the placeholder
		Host.until(() -> img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap().getHeight() == 400);
		// From index 3 on, the texts are the title, the promotion and market prices, the buyer
		// count, the tag, the related-items heading and two related prices.
		assertEquals(Arrays.asList("纯棉圆领T恤", "促销价￥59.00", "市场价:￥99.00", "321人购买", "新品上架", "搭配购买", "￥129.00", "￥49.00"),
				texts(first).subList(3, 11));
		// a related item opens the preview over the related items
		tap(first, "￥49.00");
		// Tapping a related price starts a preview whose ids, as previewIds reads them, are 2 and
		// 8.
		assertArrayEquals(new long[] {2, 8}, previewIds(preview, 1));
		// Takes that started intent off the queue, so it is not picked up later.
		shadowOf(preview).getNextStartedActivity();
		// a swipe shows the next item of the feed
		final View second = page(pager, 1);
		Host.until(() -> texts(second).contains("条纹衬衫"));
		assertTrue(texts(second).containsAll(Arrays.asList("促销价￥129.00", "88人购买")) && !texts(second).contains("搭配购买"));

		// swiping onto the last item of the feed's page loads the feed's next page and reopens there
		preview = preview(home, "保温饭盒");
		pager = (ViewPager) preview.findViewById(R.id.pager);
		// Opened at 18, so position 19 is one swipe away; turning to it finishes this preview and
		// leads home to start a new one.
		assertEquals(18, pager.getCurrentItem());
		page(pager, 19);
		assertTrue(preview.isFinishing());
		// Home starts the new preview only after the feed's next page arrives, so that start is
		// awaited.
		Host.until(() -> shadowOf(home).peekNextStartedActivity() != null);
		long[] ids = previewIds(home, 19);
		// The new preview covers 22 ids ending with item 22, so it includes the page just loaded.
		assertEquals(22, ids.length);
		assertEquals(22L, ids[21]);
	}

	@Test
	public void detailTabAndBuyShowTheItemPage() throws Exception {
		OfferPreviewActivity preview = preview("纯棉圆领T恤");
		View page = current(preview);
		final View content = page.findViewById(R.id.content);
		// The detail tab shows first, and its picture view exists only once the description has
		// loaded into content.
		Host.until(() -> content.findViewById(R.id.offer_detail_image) != null);
		// the description's picture from /item/desc/1
		final ImageView picture = (ImageView) content.findViewById(R.id.offer_detail_image);
		Host.until(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() == 400);
		Button detailTab = (Button) page.findViewById(R.id.product_detail);
		// White text marks the selected tab.
		assertEquals(preview.getResources().getColor(R.color.white), detailTab.getCurrentTextColor());
		page.findViewById(R.id.user_comments).performClick();
		// Switching to comments replaces content and removes the description picture; switching
		// back restores it.
		Host.until(() -> content.findViewById(R.id.offer_detail_image) == null);
		detailTab.performClick();
		Host.until(() -> content.findViewById(R.id.offer_detail_image) != null);

		page.findViewById(R.id.buy_tab_button).performClick();
		OfferDetailActivity shop = next(preview, OfferDetailActivity.class);
		assertTrue(texts(shop.getWindow().getDecorView()).contains("商品详情"));
		// find searches the view tree because the WebView lies somewhere inside webview_content.
		WebView web = (WebView) find(shop.findViewById(R.id.webview_content), WebView.class);
		assertEquals(Host.server().url() + "/item?id=1", shadowOf(web).getLastLoadedUrl());
		// the page is served: the item's description, as HTML
		assertTrue(Host.page(shadowOf(web).getLastLoadedUrl()).matches("text/html.*<p>纯棉圆领T恤</p>.*"));
	}

	static View find(View v, Class<?> type) {
		// Checks the view itself first, then its children depth-first in order, and returns the
		// first match, or null when none matches; a view that is not a group ends the loop at
		// once.
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void favoriteAnItemThenSeeItInMyFavorites() throws Exception {
		HomeActivity home = Launcher.start();
		// The item ids this user has already favorited, as strings, read from the server before
		// the test acts.
		Set<String> had = new HashSet<String>();
		for (JSONObject f : Host.rows("itemFavorites", "userId", me())) {
			had.add(f.getString("itemId"));
		}
		// Takes the lowest item id not yet favorited, so the first tap must create a new row; with
		// 1 and 2 taken, id is 3.
		int id = 1;
		while (had.contains(String.valueOf(id))) {
			id++;
		}
		// get(0) requires an item with this id to exist on the server.
		final String title = Host.rows("items", "id", id).get(0).getString("title");
		OfferPreviewActivity preview = preview(home, title);
		ImageButton favorite = (ImageButton) current(preview).findViewById(R.id.favor_tab_button);
		// Before the tap, the button must not show the pushed drawable.
		assertTrue(shadowOf(favorite.getBackground()).getCreatedFromResId() != R.drawable.keep_icon_push);
		favorite.performClick();
		Host.until(() -> "收藏商品成功".equals(toast()));
		assertEquals(R.drawable.keep_icon_push, shadowOf(favorite.getBackground()).getCreatedFromResId());
		List<JSONObject> mine = Host.rows("itemFavorites", "userId", me());
		// There is one more favorite row, and the newest one holds the chosen id.
		assertEquals(had.size() + 1, mine.size());
		assertEquals(id, mine.get(mine.size() - 1).getIntValue("itemId"));
		// a second tap is refused
		favorite.performClick();
		assertEquals("已经收藏过了该商品", toast());

		home.findViewById(R.id.user_center_tab).performClick();
		// The user center tab builds its views after the tab change, so my_collection is awaited.
		Host.until(() -> home.findViewById(R.id.my_collection) != null);
		home.findViewById(R.id.my_collection).performClick();
		MyCollectionActivity favorites = next(home, MyCollectionActivity.class);
		Host.until(() -> texts(favorites.getWindow().getDecorView()).contains(title));
	}

	@Test
	public void sameHotTabOpensTheOtherItemsOfTheCategory() throws Exception {
		OfferPreviewActivity preview = preview("纯棉圆领T恤");
		View page = current(preview);
		page.findViewById(R.id.category_hot).performClick();
		// The same-category tab replaces content with the category's other items; here there is
		// just one, at 49.00.
		final View content = page.findViewById(R.id.content);
		Host.until(() -> texts(content).contains("￥49.00"));
		assertEquals(Arrays.asList("￥49.00"), texts(content));
		tap(content, "￥49.00");
		// Its preview gets only item 8.
		assertArrayEquals(new long[] {8}, previewIds(preview, 0));
		OfferPreviewActivity other = next(preview, OfferPreviewActivity.class);
		Host.until(() -> texts(current(other)).contains("Cotton T-shirt 白色"));
	}

	@Test
	public void commentsTopTenFullListAndAddingOne() throws Exception {
		HomeActivity home = Launcher.start();
		// The existing comments on item 9 are counted first, so the totals below hold whatever is
		// stored.
		int before = Host.rows("itemComments", "itemId", 9).size();
		OfferPreviewActivity preview = preview(home, "陶瓷马克杯");
		View page = current(preview);
		page.findViewById(R.id.comment_tab_button).performClick();
		CommentActivity comments = next(preview, CommentActivity.class);
		final View rows = comments.findViewById(R.id.list);
		// the list has loaded (its rows, or its note that there are none): the adapter has no list before that
		Host.until(() -> !texts(rows).isEmpty());
		EditText input = (EditText) comments.findViewById(R.id.comment_content);
		// Eleven comments, so that one falls outside the preview's newest ten; each send must also
		// clear the input.
		for (int i = 1; i <= 11; i++) {
			final String text = "评论" + i;
			input.setText(text);
			comments.findViewById(R.id.comment_btn).performClick();
			Host.until(() -> texts(rows).contains(text));
			assertEquals("", input.getText().toString());
		}
		List<String> list = texts(rows);
		// Newest first: 评论11 sits above 评论10.
		assertTrue(list.indexOf("评论11") < list.indexOf("评论10"));
		List<JSONObject> stored = Host.rows("itemComments", "itemId", 9);
		assertEquals(before + 11, stored.size());
		assertEquals("评论11", stored.get(stored.size() - 1).getString("commentContent"));
		assertEquals(me(), stored.get(stored.size() - 1).getLongValue("userId"));

		// the preview's comments tab shows the newest ten and a link to all
		page.findViewById(R.id.user_comments).performClick();
		final View content = page.findViewById(R.id.content);
		Host.until(() -> texts(content).contains("评论11"));
		assertTrue(texts(content).contains("查看更多评论"));
		final ListView top = (ListView) content.findViewById(R.id.list);
		// Counts data rows only: the items minus the header and footer views.
		assertEquals(10, top.getCount() - top.getHeaderViewsCount() - top.getFooterViewsCount());
		// Scrolls to the tenth row. The newest ten run from 评论11 down to 评论2, so 评论1 must be
		// absent.
		top.setSelection(9);
		Host.until(() -> texts(top).contains("评论2"));
		assertTrue(!texts(top).contains("评论1"));
		tap(content, "查看更多评论");
		CommentActivity all = next(preview, CommentActivity.class);
		final ListView full = (ListView) find(all.findViewById(R.id.list), ListView.class);
		Host.until(() -> full.getCount() > 11);
		Host.until(() -> {
			// Scrolls one screen per retry until the oldest new comment shows, since the list
			// builds rows only as they come into view.
			full.scrollListBy(full.getHeight());
			return texts(full).contains("评论1");
		});

		// the stand-alone screen, which nothing in the app opens, started from its intent
		Intent intent = new Intent(home, AddCommentActivity.class).putExtra(ConstDef.INTENT_EXTRA_ID, 9L);
		AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.feedback_editor)).setText("另一条评论");
		add.findViewById(R.id.bt_send_feedback).performClick();
		Host.until(() -> add.isFinishing());
		// Sending closes the screen and stores the text as the newest row of item 9.
		assertEquals("评论成功", toast());
		stored = Host.rows("itemComments", "itemId", 9);
		assertEquals("另一条评论", stored.get(stored.size() - 1).getString("commentContent"));
	}

	@Test
	public void unknownItemIsToldAndItsPreviewCloses() {
		// 99999 is not an item on the server, and position 0 selects it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferPreviewActivity.class)
				.putExtra(ConstDef.INTENT_EXTRA_IDS, new long[] {99999}).putExtra(ConstDef.INTENT_EXTRA_POSITION, 0);
		OfferPreviewActivity preview = Robolectric.buildActivity(OfferPreviewActivity.class, intent).setup().get();
		// The preview closes by itself once the server has answered.
		Host.until(() -> preview.isFinishing());
		assertEquals("商品不存在或已下架", toast());
	}

	@Test
	public void commentIsRefusedWhenEmptyAndFailsForNoItem() {
		int before = Host.rows("itemComments", "itemId", 2).size();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra(ConstDef.INTENT_EXTRA_ID, 2L);
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		((EditText) comments.findViewById(R.id.comment_content)).setText("   ");
		comments.findViewById(R.id.comment_btn).performClick();
		assertEquals("请输入内容", toast());

		// The same intent, with id 2; a single space is refused too, and the screen stays open.
		AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.feedback_editor)).setText(" ");
		add.findViewById(R.id.bt_send_feedback).performClick();
		assertEquals("请输入内容", toast());
		assertTrue(!add.isFinishing());
		Host.until(() -> true);
		// Neither refused send stored a comment on item 2.
		assertEquals(before, Host.rows("itemComments", "itemId", 2).size());

		// opened for an offer without an id, the comment goes to item 0, which the server refuses
		AddCommentActivity noItem = Robolectric.buildActivity(AddCommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class)).setup().get();
		((EditText) noItem.findViewById(R.id.feedback_editor)).setText("没有商品");
		noItem.findViewById(R.id.bt_send_feedback).performClick();
		// The failure reply is awaited; the screen stays open and nothing is stored.
		Host.until(() -> "评论失败".equals(toast()));
		assertTrue(!noItem.isFinishing());
		assertTrue(Host.rows("itemComments", "commentContent", "没有商品").isEmpty());
	}
}
