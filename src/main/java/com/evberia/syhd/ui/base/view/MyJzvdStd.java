package com.evberia.syhd.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import c.c.y;

import app.callback.VoidCallback;
import app.util2.LogUtils;

/**
 * Video player that notifies a listener when playback completes automatically.
 */
public class MyJzvdStd extends y {

	public VoidCallback autoCompleteListener;
	/**
	 * Set only in l() and only while a listener is registered; once true, I() skips the superclass
	 * call.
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
	public void G() {
		// The default completion UI is not shown
		LogUtils.d("JZVD", "changeUiToComplete");
	}

	@Override
	public void H() {
		super.H();
	}

	@Override
	public void I() {
		LogUtils.d("JZVD", "changeUiToNormal");
		// After an auto completion the UI is not reset to normal
		if (this.autoCompleteFired) return;
		super.I();
	}

	@Override
	public void J() {
		LogUtils.d("JZVD", "changeUiToPauseClear");
		super.J();
	}

	@Override
	public void K() {
		LogUtils.d("JZVD", "changeUiToPauseShow");
		super.K();
	}

	@Override
	public void L() {
		LogUtils.d("JZVD", "changeUiToPlayingClear");
		super.L();
	}

	@Override
	public void M() {
		LogUtils.d("JZVD", "changeUiToPlayingShow");
		super.M();
	}

	@Override
	public void N() {
		LogUtils.d("JZVD", "changeUiToPreparing");
		super.N();
	}

	@Override
	public void a(int first, int second) {
		super.a(first, second);
	}

	@Override
	public void b(int first, int second) {
		super.b(first, second);
	}

	@Override
	public void l() {
		super.l();
		if (this.autoCompleteListener != null) {
			// The listener runs before the flag is set, so an I() call made from inside it still
			// reaches the superclass.
			this.autoCompleteListener.call();
			this.autoCompleteFired = true;
		}
		Log.i("JZVD", "Auto complete");
	}

	@Override
	public void m() {
		super.m();
	}

	@Override
	public void n() {
		super.n();
	}

	@Override
	public void o() {
		super.o();
	}

	@Override
	public void p() {
		super.p();
	}

	@Override
	public void q() {
		super.q();
	}

}
