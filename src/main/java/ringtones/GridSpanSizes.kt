/*
 * Sets each cell to 12 / columns spans with integer division: 3 columns give 4 spans, and 5 give
 * 2.
 */
package ringtones

import androidx.recyclerview.widget.GridLayoutManager

/** Gives every row an equal share of the 12-span grid: 12 / columns spans. */
class GridSpanSizes(private val columns: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) = 12 / columns
}
