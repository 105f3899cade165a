/*
 * Adds fragment handling on top of BaseActivity. onCreate stores the support fragment manager, and
 * addFragment and replaceFragment run transactions against it. A tag-keyed map caches the
 * BaseFragment instances that replaceFragment installs, keeping the first instance stored per key
 * until removeCachedFragment is called.
 */
package com.norrotix.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

public class BaseFragmentActivity extends BaseActivity {

	public FragmentManager mFragmentManager;

	private Map<String, BaseFragment> mFragmentCache = new HashMap<String, BaseFragment>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before addFragment, replaceFragment or getBackStackEntryCount, because all of
		// them use mFragmentManager.
		mFragmentManager = getSupportFragmentManager();
	}

	public void putFragment(String key, BaseFragment fragment) {
		if (!mFragmentCache.containsKey(key)) {
			mFragmentCache.put(key, fragment);
		}
	}

	public void removeCachedFragment(String key) {
		if (mFragmentCache.containsKey(key)) {
			mFragmentCache.remove(key);
		}
	}

	public BaseFragment getCachedFragment(String key) {
		return mFragmentCache.containsKey(key) ? mFragmentCache.get(key)
				: null;
	}

	public FragmentManager getBaseFragmentManager() {
		return mFragmentManager;
	}
	/**
	 * 
	 * @param id ViewID
	 * @param fragment 添加fragment
	 * @param tag fragment标识
	 * @param isBack
	 */
	public void addFragment(int id, Fragment fragment, String tag, boolean isBack) {
		// An instance that is already added is removed in the same transaction, then added again
		// under id and tag. Fragments added this way are not cached.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (fragment.isAdded()) {
			ft.remove(fragment);
		}
		ft.add(id, fragment, tag);
		if (isBack) {
			ft.addToBackStack(tag);
		}
		ft.commit();
	}

	/**
	 * 替换Fragment
	 * @param id
	 * @param fragment
	 * @param isBack 添加到回退栈
	 */
	public void replaceFragment(int id, BaseFragment fragment, String tag, boolean isBack) {
		// Unlike addFragment, this commits with commitAllowingStateLoss, so a call after the
		// activity has saved its state does not throw. The change may then be lost if that state
		// is restored.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(id, fragment, tag);
		if (isBack) {
			ft.addToBackStack(tag);
		}
		// Cached before the commit. If the tag is already cached, the new fragment is not stored,
		// and getCachedFragment keeps returning the earlier instance.
		putFragment(tag, fragment);
		ft.commitAllowingStateLoss();
	}
	/**
	 * Returns the number of entries in the back stack.
	 */
	public int getBackStackEntryCount() {
		return mFragmentManager.getBackStackEntryCount();
	}
}
