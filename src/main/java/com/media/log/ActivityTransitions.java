/*
 * Starts another activity with a shared-element transition from a source view, after first caching
 * that view's image in ViewImageCache. Both public entry points build a single pair tagged
 * "img_transition", then choose a plain start or a start-for-result by request code. On devices
 * below Lollipop the activity starts without the animation. setTransitionName applies the same tag
 * to a view on the receiving side, so the two names must match for the shared element to animate.
 */
package com.media.log;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ActivityTransitions {
	public static void startActivityWithTransition(Activity topActivity,
												   View originalView, Class<?> otherActivityClass, Intent intent) {
		// Passes -1, so the request-code check below routes to a plain start that expects no
		// result.
		startActivityWithTransition(topActivity, originalView,
				otherActivityClass, intent, -1);
	}

	public static void startActivityWithTransition(Activity topActivity,
												   View originalView, Class<?> otherActivityClass, Intent intent,
												   int requestCode) {
		Pair<View, String> p1 = Pair.create(originalView, "img_transition");
		Pair<View, String>[] pairs = new Pair[1];
		pairs[0] = p1;

		ViewImageCache.getInstance().cacheView(originalView, intent.getStringExtra("arg0"));

		// Any request code of zero or less, such as the -1 above, starts without expecting a
		// result.
		if (requestCode <= 0)
			startActivityWithSharedElements(topActivity, pairs,
					otherActivityClass, intent);
		else
			startActivityForResultWithSharedElements(topActivity, pairs,
					otherActivityClass, intent, requestCode);
	}

	@SuppressWarnings("rawtypes")
	private static void startActivityWithSharedElements(Activity topActivity,
														Pair[] pairs, Class<?> otherActivityClass, Intent intent) {
		intent.setClass(topActivity, otherActivityClass);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ActivityOptions options = ActivityOptions
					.makeSceneTransitionAnimation(topActivity, pairs);
			topActivity.startActivity(intent, options.toBundle());
		} else
			topActivity.startActivity(intent);
	}

	@SuppressWarnings("rawtypes")
	private static void startActivityForResultWithSharedElements(
			Activity topActivity, Pair[] pairs, Class<?> otherActivityClass,
			Intent intent, int requestCode) {
		intent.setClass(topActivity, otherActivityClass);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ActivityOptions options = ActivityOptions
					.makeSceneTransitionAnimation(topActivity, pairs);
			topActivity.startActivityForResult(intent, requestCode,
					options.toBundle());
		} else
			topActivity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 自定义转换视图名
	 */
	public static void setTransitionName(View decorView) {
		// Uses the same tag as the pair built in startActivityWithTransition, which lets the
		// receiving view pair with the source view.
		ViewCompat.setTransitionName(decorView, "img_transition");
	}
}
