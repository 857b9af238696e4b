package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class InsetsMarginHelper {
    companion object {
        private val TAG = InsetsMarginHelper::class.java.simpleName

        fun bindTopInsets(view: View) {
            // Throws if the view has no layout params yet or its params carry no margins.
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            // Captured once so every dispatch adds to the layout margin: 16 plus a 24 inset gives
            // 40 each time, not 64.
            val originalTop = lp.topMargin
            // A view holds one such listener, so binding top and bottom on the same view keeps
            // only the later one.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                applyTopInset(lp, originalTop, view, v, insets)
            }
        }

        fun bindBottomInsets(view: View) {
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            val originalBottom = lp.bottomMargin
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                applyBottomInset(lp, originalBottom, view, v, insets)
            }
        }

        private fun applyTopInset(
            lp: ViewGroup.MarginLayoutParams,
            originalTop: Int,
            view: View,
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            lp.topMargin = originalTop + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            view.layoutParams = lp
            return insets
        }

        private fun applyBottomInset(
            lp: ViewGroup.MarginLayoutParams,
            originalBottom: Int,
            view: View,
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            lp.bottomMargin = originalBottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            view.layoutParams = lp
            return insets
        }
    }
}
