// Stand-in for the volokh list-visibility-utils library's ListItem: a list row that can say how much of it shows and be made active.
package com.volokh.danylo.visibility_utils.items;

import android.view.View;

public interface ListItem {

    /**
     * How much of the row's view is on screen, 0 to 100.
     */
    int getVisibilityPercents(View view);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
