/*
 * Runs the library layer inside the Robolectric app. Two POST requests go through
 * HttpClientService, and the annotated callback methods must each get their own answer: the parsed
 * item and the error. A cache entry is stored, read and removed through the content resolver, and
 * a click log is inserted, listed and removed. Answers arrive on other threads, so the tests wait
 * with Host.until.
 */
package com.dalvenix.adk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.dalvenix.adk.cache.Cache;
import com.dalvenix.adk.cache.CacheEntry;
import com.dalvenix.adk.cache.CacheManager;
import com.dalvenix.adk.log.model.SingleLog;
import com.dalvenix.adk.log.service.LogDBOperator;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.AbstractCallback;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.util.UIUtils;
import com.melridor.xy.domain.item.Item;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;
import testsupport.Host;

/** The framework as the app joins it (FTApplication from the manifest): HTTP through HttpClientService, the data cache and the click-log table. */
public class FrameworkTest extends AppTest {

	/**
	 * The application's resolver, through which the cache reaches its provider.
	 */
	private ContentResolver resolver;

	@Before
	public void setUp() {
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** Callback as the screens write them: one method per request id. */
	public static class ItemCallback extends AbstractCallback {
		/**
		 * Written by the callback methods when the answers arrive; the test polls them.
		 */
		Item item;
		ErrorInfo error;

		/**
		 * The id is the same string that post() passes as the request's action, which ties this
		 * method to the /item/1 request.
		 */
		@OnSuccess(id = "/item/1")
		public void onItem(Item result) {
			item = result;
		}

		@OnError(id = "/item/404")
		public void onMissing(ErrorInfo info) {
			error = info;
		}
	}

	private static IRequest post(String path) {
		// The path builds the URL and also serves as the action id; responses are parsed into
		// Item.
		IRequest request = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl(path), path, Item.class, null, null, false, false);
		request.setMethod("POST");
		return request;
	}

	@Test
	public void requestIsParsedAndDeliveredToItsCallbacks() {
		// The client service is started before any request is queued.
		HttpClientService.start();
		final ItemCallback callback = new ItemCallback();
		HttpClientService.asynExt(post("/item/1"), callback);
		HttpClientService.asynExt(post("/item/404"), callback);
		// The two answers come back on other threads in any order, so the test waits until both
		// fields are set.
		Host.until(() -> callback.item != null && callback.error != null);
		assertEquals(Long.valueOf(1), callback.item.getId());
		assertEquals("纯棉圆领T恤", callback.item.getTitle());
		assertNotNull(callback.error.getDescription());
	}

	@Test
	public void cacheStoresAndReadsBackThroughTheProvider() throws Exception {
		Cache cache = CacheManager.getInstance().getCache(resolver);
		CacheEntry entry = new CacheEntry();
		entry.setKey("history");
		entry.setContent("[\"shirt\"]");
		cache.cache(entry);
		assertEquals("[\"shirt\"]", cache.load("history").getContent());
		// loadAll holding exactly one entry shows the cache held nothing else for this test.
		assertEquals(1, cache.loadAll().size());
		cache.remove("history");
		// After remove, load returns null rather than an empty entry.
		assertNull(cache.load("history"));
	}

	@Test
	public void clickLogsAreStoredAndListed() {
		LogDBOperator logs = LogDBOperator.getInstance();
		// the application's start may insert its own entry on another thread meanwhile
		logs.insertLog(SingleLog.create("click:home"));
		// The test picks its own entry by content instead of taking the first row, because other
		// entries may be listed; removeByIds needs the id from fetchId.
		SingleLog mine = java.util.Arrays.stream(logs.listLogs().getClicks()).filter(l -> "click:home".equals(l.getContent())).findFirst().get();
		logs.removeByIds(new long[] { mine.fetchId() });
		SingleLog[] left = logs.listLogs().getClicks();
		// getClicks may return null once the table is empty, so either null or a list without the
		// entry passes.
		assertTrue(left == null || java.util.Arrays.stream(left).noneMatch(l -> "click:home".equals(l.getContent())));
	}
}
