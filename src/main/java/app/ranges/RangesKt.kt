package app.ranges

/**
 * Returns a progression from this value down to the specified [to] value with the step -1.
 * The [to] value should be less than or equal to this value else the progression will be empty.
 */
public infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}




/**
 * Returns the greater of two values.
 */
public fun maxOf(a: Int, b: Int): Int {
    return if (a >= b) a else b
}


/**
 * Returns the smaller of two values.
 */
public fun minOf(a: Int, b: Int): Int {
    return if (a <= b) a else b
}
