package com.cn.galvatro.livevideo.stars;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.galvatro.livevideo.TestSupport;

import org.robolectric.shadows.ShadowToast;

/**
 * Small helpers the star, circle and search tests share.
 */
final class Stars {

    /** Waits until the list has at least n rows, then lays it out so its rows are bound. */
    static RecyclerView rows(final RecyclerView list, final int n) {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= n;
            }
        });
        TestSupport.layout(list, 480, 6000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the view as a user would: never within 300 ms of the last tap (xUtils' @Event drops such taps), with
     * ButterKnife's one-tap guard open (it re-opens from a runnable on the main looper, which Robolectric drops
     * when it resets the looper after a test), and runs the main looper afterwards.
     */
    static void click(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        TestSupport.allowClicks();
        view.performClick();
        TestSupport.idleMain();
    }

    /** Taps the view and waits for the toast the tap or its reply shows; returns its text. */
    static String clickForToast(View view) {
        final int before = ShadowToast.shownToastCount();
        click(view);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return ShadowToast.shownToastCount() > before;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private Stars() {
    }
}
