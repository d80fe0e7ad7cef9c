/*
 * Wraps PopupWindow with its own dismissal rules: a normal dismiss notifies a listener and leaves
 * the popup open while the input method manager reports active, and fourceDismiss closes it
 * unconditionally and blocks later showAtLocation calls. show waits until the activity window is
 * attached. The factory builds a non-focusable, touchable window and attaches key and touch
 * listeners that receive the factory itself, while newInstance hands back only the window.
 */
package com.brirator.core.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import app.widget.PopupKeyListener;
import app.widget.PopupTouchListener;

import com.brirator.core.common.util.RunnableHandler;

public class PopupWindowFactory {

	public static class QqWindow extends PopupWindow {

		public Context context;
		public QqWindowDismissListener mDismissListener;
		public boolean dismiss;

		public QqWindow(Context context, View contentView, int width, int height, boolean focused) {
			super(contentView, width, height, focused);
			this.context = context;
		}

		@Override
		public void dismiss() {
			// onRequestDismiss runs on every dismiss call, even when the popup then stays open.
			if (mDismissListener != null)
				mDismissListener.onRequestDismiss();

			if (!((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
				super.dismiss();

			}
			// Called whether or not the window was closed above.
			this.update();
		}

		public void fourceDismiss() {
			try {
				// The flag is set before closing, and nothing in this class clears it, so
				// showAtLocation refuses to reopen this window afterwards; errors from closing are
				// printed and swallowed.
				dismiss = true;
				super.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public View getChildView(int id) {
			return getContentView().findViewById(id);
		}

		public boolean isShown() {
			return getContentView().isShown();
		}

		public void setOnCustomDismissListener(QqWindowDismissListener listener) {
			this.mDismissListener = listener;
			// One object serves both as the request hook and as the standard OnDismissListener
			// called when the window really closes.
			super.setOnDismissListener(listener);
		}

		public void setTouchOutsideDismissable(boolean flag) {
			setFocusable(flag);
			setOutsideTouchable(flag);
		}

		public void show(Activity activity) {
			if (activity == null) {
				return;
			}
			RunnableHandler.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// showAtLocation needs a window token, so until the decor view is attached the
					// runnable re-posts itself every 20 ms.
					if (activity.getWindow().getDecorView().getWindowToken() == null) {
						RunnableHandler.postDelayed(this, 20);
					} else {
						showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER , 0, 0);
					}
				}
			});
		}

		@Override
		public void showAsDropDown(View anchor) {
			showAsDropDown(anchor, 0, 0);
		}

		@Override
		public void showAtLocation(View parent, int gravity, int x, int y) {
			// Showing is skipped when already visible or after a forced dismiss.
			if (isShowing() || dismiss) {
				return;
			}
			super.showAtLocation(parent, gravity, x, y);
		}

		@Override
		public void showAsDropDown(View anchor, int xoff, int yoff) {
			super.showAsDropDown(anchor, xoff, yoff);
		}

		public interface QqWindowDismissListener extends OnDismissListener {
			public void onRequestDismiss();
		}
	}

	public QqWindow window;

	public PopupWindowFactory(Context context, View contentView, int width, int height) {

		window = new QqWindow(context, contentView, width, height, false);
		window.setTouchable(true);
		contentView.setOnKeyListener(new PopupKeyListener(this));
		contentView.setOnTouchListener(new PopupTouchListener(this));
	}

	public static QqWindow newInstance(Context context, View contentView, int width, int height) {
		return new PopupWindowFactory(context, contentView, width, height).window;
	}

}
