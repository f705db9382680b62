/*
 * Outcome of StarRating.getRating(): no star chosen, a favourable rating, or an unfavourable one.
 */
package app.rating

enum class RatingResult {
    NONE, POSITIVE, NEGATIVE
}
