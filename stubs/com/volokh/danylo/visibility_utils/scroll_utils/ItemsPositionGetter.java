// Stand-in for the volokh list-visibility-utils library's ItemsPositionGetter: the child views of a list and the adapter positions they show.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {

    /**
     * The child view at this index (0 = the child showing getFirstVisiblePosition()), or null
     * when there is none.
     */
    View getChildAt(int index);

    int indexOfChild(View view);

    int getChildCount();

    int getLastVisiblePosition();

    int getFirstVisiblePosition();
}
