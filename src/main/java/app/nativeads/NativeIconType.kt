/*
 * Sources of native ad icons; only GOOGLE_NATIVE gets cleanup in reloadIcons.
 */
package app.nativeads

enum class NativeIconType{
    GOOGLE_NATIVE,
    IN_HOUSE
}
