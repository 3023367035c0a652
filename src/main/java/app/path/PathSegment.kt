/*
 * Describes one path segment as a value type made of its type, its points and a weight. Equality
 * and hashing both read the point array by content, and toString prints the array's elements
 * rather than its reference.
 */
package app.path

import android.graphics.PointF

import androidx.graphics.path.PathSegment.Type

public class PathSegment(
    public val type: Type,
    public val points: Array<PointF>,
    public val weight: Float
) {

    // Points are compared by content, not by array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PathSegment

        if (type !== other.type) return false
        if (!points.contentEquals(other.points)) return false
        return weight == other.weight
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // The content-based hash pairs with contentEquals in equals, so equal segments hash alike.
        result = 31 * result + points.contentHashCode()
        result = 31 * result + weight.hashCode()
        return result
    }

    override fun toString(): String {
        return "PathSegment(type=$type, points=${points.contentToString()}, weight=$weight)"
    }
}
