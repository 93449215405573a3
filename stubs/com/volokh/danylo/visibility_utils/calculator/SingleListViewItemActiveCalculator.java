// Stand-in for the volokh list-visibility-utils library's SingleListViewItemActiveCalculator: keeps the most visible row of a list active.
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.List;

/**
 * At most one item of the list is active. onScrollStateIdle looks at the rows from
 * firstVisiblePosition to lastVisiblePosition, asks each item how much of its view shows, and
 * makes the most visible one active (the first of equals wins); when that is another item (or the
 * same item in another position or view) the old one is deactivated first. When no row shows at
 * all, the active one is deactivated.
 * <p>
 * onScroll starts nothing while the list moves: the lists that use this keep a header row at
 * position 0 and leave it out only when they call onScrollStateIdle. It stops the active item
 * once its row has left the screen (outside the visible rows, its view no longer a child, or the
 * list no longer holding it at that position).
 * <p>
 * The list is read, not copied, so changes made to it in place are seen.
 */
public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {

    public interface Callback {

        void activateNewCurrentItem(ListItem newListItem, View newView, int newViewPosition);

        void deactivateCurrentItem(ListItem listItemToDeactivate, View view, int position);
    }

    private final Callback mCallback;
    private final List<? extends ListItem> mListItems;
    private ListItem mCurrentItem;
    private View mCurrentView;
    private int mCurrentPosition = -1;

    public SingleListViewItemActiveCalculator(Callback callback, List<? extends ListItem> listItems) {
        mCallback = callback;
        mListItems = listItems;
    }

    @Override
    public void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState) {
        if (mCurrentItem == null) {
            return;
        }
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (mCurrentPosition < firstVisibleItem || mCurrentPosition > lastVisibleItem
                || itemsPositionGetter.indexOfChild(mCurrentView) < 0
                || mCurrentPosition >= mListItems.size() || mListItems.get(mCurrentPosition) != mCurrentItem) {
            deactivateCurrentItem();
        }
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition) {
        int firstChildPosition = itemsPositionGetter.getFirstVisiblePosition();
        int last = Math.min(lastVisiblePosition, itemsPositionGetter.getLastVisiblePosition());
        ListItem mostVisibleItem = null;
        View mostVisibleView = null;
        int mostVisiblePosition = -1;
        int mostVisiblePercents = 0;
        for (int position = Math.max(firstVisiblePosition, 0); position <= last && position < mListItems.size(); position++) {
            View view = itemsPositionGetter.getChildAt(position - firstChildPosition);
            if (view == null) {
                continue;
            }
            ListItem item = mListItems.get(position);
            int percents = item.getVisibilityPercents(view);
            if (percents > mostVisiblePercents) {
                mostVisibleItem = item;
                mostVisibleView = view;
                mostVisiblePosition = position;
                mostVisiblePercents = percents;
            }
        }
        if (mostVisibleItem == null) {
            deactivateCurrentItem();
            return;
        }
        if (mostVisibleItem == mCurrentItem && mostVisiblePosition == mCurrentPosition && mostVisibleView == mCurrentView) {
            return;
        }
        deactivateCurrentItem();
        mCurrentItem = mostVisibleItem;
        mCurrentView = mostVisibleView;
        mCurrentPosition = mostVisiblePosition;
        mCallback.activateNewCurrentItem(mostVisibleItem, mostVisibleView, mostVisiblePosition);
    }

    private void deactivateCurrentItem() {
        if (mCurrentItem == null) {
            return;
        }
        ListItem item = mCurrentItem;
        mCurrentItem = null;
        mCallback.deactivateCurrentItem(item, mCurrentView, mCurrentPosition);
        mCurrentView = null;
        mCurrentPosition = -1;
    }
}
