/*
 * Each function forwards to the matching AppExtensionsKt helper. The @JvmName names keep the
 * two-argument forms apart from the extension forms, which compile to Java static methods with the
 * same parameters.
 */
@file:JvmName("ViewExt")

package com.zydm.base.ext

import android.view.View
import android.widget.ImageView
import app.ext.AppExtensionsKt

/**
 * The Kotlin call forms of app.ext.AppExtensionsKt's view helpers: view.setOnClickMethod { },
 * setOnClickMethod(view) { }, view.setVisible(b), setVisible(view, b), image.loadUrl(url).
 */
fun View.setOnClickMethod(method: () -> Unit): View = AppExtensionsKt.onClick(this, method)

@JvmName("setOnClickMethodOf")
fun <T : View> setOnClickMethod(view: T, method: () -> Unit): T {
    // Returning the view typed as T lets a caller keep working with the concrete view type.
    AppExtensionsKt.onClick(view, method)
    return view
}

fun View.setVisible(visible: Boolean) = AppExtensionsKt.setVisible(this, visible)

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = AppExtensionsKt.setVisible(view, visible)

fun ImageView.loadUrl(url: String?) = AppExtensionsKt.loadUrl(this, url)
