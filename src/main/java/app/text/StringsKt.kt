package app.text

import app.ranges.IntRange
import app.ranges.downTo
import app.ranges.maxOf
import app.ranges.minOf

/**
 * Returns the index of the last character in the string or -1 if the string is empty.
 */
public val CharSequence.lastIndex: Int
    get() = this.length - 1


/**
 * Checks if the specified region of two char sequences are equal.
 *
 * @param thisOffset the start offset in this char sequence of the region to compare.
 * @param otherOffset the start offset in the [other] char sequence of the region to compare.
 * @param length the length of the region to compare.
 * @param ignoreCase `true` to ignore character case when comparing.
 *
 * @return `true` if the specified region of this char sequence matches the specified region
 * of the [other] char sequence, `false` otherwise.
 */
internal fun CharSequence.regionMatchesImpl(thisOffset: Int, other: CharSequence, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean {
    if (otherOffset < 0 || thisOffset < 0 || thisOffset > this.length - length || otherOffset > other.length - length)
        return false

    for (index in 0 until length)
        if (!this[thisOffset + index].equals(other[otherOffset + index], ignoreCase))
            return false

    return true
}

private fun CharSequence.indexOf(other: CharSequence, startIndex: Int, endIndex: Int, ignoreCase: Boolean, last: Boolean = false): Int {
    val indices = if (!last) IntRange(maxOf(startIndex, 0), minOf(endIndex, length)) else minOf(startIndex, lastIndex).downTo(maxOf(endIndex, 0))

    if (this is String && other is String) {
        // Fast path for one pair of strings
        for (index in indices) {
            if (other.regionMatches(0, this, index, other.length, ignoreCase))
                return index
        }
    } else {
        // Potentially slow path
        for (index in indices)
            if (other.regionMatchesImpl(0, this, index, other.length, ignoreCase))
                return index
    }

    return -1
}

/**
 * Returns the index within this string of the first occurrence of the specified [string],
 * starting at the specified [startIndex].
 *
 * @param startIndex the index of character to start searching at. The search proceeds forward toward the end of the string.
 * @param ignoreCase `true` to ignore character case when matching a string. By default `false`.
 *
 * @return An index of the first occurrence of [string] or -1 if none is found.
 */
public fun CharSequence.indexOf(string: String, startIndex: Int = 0, ignoreCase: Boolean = false): Int =
        if (!ignoreCase && this is String) (this as java.lang.String).indexOf(string, startIndex)
        else indexOf(string, startIndex, length, ignoreCase)


/**
 * Returns `true` if this char sequence contains the specified [other] char sequence as a substring.
 *
 * @param ignoreCase `true` to ignore character case when matching a string. By default `false`.
 */
public operator fun CharSequence.contains(other: CharSequence, ignoreCase: Boolean = false): Boolean =
        if (other is String) indexOf(other, ignoreCase = ignoreCase) >= 0
        else indexOf(other, 0, length, ignoreCase) >= 0
