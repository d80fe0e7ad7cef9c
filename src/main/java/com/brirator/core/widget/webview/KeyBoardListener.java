/*
 * Resizes and moves the WebView, and an optional movable view, when the soft keyboard opens or
 * closes. Every global layout pass or touch on the WebView schedules a delayed check. The check
 * compares the visible display frame with the root view height to decide whether the keyboard is
 * up. State kept between checks (previous visible height, height without the keyboard, last
 * orientation) stops repeated work and re-measures after a rotation.
 */
package com.brirator.core.widget.webview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ScreenUtil;

/**
 * 监听软键盘的弹出状态，根据键盘的高度调整可以移动的布局和webView的组件位置大小等
 */
public class KeyBoardListener {
    // Visible display height measured on the previous check
    public int previousUsableHeight;
    // The layout height of the webView before any keyboard adjustment
    public int originalHeight;
    // The webView height without keyboard, measured again after rotation
    public int fullHeight;
    // To distinguish whether the screen is in the rotating process
    public int lastOrientation = -1;

    // Whether the keyboard is currently considered visible
    public boolean keyboardShowing;

    /**
     * Optional view that is kept just above the keyboard.
     */
    public ViewGroup movableView;
    /**
     * The WebView's own params object. Heights are written into it in place and applied by
     * requestLayoutAll.
     */
    public ViewGroup.LayoutParams layoutParams;
    public Window window;
    public CustomizeWebViewLayout.CustomizeWebView webView;
    public Context context;

    public KeyBoardListener(Window window, ViewGroup movableView, CustomizeWebViewLayout.CustomizeWebView webView){
        this.window = window;
        this.movableView = movableView;
        this.webView = webView;
        context = this.webView.getContext();
    }


    /**
     * The WebView must already have layout params, which holds when this is called from
     * onAttachedToWindow. originalHeight may be a constant such as MATCH_PARENT, and it is
     * restored as is when the keyboard closes.
     */
    public void init(){
        layoutParams = webView.getLayoutParams();
        originalHeight = layoutParams.height;
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The delay lets the window finish resizing before heights are read.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustForKeyboard(KeyBoardListener.this);
                    }
                }, 100);
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustForKeyboard(KeyBoardListener.this);
                    }
                }, 200);
                // Returning false lets the WebView still handle the touch itself.
                return false;
            }
        });
    }

    /**
     * Requests layout on both views and their parents so that the new heights and positions take
     * effect.
     */
    public final void requestLayoutAll(){
        webView.requestLayout();
        webView.invalidate();
        if (webView.getParent() != null) {
            webView.getParent().requestLayout();
        }
        if (null != movableView) {
            movableView.requestLayout();
            movableView.invalidate();
            if (movableView.getParent() != null) {
                movableView.getParent().requestLayout();
            }
        }
    }

    public static void adjustForKeyboard(KeyBoardListener keyBoardListener) {
        int orientation = ScreenUtil.getInstance(keyBoardListener.context).getLauncherOrientation(keyBoardListener.context);
        // The first check adopts the current orientation, so it is not mistaken for a rotation.
        if(keyBoardListener.lastOrientation == -1){
            keyBoardListener.lastOrientation = orientation;
        }

        // Re-measures the full height on the first check, after the keyboard closes (which resets
        // it to 0), or right after a rotation.
        if(keyBoardListener.fullHeight == 0 || keyBoardListener.lastOrientation != orientation){
            keyBoardListener.fullHeight = keyBoardListener.webView.getHeight();
            if(keyBoardListener.window != null){
                ScreenUtil.getInstance(keyBoardListener.webView.getContext()).hideNavigationBar(keyBoardListener.window);
            }

        }

        Rect r = new Rect();
        keyBoardListener.webView.getRootView().getWindowVisibleDisplayFrame(r);
        int usableHeightNow = (r.bottom - r.top);

        LyLog.d("usableHeightNow:" + usableHeightNow);
        LyLog.d("usableHeightPrevious:" + keyBoardListener.previousUsableHeight);
        // Skipped when nothing changed or on the check that first sees a new orientation.
        // lastOrientation is updated at the end, so the next check handles the rotated state.
        if (usableHeightNow != keyBoardListener.previousUsableHeight && keyBoardListener.lastOrientation == orientation) {

            int usableHeightSansKeyboard = keyBoardListener.webView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Counts the keyboard as open when more than a quarter of the root height is hidden.
            // With a root of 2000, a visible height of 1200 hides 800, which is more than 500, so
            // the keyboard is open. A visible height of 1900 hides only 100, so it is not.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                if(keyBoardListener.movableView != null) {
                    // Aligns the movable view's bottom with the visible bottom. With a visible
                    // height of 1200 and a view height of 200, y becomes 1000.
                    keyBoardListener.movableView.setY(usableHeightNow - keyBoardListener.movableView.getHeight());
                    if(usableHeightNow < keyBoardListener.fullHeight){
                        // With a full height of 1800 and a visible height of 1200, the WebView
                        // moves to y 600 and its height becomes 1200.
                        keyBoardListener.webView.setY(keyBoardListener.fullHeight - usableHeightNow);
                        keyBoardListener.layoutParams.height = usableHeightNow;
                    }else{
                        keyBoardListener.webView.setTranslationY(0);
                        keyBoardListener.layoutParams.height = keyBoardListener.fullHeight;
                    }
                }else{
                    // Without a movable view, only the height changes, to the smaller of the
                    // visible height and the full height.
                    keyBoardListener.layoutParams.height = usableHeightNow > keyBoardListener.fullHeight ? keyBoardListener.fullHeight : usableHeightNow;
                }
                keyBoardListener.keyboardShowing = true;
                keyBoardListener.requestLayoutAll();
            } else if (keyBoardListener.keyboardShowing) {
                keyBoardListener.keyboardShowing = false;
                if(keyBoardListener.movableView != null){
                    keyBoardListener.movableView.setTranslationY(0);
                    keyBoardListener.webView.setTranslationY(0);
                }
                keyBoardListener.layoutParams.height = keyBoardListener.originalHeight;
                if(keyBoardListener.window != null){
                    ScreenUtil.getInstance(keyBoardListener.webView.getContext()).hideNavigationBar(keyBoardListener.window);
                }
                keyBoardListener.fullHeight = 0;
                keyBoardListener.requestLayoutAll();
            }
            // Updated only when the height changed in the same orientation, so a rotation does not
            // move this baseline.
            keyBoardListener.previousUsableHeight = usableHeightNow;
        }
        keyBoardListener.lastOrientation = orientation;
    }
}
