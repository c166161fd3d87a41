/*
 * Animates an end-card view between three sizes (its resting tile size, a larger focused size and
 * the full display) by replacing its layout params on every animation frame. Pixel sizes are read
 * once in init from the display metrics and dimension resources. Each public method builds a
 * one-off Animation whose applyTransformation asks createParameters for the interpolated width and
 * height. createParameters always returns RelativeLayout.LayoutParams, which is why the
 * RelativeLayout branches can cast the result. toFullScreen starts from the focused size and
 * toEndCardTile ends at the resting size, so they line up with the focus animations.
 */
package com.evtetec.datg.android.androidtv.endcard

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.RelativeLayout

import com.evtetec.datg.android.androidtv.R

class EndCardAnimationHelper(private var context: Context) {

    /**
     * All seven sizes are in pixels and are set only in init; the animations read them but never
     * change them.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    private var endCardWidth = 0
    private var endCardHeight = 0
    private var endCardInFocusWidth = 0
    private var endCardInFocusHeight = 0
    private var endCardMargin = 0

    init {
        // The application context's window manager is used, so the full-screen target is the
        // default display's size in pixels.
        val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val displaymetrics = DisplayMetrics()
        display.getMetrics(displaymetrics)
        screenWidth = displaymetrics.widthPixels
        screenHeight = displaymetrics.heightPixels
        endCardWidth = context.resources.getDimensionPixelSize(R.dimen.end_card_width)
        endCardHeight = context.resources.getDimensionPixelSize(R.dimen.end_card_height)
        endCardInFocusWidth = context.resources.getDimensionPixelSize(R.dimen.end_card_width_in_focus)
        endCardInFocusHeight = context.resources.getDimensionPixelSize(R.dimen.end_card_height_in_focus)
        endCardMargin = context.resources.getDimensionPixelSize(R.dimen.end_card_margin)
    }

    fun inFocusAnimation(view: View) {
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
                // Runs on each frame with interpolatedTime going from 0 to 1, so the view passes
                // from resting to focused size over the 200 ms duration; setting new layout params
                // each frame makes the parent lay the view out again.
                val params = createParameters(endCardWidth, endCardHeight, endCardInFocusWidth, endCardInFocusHeight, interpolatedTime, true)
                if (view is RelativeLayout) {
                    val layoutParams = params as RelativeLayout.LayoutParams
                    // RelativeLayout cards keep a fixed 30-pixel margin on every side while they
                    // resize.
                    layoutParams.setMargins(30, 30, 30, 30)
                    view.setLayoutParams(layoutParams)
                } else {
                    view.setLayoutParams(params)
                }
            }
        }
        animation.duration = 200
        view.startAnimation(animation)
    }

    fun outOfFocusAnimation(view: View) {
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
                val params = createParameters(endCardInFocusWidth, endCardInFocusHeight, endCardWidth, endCardHeight, interpolatedTime, false)
                if (view is RelativeLayout) {
                    val layoutParams = params as RelativeLayout.LayoutParams
                    layoutParams.setMargins(30, 30, 30, 30)
                    view.setLayoutParams(layoutParams)
                } else {
                    view.setLayoutParams(params)
                }
            }
        }
        animation.duration = 200
        view.startAnimation(animation)
    }

    fun toFullScreen(view: View) {
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
                val params = createParameters(endCardInFocusWidth, endCardInFocusHeight, screenWidth, screenHeight, interpolatedTime, true)
                if (view is RelativeLayout) {
                    val layoutParams = params as RelativeLayout.LayoutParams
                    // Margins are cleared here so the full-screen size is not offset by the
                    // 30-pixel margin used in the tile states.
                    layoutParams.setMargins(0, 0, 0, 0)
                    view.setLayoutParams(layoutParams)
                } else {
                    view.setLayoutParams(params)
                }
            }
        }
        // Full-screen transitions run for 1000 ms, five times as long as the 200 ms focus
        // transitions.
        animation.duration = 1000
        view.startAnimation(animation)
    }

    fun toEndCardTile(view: View) {
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
                val params = createParameters(screenWidth, screenHeight, endCardWidth, endCardHeight, interpolatedTime, false)
                if (view is RelativeLayout) {
                    val layoutParams = params as RelativeLayout.LayoutParams
                    layoutParams.setMargins(30, 30, 30, 30)
                    view.setLayoutParams(layoutParams)
                } else {
                    view.setLayoutParams(params)
                }
            }
        }
        animation.duration = 1000
        view.startAnimation(animation)
    }

    /**
     * Both branches give a straight line from current to new size. Grow adds (new − current) × t
     * and shrink subtracts (current − new) × t, so either branch gives the right size whatever the
     * direction. For example, 300 to 400 at t = 0.25 gives 325, and 400 to 300 at t = 0.25 gives
     * 375.
     */
    private fun createParameters(currentWidth: Int, currentHeight: Int, newWidth: Int, newHeight: Int, interpolatedTime: Float, viewGrows: Boolean): ViewGroup.LayoutParams {
        val changeWidth: Int
        val changeHeight: Int

        if (viewGrows) {
            changeWidth = newWidth - currentWidth
            changeHeight = newHeight - currentHeight

            return RelativeLayout.LayoutParams(parameterGrow(currentWidth, changeWidth, interpolatedTime), parameterGrow(currentHeight, changeHeight, interpolatedTime))
        } else {
            changeWidth = currentWidth - newWidth
            changeHeight = currentHeight - newHeight

            return RelativeLayout.LayoutParams(parameterShrink(currentWidth, changeWidth, interpolatedTime), parameterShrink(currentHeight, changeHeight, interpolatedTime))
        }
    }

    private fun parameterShrink(current: Int, change: Int, interpolatedTime: Float): Int {
        // toInt truncates toward zero, so fractional pixels are dropped; at t = 1 the result is
        // exactly the target size.
        return (current - change * interpolatedTime).toInt()
    }

    private fun parameterGrow(current: Int, change: Int, interpolatedTime: Float): Int {
        return (current + change * interpolatedTime).toInt()
    }
}
