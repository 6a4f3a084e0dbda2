/*
 * Draws a relative layout's background as a shape built from XML attributes or setters: a fill
 * colour, a border, and either one uniform corner radius or four per-corner radii. Attributes are
 * read once at construction. Each setter stores its value and calls setBgSelector, which
 * reconfigures the single shared gd_background drawable and sets it, wrapped in a new
 * StateListDrawable, as the view's background. onLayout rebuilds the background on every layout
 * pass, and in half-height mode derives the radius from the laid-out height first. Square mode
 * only changes measuring.
 */
package com.dg.withdoctor.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.dg.withdoctor.R

/**
 * Both constructor arguments are forced non-null in init, so creating this view in code without an
 * attribute set throws a NullPointerException.
 */
class CustomRelativeLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) { //是否圆角为高度一半
    private var isRadiusHalfHeight = false //是否长宽相等
    private var isWidthHeightEqual = false //背景
    private var backgroundColor = 0 //圆角
    private var cornerRadius = 0 //四个角的具体圆角
    private var cornerLeftTopRadius = 0
    private var cornerLeftBottomRadius = 0
    private var cornerRightTopRadius = 0
    private var cornerRightBottomRadius = 0 //边框宽度
    private var strokeWidth = 0 //边框颜色
    private var strokeColor = 0

    init {
        obtainAttributes(context!!, attrs!!)
    }

    @SuppressLint("CustomViewStyleable")
    private fun obtainAttributes(context: Context, attrs: AttributeSet) {
        // Every attribute defaults to 0 or false when absent. Dimensions come back already in
        // pixels, rounded by getDimensionPixelSize, whereas the setters below take dp.
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRelativeLayout)

        backgroundColor = ta.getColor(R.styleable.CustomRelativeLayout_backgroundColor, 0)
        cornerRadius =
            ta.getDimensionPixelSize(R.styleable.CustomRelativeLayout_cornerRadius, 0)
        cornerLeftTopRadius =
            ta.getDimensionPixelSize(R.styleable.CustomRelativeLayout_cornerLeftTopRadius, 0)
        cornerLeftBottomRadius =
            ta.getDimensionPixelSize(R.styleable.CustomRelativeLayout_cornerLeftBottomRadius, 0)
        cornerRightTopRadius =
            ta.getDimensionPixelSize(R.styleable.CustomRelativeLayout_cornerRightTopRadius, 0)
        cornerRightBottomRadius =
            ta.getDimensionPixelSize(R.styleable.CustomRelativeLayout_cornerRightBottomRadius, 0)
        strokeWidth =
            ta.getDimensionPixelSize(R.styleable.CustomRelativeLayout_strokeWidth, 0)
        strokeColor = ta.getColor(R.styleable.CustomRelativeLayout_strokeColor, 0)
        isRadiusHalfHeight =
            ta.getBoolean(R.styleable.CustomRelativeLayout_isRadiusHalfHeight, false)
        isWidthHeightEqual =
            ta.getBoolean(R.styleable.CustomRelativeLayout_isWidthHeightEqual, false)

        // The typed array must be recycled after the last read, so every value is copied into a
        // field first.
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The layout is measured normally first; in square mode it is then measured again with
        // the larger side for both. For example, a 120x80 layout is measured at exactly 120x120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isWidthHeightEqual) {
            val max = Math.max(measuredWidth, measuredHeight)
            val measureSpec =
                MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY)
            super.onMeasure(measureSpec, measureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // This runs after super.onLayout so that height holds the laid-out size. A nonzero radius
        // from this branch overrides the per-corner radii in setDrawable.
        if (isRadiusHalfHeight) {
            setCornerRadius((height / 2).toFloat())
        } else {
            // Otherwise the background is rebuilt from the current fields on every layout pass.
            setBgSelector()
        }
    }

    /**
     * The colour is stored rather than passed to the superclass, so it becomes the shape's fill
     * instead of replacing the shape background.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        setBgSelector()
    }

    /**
     * 统一设置圆角  单位dp
     *
     * @param cornerRadius
     */
    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = dp2px(cornerRadius)
        setBgSelector()
    }

    /**
     * 设置边框宽度  单位 dp
     *
     * @param strokeWidth
     */
    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = dp2px(strokeWidth)
        setBgSelector()
    }

    /**
     * 即StrokeColor
     *
     * @param strokeColor
     */
    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
        setBgSelector()
    }

    /**
     * 是否圆角为高度一半
     *
     * @param radiusHalfHeight
     */
    fun setIsRadiusHalfHeight(radiusHalfHeight: Boolean) {
        // No new layout is requested here, so the half-height radius is applied only at the next
        // onLayout.
        isRadiusHalfHeight = radiusHalfHeight
        setBgSelector()
    }

    /**
     * 是否长宽相等
     *
     * @param widthHeightEqual
     */
    fun setIsWidthHeightEqual(widthHeightEqual: Boolean) {
        // Likewise, the square size applies only once the view is measured again.
        isWidthHeightEqual = widthHeightEqual
        setBgSelector()
    }

    /**
     * 获取背景色
     *
     * @return color
     */
    fun getBackgroundColor(): Int {
        return this.backgroundColor
    }

    /**
     * Returns pixels, even though setCornerRadius takes dp.
     */
    fun getCornerRadius(): Int {
        return this.cornerRadius
    }

    fun getStrokeWidth(): Int {
        return strokeWidth
    }

    fun getStrokeColor(): Int {
        return strokeColor
    }

    /**
     * dp转px
     *
     * @param dipValue dpValue
     * @return pxValue
     */
    private fun dp2px(dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 is 27.5 and becomes 28.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * sp转px
     *
     * @param spValue spValue
     * @return pxValue
     */
    private fun sp2px(spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    /**
     * One drawable is kept and mutated on each rebuild, so every StateListDrawable created by
     * setBgSelector shares this instance.
     */
    private val gd_background = GradientDrawable()

    private fun setDrawable(gd: GradientDrawable, color: Int, strokeColor: Int) {
        gd.setColor(color)
        // A positive uniform radius wins; the per-corner values are used only when cornerRadius is
        // 0 or less.
        if (cornerRadius > 0) {
            gd.cornerRadius = cornerRadius.toFloat()
        } else {
            // GradientDrawable reads eight values as x and y radius pairs, clockwise from
            // top-left: top-left, top-right, bottom-right, bottom-left. Each corner gets equal x
            // and y here, so a top-left radius of 8 fills the first two slots with 8.
            val radius = floatArrayOf(
                cornerLeftTopRadius.toFloat(),
                cornerLeftTopRadius.toFloat(),
                cornerRightTopRadius.toFloat(),
                cornerRightTopRadius.toFloat(),
                cornerRightBottomRadius.toFloat(),
                cornerRightBottomRadius.toFloat(),
                cornerLeftBottomRadius.toFloat(),
                cornerLeftBottomRadius.toFloat()
            )
            gd.cornerRadii = radius
        }
        gd.setStroke(this.strokeWidth, strokeColor)
    }

    /**
     * 设置背景选择器
     */
    fun setBgSelector() {
        val bg = StateListDrawable()
        setDrawable(gd_background, backgroundColor, strokeColor)
        // The drawable is registered for every state, so it stays while pressed.
        bg.addState(intArrayOf(), gd_background)

        // setBackground exists from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            background = bg
        } else {
            setBackgroundDrawable(bg)
        }
    }
}
