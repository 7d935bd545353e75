package com.evberia.syhd.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import cn.jzvd.JzvdStd;

import app.callback.VoidCallback;
import app.util2.LogUtils;

/**
 * Video player that notifies a listener when playback completes automatically.
 */
public class MyJzvdStd extends JzvdStd {

	public VoidCallback autoCompleteListener;
	/**
	 * Set only in onStateAutoComplete() and only while a listener is registered; while true,
	 * changeUiToNormal() skips the superclass call. The next playback clears it.
	 */
	public boolean autoCompleteFired = false;

	public MyJzvdStd(Context context) {
		super(context);
	}

	public MyJzvdStd(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * Passing null turns the callback off and also keeps autoCompleteFired from being set.
	 */
	public void setOnAutoCompleteListener(VoidCallback listener) {
		autoCompleteListener = listener;
	}

	@Override
	public void changeUiToComplete() {
		// The default completion UI is not shown
		LogUtils.d("JZVD", "changeUiToComplete");
	}

	@Override
	public void changeUiToError() {
		super.changeUiToError();
	}

	@Override
	public void changeUiToNormal() {
		LogUtils.d("JZVD", "changeUiToNormal");
		// After an auto completion the UI is not reset to normal
		if (this.autoCompleteFired) return;
		super.changeUiToNormal();
	}

	@Override
	public void changeUiToPauseClear() {
		LogUtils.d("JZVD", "changeUiToPauseClear");
		super.changeUiToPauseClear();
	}

	@Override
	public void changeUiToPauseShow() {
		LogUtils.d("JZVD", "changeUiToPauseShow");
		super.changeUiToPauseShow();
	}

	@Override
	public void changeUiToPlayingClear() {
		LogUtils.d("JZVD", "changeUiToPlayingClear");
		super.changeUiToPlayingClear();
	}

	@Override
	public void changeUiToPlayingShow() {
		LogUtils.d("JZVD", "changeUiToPlayingShow");
		super.changeUiToPlayingShow();
	}

	@Override
	public void changeUiToPreparing() {
		LogUtils.d("JZVD", "changeUiToPreparing");
		super.changeUiToPreparing();
	}

	@Override
	public void onError(int what, int extra) {
		super.onError(what, extra);
	}

	@Override
	public void onInfo(int what, int extra) {
		super.onInfo(what, extra);
	}

	@Override
	public void onStateAutoComplete() {
		super.onStateAutoComplete();
		if (this.autoCompleteListener != null) {
			// The listener runs before the flag is set, so a changeUiToNormal() call made from inside it still
			// reaches the superclass.
			this.autoCompleteListener.call();
			this.autoCompleteFired = true;
		}
		Log.i("JZVD", "Auto complete");
	}

	@Override
	public void onStateError() {
		super.onStateError();
	}

	@Override
	public void onStateNormal() {
		super.onStateNormal();
	}

	@Override
	public void onStatePause() {
		super.onStatePause();
	}

	@Override
	public void onStatePlaying() {
		super.onStatePlaying();
	}

	@Override
	public void onStatePreparing() {
		this.autoCompleteFired = false;
		super.onStatePreparing();
	}

}
