package com.cn.galvatro.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge while a page loads. JavaScript is on (the
 * pages call the "Galvatro" bridge) and links open inside the view. When a page finishes, the
 * ILoadWebViewResult gets onSuccess, or onError if the page itself failed to load.
 */
@SuppressWarnings("deprecation")
public class MyProgressWebview extends WebView {

    private ProgressBar mProgressBar;
    private ILoadWebViewResult mLoadResult;
    /** Set when the page being loaded failed; read when it finishes. */
    private boolean mIsError;

    public interface ILoadWebViewResult {
        void onSuccess();

        void onError();
    }

    public MyProgressWebview(Context context) {
        super(context);
        init(context);
    }

    public MyProgressWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        mProgressBar.setVisibility(View.GONE);

        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only called for the main page, not for its images or scripts.
                mIsError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mLoadResult != null) {
                    if (mIsError) {
                        mLoadResult.onError();
                    } else {
                        mLoadResult.onSuccess();
                    }
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setILoadWebViewResult(ILoadWebViewResult loadResult) {
        mLoadResult = loadResult;
    }

    /**
     * Whether there is an earlier page to go back to. It does not navigate: the caller follows a
     * true with goBack().
     */
    public boolean checkComeBack() {
        return canGoBack();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Keeps the bar at the top of the visible area while the page scrolls.
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
