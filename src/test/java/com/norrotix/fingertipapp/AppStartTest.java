/*
 * Launches the app through SplashActivity and checks what the anonymous login leaves behind: a
 * stored session id, and the user id that the test server recorded for this device's UUID. It then
 * waits for the home grid to fill from the server and checks that the first active's title and the
 * four tab labels are on screen.
 */
package com.norrotix.fingertipapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.TCSettings;
import com.norrotix.fingertipapp.app.FTApplication;
import com.norrotix.fingertipapp.ui.HomeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;
import testsupport.Host;

/** The start: FTApplication configured from the manifest, the anonymous login, then the home tab with the server's data. */
public class AppStartTest extends AppTest {

	@Test
	public void splashLogsInAnonymouslyAndOpensHome() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof FTApplication);
		// The API key secret comes from the application's configuration, so this checks that
		// FTApplication was set up before the splash runs.
		assertEquals("release-secret", TCSettings.getApiKeySecret());
		final HomeActivity home = Launcher.start();

		CommonPreferences prefs = CommonPreferences.getInstance(home);
		assertFalse(prefs.getSessionId().isEmpty());
		String device = TCBaseApplication.getInstance().getDeviceUUIDString();
		JSONObject stored = null;
		// Every devices row is scanned, and the last one with this device id wins; if none
		// matches, stored stays null and the next assertion throws.
		for (Object row : Host.server().table("devices")) {
			if (device.equals(((JSONObject) row).getString("deviceId"))) {
				stored = (JSONObject) row;
			}
		}
		// The user id the server assigned to this device must be the one the app stored.
		assertEquals(stored.getLongValue("userId"), prefs.getUserId());

		final GridView titles = (GridView) home.findViewById(R.id.grid_title_value);
		// The grid fills only after the network answer, so the test waits for an item count and
		// for a known item title among the visible texts.
		Host.until(() -> titles.getAdapter().getCount() > 0 && Launcher.texts(home.getWindow().getDecorView()).contains("纯棉圆领T恤"));
		List<String> shown = Launcher.texts(home.getWindow().getDecorView());
		assertTrue(shown.contains(Host.server().table("actives").getJSONObject(0).getString("title")));
		assertTrue(shown.containsAll(java.util.Arrays.asList("首页", "分类", "社区", "我的")));
	}
}
