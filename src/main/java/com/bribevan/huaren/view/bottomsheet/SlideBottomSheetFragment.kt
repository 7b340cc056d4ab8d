/*
 * Keeps a peek height and a slide listener for a bottom-sheet dialog fragment and applies them to
 * the dialog's behavior once it exists. onStart sets the peek height and registers one callback
 * that forwards each slide offset to the listener.
 */
package com.bribevan.huaren.view.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that opens at a given peek height and reports how far it is pulled
 * (slideOffset, from -1 hidden over 0 collapsed to 1 expanded) while it moves.
 */
open class SlideBottomSheetFragment : BottomSheetDialogFragment() {
    private var peekHeight = 0
    private var slideOffsetListener: ((Float) -> Unit)? = null
    private var callbackAdded = false

    fun updatePeekHeight(peekHeight: Int) {
        this.peekHeight = peekHeight
        // Before the dialog exists this only stores the value, and onStart applies it.
        behavior()?.peekHeight = peekHeight
    }

    fun setSlideOffsetListener(listener: (Float) -> Unit) {
        slideOffsetListener = listener
    }

    private fun behavior(): BottomSheetBehavior<*>? = (dialog as? BottomSheetDialog)?.behavior

    override fun onStart() {
        super.onStart()
        val behavior = behavior() ?: return
        if (peekHeight > 0) {
            behavior.peekHeight = peekHeight
        }
        // onStart runs each time the fragment starts, so this flag keeps one callback per dialog.
        // onDestroyView clears it, so the next view's onStart registers a callback again.
        if (callbackAdded) return
        callbackAdded = true
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                slideOffsetListener?.invoke(slideOffset)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        callbackAdded = false
    }
}
