package app.math

/** Returns the last element actually reached by a progression from [start] towards [end] with the given [step]. */
internal fun progressionLastElement(start: Int, end: Int, step: Int): Int = when {
    step > 0 -> if (start < end) end - differenceModulo(end, start, step) else end
    step < 0 -> if (start > end) end + differenceModulo(start, end, -step) else end
    else -> throw IllegalArgumentException("Step is zero.")
}


/** Returns the non-negative remainder of [a] divided by [b]. */
private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}

/** Calculates the difference of [a] and [b] modulo [c]. */
private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    return mod(mod(a, c) - mod(b, c), c)
}
