package app.text

/**
 * Checks if the specified region of this string matches the specified region of [other],
 * optionally ignoring character case.
 */
public fun String.regionMatches(thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean =
        if (!ignoreCase) (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
        else (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)
