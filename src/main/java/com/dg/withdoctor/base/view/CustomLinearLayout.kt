/*
 * A LinearLayout that draws its own rounded, stroked background from XML attributes and can force
 * itself square. Attributes are read once at construction into fields, and each setter updates a
 * field and rebuilds the background through setBgSelector, which fills one shared GradientDrawable
 * via setDrawable and wraps it in a StateListDrawable. onMeasure applies square mode, and onLayout
 * rebuilds the background after every layout, taking the radius from half the height when that
 * mode is on.
 */
package com.dg.withdoctor.base.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dg.withdoctor.R

class CustomLinearLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val gd_background: GradientDrawable

    private var _backgroundColor = 0
    private var _cornerRadius = 0
    //圆角大小
    private var cornerLeftTopRadius = 0
    private var cornerLeftBottomRadius = 0
    private var cornerRightTopRadius = 0
    private var cornerRightBottomRadius = 0
    private var _strokeWidth = 0
    private var _strokeColor = 0
    private var _isRadiusHalfHeight = false
    private var _isWidthHeightEqual = false

    init {
        this.gd_background = GradientDrawable()
        // Both arguments are asserted non-null, so the view needs an attribute set, as when
        // inflated from XML; a null one throws here.
        obtainAttributes(context!!, attrs!!)
    }

    private fun obtainAttributes(context: Context, attrs: AttributeSet) {
        // Dimensions read here are already pixels, while the setters below take dp; every
        // attribute defaults to 0 or false when absent.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.CustomLinearLayout
        )
        _backgroundColor = typedArray.getColor(
            R.styleable.CustomLinearLayout_linearLayoutBackgroundColor, 0
        )
        _cornerRadius = typedArray.getDimensionPixelSize(
            R.styleable.CustomLinearLayout_linearLayoutCornerRadius, 0
        )
        cornerLeftTopRadius = typedArray.getDimensionPixelSize(
            R.styleable.CustomLinearLayout_linearLayoutCornerLeftTopRadius, 0
        )
        cornerLeftBottomRadius = typedArray.getDimensionPixelSize(
            R.styleable.CustomLinearLayout_linearLayoutCornerLeftBottomRadius, 0
        )
        cornerRightTopRadius = typedArray.getDimensionPixelSize(
            R.styleable.CustomLinearLayout_linearLayoutCornerRightTopRadius, 0
        )
        cornerRightBottomRadius = typedArray.getDimensionPixelSize(
            R.styleable.CustomLinearLayout_linearLayoutCornerRightBottomRadius, 0
        )
        _strokeWidth = typedArray.getDimensionPixelSize(
            R.styleable.CustomLinearLayout_linearLayoutStrokeWidth, 0
        )
        _strokeColor = typedArray.getColor(
            R.styleable.CustomLinearLayout_linearLayoutStrokeColor, 0
        )
        _isRadiusHalfHeight = typedArray.getBoolean(
            R.styleable.CustomLinearLayout_linearLayoutIsRadiusHalfHeight, false
        )
        _isWidthHeightEqual = typedArray.getBoolean(
            R.styleable.CustomLinearLayout_linearLayoutIsWidthHeightEqual, false
        )
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The layout is measured normally first; in square mode it is then measured again as a
        // square whose side is the larger one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isWidthHeightEqual()) {
            // For a first measure of 100 by 60 pixels, side is 100 and both specs become EXACTLY
            // 100.
            val side = measuredWidth.coerceAtLeast(measuredHeight)
            var newMeasureSpec = View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY)
            super.onMeasure(newMeasureSpec, newMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // In half-height mode the radius follows the height on every layout pass, so it adapts to
        // size changes; otherwise the stored values are reapplied.
        if (isRadiusHalfHeight()) {
            setCornerRadius(height / 2)
        } else {
            setBgSelector()
        }
    }

    override fun setBackgroundColor(backgroundColor: Int) {
        // Overridden so the color goes into the rounded drawable and is kept for
        // getBackgroundColor instead of replacing the whole background.
        this._backgroundColor = backgroundColor
        setBgSelector()
    }

    fun setCornerRadius(cornerRadius: Int) {
        // The argument is in dp: 8 at a density of 2 is stored as 16 pixels.
        this._cornerRadius = dp2px(cornerRadius.toFloat())
        setBgSelector()
    }

    fun getCornerRadius(): Int{
        return _cornerRadius
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this._strokeWidth = dp2px(strokeWidth)
        setBgSelector()
    }

    fun setStrokeColor(strokeColor: Int) {
        this._strokeColor = strokeColor
        setBgSelector()
    }

    fun getStrokeColor(): Int {
        return _strokeColor
    }

    private fun isRadiusHalfHeight(): Boolean {
        return _isRadiusHalfHeight
    }

    fun setIsRadiusHalfHeight(isRadiusHalfHeight: Boolean) {
        _isRadiusHalfHeight = isRadiusHalfHeight
        setBgSelector()
    }

    private fun isWidthHeightEqual(): Boolean {
        return _isWidthHeightEqual
    }

    fun setIsWidthHeightEqual(isWidthHeightEqual: Boolean) {
        _isWidthHeightEqual = isWidthHeightEqual
        setBgSelector()
    }

    fun getBackgroundColor(): Int {
        return _backgroundColor
    }

    fun getStrokeWidth(): Int {
        return _strokeWidth
    }

    private fun dp2px(dpVal: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: 1.5 dp at density 3 gives 4.5 + 0.5 = 5
        // pixels.
        return (dpVal * scale + 0.5f).toInt()
    }

    private fun sp2px(spVal: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spVal * fontScale + 0.5f).toInt()
    }

    private fun setDrawable(gd: GradientDrawable, color: Int, strokeColor: Int) {
        gd.setColor(color)
        // A positive uniform radius overrides all four per-corner values; the per-corner array
        // only applies when it is 0.
        if (_cornerRadius > 0) {
            gd.cornerRadius = _cornerRadius.toFloat()
        } else {
            // The array holds an x and a y radius per corner, in the order top-left, top-right,
            // bottom-right, bottom-left.
            gd.cornerRadii = floatArrayOf(
                cornerLeftTopRadius.toFloat(), cornerLeftTopRadius.toFloat(),
                cornerRightTopRadius.toFloat(), cornerRightTopRadius.toFloat(),
                cornerRightBottomRadius.toFloat(), cornerRightBottomRadius.toFloat(),
                cornerLeftBottomRadius.toFloat(), cornerLeftBottomRadius.toFloat()
            )
        }
        gd.setStroke(_strokeWidth, strokeColor)
    }

    fun setBgSelector() {
        // A new StateListDrawable is built on each call but always wraps the same gd_background,
        // so changes made by setDrawable land on that one instance.
        val bg = StateListDrawable()
        setDrawable(gd_background, _backgroundColor, _strokeColor)
        // The one drawable is mapped for every state, so it stays while pressed.
        bg.addState(intArrayOf(), gd_background)

        //setBackground 在 API 16 以上才有
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            background = bg
        } else {
            setBackgroundDrawable(bg)
        }
    }
}
