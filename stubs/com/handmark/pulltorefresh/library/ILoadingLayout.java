// Stand-in for Android-PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library), which no
// registry serves as a jar. Written from the app's callers; carries only what they use.
package com.handmark.pulltorefresh.library;

/**
 * Text shown by the refresh header.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
