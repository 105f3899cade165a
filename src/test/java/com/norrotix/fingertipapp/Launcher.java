/*
 * Gives other tests a shared start helper and a collector of visible texts that walks a view tree
 * depth-first. start() relies on the splash posting a delayed task on the main looper: it waits
 * for that task to be scheduled, advances the clock past it, and builds the home activity from the
 * intent the splash recorded.
 */
package com.norrotix.fingertipapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;
import testsupport.Host;

/**
 * The app's start as its host runs it: Robolectric creates FTApplication from the manifest, launches
 * SplashActivity as the launcher does, lets its delay pass and opens the activity it starts; run() prints what
 * the home screen shows. Run it with: mvn -q test -Dtest=Launcher
 */
public class Launcher extends AppTest {

	/** Starts the app from its launcher activity and returns the home screen that the splash opens. */
	public static HomeActivity start() {
		// A MAIN/LAUNCHER intent, so the splash gets the same intent as from a device's launcher.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The splash schedules its move to home only after setup; waiting until a task is
		// scheduled gives idleFor below something to run.
		Host.until(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		// Three seconds of looper time must exceed the splash's delay; otherwise no activity has
		// been started yet and next below is null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Robolectric records started activities instead of launching them, so home is built here
		// from the recorded intent.
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
	}

	/** The texts a user sees on the screen, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden or gone view is skipped together with all its children, so only texts a user
		// could see are collected.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Empty TextViews are left out; a parent's text comes before the texts of its children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void run() {
		final HomeActivity home = start();
		// Waits until more than eight texts are visible before printing them.
		Host.until(() -> texts(home.getWindow().getDecorView()).size() > 8);
		System.out.println("Home screen shows: " + texts(home.getWindow().getDecorView()));
	}
}
