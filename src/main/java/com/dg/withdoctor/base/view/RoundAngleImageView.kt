/*
 * Clips each ImageView draw to a rounded rectangle the size of the view, rebuilt in onDraw, so the
 * corners stay 5dp at any size.
 */
package com.dg.withdoctor.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView with rounded corners (5dp), for banners and cover pictures.
 */
class RoundAngleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /**
     * 5dp in px, so 15 on a density-3 screen.
     */
    private val radius = 5 * resources.displayMetrics.density
    private val clipPath = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        // The clip lasts only until restore, so drawing after super.onDraw is not clipped.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
