/*
 * A compound view that lets the user pick one of six feelings by tapping text labels inside a
 * flexbox. Only one label is highlighted at a time: each tap first clears the selected state of
 * every flexbox child, then marks the tapped label. mFeeling holds the current choice and starts
 * as HAPPY. The listener hears about taps only; setFeeling updates the highlight from code without
 * notifying it.
 */
package com.prirerio.mydiary.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prirerio.mydiary.R
import com.prirerio.mydiary.model.Feeling
import com.google.android.flexbox.FlexboxLayout

class FeelingSelectionView : LinearLayout {

    /**
     * Stays null until setOnFeelingSelectionListener is called, so earlier taps only change
     * mFeeling and the highlight.
     */
    private var listener: OnFeelingSelectionListener? = null

    /**
     * Writing this directly does not move the highlight; setFeeling updates both.
     */
    var mFeeling: Feeling = Feeling.HAPPY

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout is inflated unattached and then added, so it becomes a child of this
        // LinearLayout.
        this.addView(LayoutInflater.from(context).inflate(R.layout.layout_select_feeling, this, false))

        // This default highlight matches the initial HAPPY value of mFeeling.
        setSelected(findViewById(R.id.tvHappy),true)

       setupClickListeners()
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tvHappy).setOnClickListener {
            // Each handler follows the same order: the listener runs after mFeeling is set, so it
            // can read the new feeling.
            resetSelection()
            setSelected(findViewById(R.id.tvHappy),true)
            mFeeling = Feeling.HAPPY
            listener?.onFeelingSelected()
        }

        findViewById<TextView>(R.id.tvBlessed).setOnClickListener {
            resetSelection()
            setSelected(findViewById(R.id.tvBlessed),true)
            mFeeling = Feeling.BLESSED
            listener?.onFeelingSelected()
        }

        findViewById<TextView>(R.id.tvLoved).setOnClickListener {
            resetSelection()
            setSelected(findViewById(R.id.tvLoved),true)
            mFeeling = Feeling.LOVED
            listener?.onFeelingSelected()
        }

        findViewById<TextView>(R.id.tvExcited).setOnClickListener {
            resetSelection()
            setSelected(findViewById(R.id.tvExcited),true)
            mFeeling = Feeling.EXCITED
            listener?.onFeelingSelected()
        }

        findViewById<TextView>(R.id.tvTired).setOnClickListener {
            resetSelection()
            setSelected(findViewById(R.id.tvTired),true)
            mFeeling = Feeling.TIRED
            listener?.onFeelingSelected()
        }

        findViewById<TextView>(R.id.tvSad).setOnClickListener {
            resetSelection()
            setSelected(findViewById(R.id.tvSad),true)
            mFeeling = Feeling.SAD
            listener?.onFeelingSelected()
        }
    }

    private fun resetSelection() {
        findViewById<FlexboxLayout>(R.id.flexboxLayout).let {
            // Only direct children of the flexbox are cleared. With zero children the range is
            // empty and nothing happens.
            for (i in 0..it.childCount-1){
                setSelected(it.getChildAt(i),false)
            }
        }
    }

    private fun setSelected(view: View, isSelected: Boolean) {
        view.isSelected = isSelected
    }

    /**
     * Does not call the listener, so restoring a saved feeling raises no selection event.
     */
    fun setFeeling(feeling: Feeling) {
        this.mFeeling = feeling
        resetSelection()

        // Matching is by id. An unknown id returns after the reset, so no label is highlighted
        // while mFeeling still holds the new value.
        var resId = when (feeling.id) {
            Feeling.HAPPY.id -> R.id.tvHappy
            Feeling.BLESSED.id -> R.id.tvBlessed
            Feeling.LOVED.id -> R.id.tvLoved
            Feeling.EXCITED.id -> R.id.tvExcited
            Feeling.TIRED.id -> R.id.tvTired
            Feeling.SAD.id -> R.id.tvSad
            else -> {
                return
            }
        }
        setSelected(findViewById(resId),true)
    }

    fun setOnFeelingSelectionListener(listener: OnFeelingSelectionListener) {
        // Replaces any earlier listener, because only one is kept.
        this.listener = listener
    }
}
