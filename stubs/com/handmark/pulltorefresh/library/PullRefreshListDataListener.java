// Not a library type: the app's own listener, kept in the pull-to-refresh library's package where
// the app's imports look for it. Lives in stubs/ next to the library stand-in.
package com.handmark.pulltorefresh.library;

/**
 * Told by the list fragments how the user moves their list.
 */
public interface PullRefreshListDataListener {

    void onFirstItemGone();

    void onFirstItemVisibale();

    void onListRefresh();

    void onOneItemScrollUp();

    void onOneItemScrollDown();
}
