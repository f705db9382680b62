/*
 * Copies a collection's elements into arrays in iteration order, treating size only as a first
 * guess: the array grows by about half when the iterator yields more and is trimmed when it yields
 * fewer. toObjectArray returns a new Object array, or a shared empty one; toTypedArrayOf reuses
 * the caller's array when the elements fit.
 */
package support.util

/**
 * Shared result for empty collections, so no array is allocated for them.
 */
private val EMPTY_ARRAY = arrayOf<Any?>()

fun Collection<*>.toObjectArray(): Array<out Any?> {
    val size = size
    if(size != 0) {
        val iter = iterator()
        if(iter.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var number = 0
            while(true) {
                result[number++] = iter.next()
                // Example: size reports 4 but six elements come; after the fourth, (4*3+1)>>>1 = 6
                // gives room for the other two.
                if(number >= result.size) {
                    if(!iter.hasNext()) {
                        return result
                    }
                    // grow by about half, capped just below Int.MAX_VALUE
                    val newSize = ((number * 3 + 1).ushr(1)).let{
                        if(it <= number) {
                            if(number >= Int.MAX_VALUE - 2) {
                                throw OutOfMemoryError()
                            }else {
                                Int.MAX_VALUE - 2
                            }
                        }else {
                            it
                        }
                    }
                    result = result.copyOf(newSize)
                }else if(!iter.hasNext()) {
                    // The iterator yielded fewer elements than size reported, so the array is
                    // trimmed to the count actually read.
                    return result.copyOf(number)
                }
            }
        }
    }
    return EMPTY_ARRAY
}

/**
 * Follows the toArray(T[]) contract: a collection of two copied into a length-five array leaves
 * [a, b, null, old, old] and returns that same array.
 */
fun Collection<*>.toTypedArrayOf(array: Array<Any?>) : Array<out Any?> {
    val size = size
    var os = array
    // Empty collection: only slot zero is nulled, and the caller's array is returned.
    if(size == 0) {
        if(array.isNotEmpty()) {
            os[0] = null
        }
    }else{
        val iter = iterator()
        if(!iter.hasNext()) {
            if(os.isNotEmpty()) {
                os[0] = null
            }
        }else{
            // A target that is too small is replaced by a new array of the same component type and
            // length size, created by reflection.
            @Suppress("UNCHECKED_CAST")
            var result = if(size <= os.size) os else  java.lang.reflect.Array.newInstance(os.javaClass.componentType, size) as Array<Any?>
            var number = 0
            while(true) {
                result[number++] = iter.next()
                if(number >= result.size) {
                    if(!iter.hasNext()) {
                        return result
                    } else {
                        val newSize = ((number * 3 + 1).ushr(1)).let{
                            if(it <= number) {
                                if(number >= Int.MAX_VALUE - 2) {
                                    throw OutOfMemoryError()
                                }else {
                                    Int.MAX_VALUE - 2
                                }
                            }else {
                                it
                            }
                        }
                        result = result.copyOf(newSize)
                    }
                }else{
                    if(!iter.hasNext()) {
                        // the caller's array was filled in place: terminate it with null
                        if(result === os) {
                            os[number] = null
                            return os
                        }
                        // Elements written into a newly made array are trimmed to the count read,
                        // with no trailing null.
                        return result.copyOf(number)
                    }
                }
            }
        }
    }
    return os
}
