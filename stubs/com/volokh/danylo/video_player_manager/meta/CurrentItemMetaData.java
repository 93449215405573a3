// Stand-in for the volokh video-player-manager library's CurrentItemMetaData: the list position and row view of the item being played.
package com.volokh.danylo.video_player_manager.meta;

import android.view.View;

/**
 * Two of these are equal when they name the same position and the same view.
 */
public class CurrentItemMetaData implements MetaData {

    private final int positionOfCurrentItem;
    private final View currentItemView;

    public CurrentItemMetaData(int positionOfCurrentItem, View currentItemView) {
        this.positionOfCurrentItem = positionOfCurrentItem;
        this.currentItemView = currentItemView;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CurrentItemMetaData)) {
            return false;
        }
        CurrentItemMetaData that = (CurrentItemMetaData) o;
        return positionOfCurrentItem == that.positionOfCurrentItem && currentItemView == that.currentItemView;
    }

    @Override
    public int hashCode() {
        return 31 * positionOfCurrentItem + (currentItemView != null ? currentItemView.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CurrentItemMetaData{position=" + positionOfCurrentItem + ", view=" + currentItemView + "}";
    }
}
