/*
 * Clips the image to a circle. onSizeChanged rebuilds a circular path centred in the view, and
 * onDraw draws the normal image inside that clip.
 */
package au.com.dortelio.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose content is clipped to the largest circle that fits its bounds. */
class CircularImageView : AppCompatImageView {
    private val clipPath = Path()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // For example, a view 200 wide and 100 high gives centre (100, 50) and radius 50, so the
        // shorter side decides the circle.
        clipPath.addCircle(w / 2f, h / 2f, minOf(w, h) / 2f, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        // Before the first size change the path is empty, so the image draws unclipped.
        if (clipPath.isEmpty) {
            super.onDraw(canvas)
            return
        }
        val saved = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        // Restoring to the saved count keeps the clip from affecting anything drawn on the canvas
        // afterwards.
        canvas.restoreToCount(saved)
    }
}
