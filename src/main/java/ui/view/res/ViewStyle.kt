/*
 * Applies a drawable resource as a view's background or as an ImageView's image.
 */
package ui.view.res

import android.view.View
import android.widget.ImageView

object ViewStyle {
    fun setBackground(view: View, resId: Int) = view.setBackgroundResource(resId)
    fun setImage(imageView: ImageView, resId: Int) = imageView.setImageResource(resId)
}
