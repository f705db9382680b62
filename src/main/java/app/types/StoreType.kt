/*
 * Store kinds; AppConfig.storeId is the store's ordinal, so reordering changes ids.
 */
package app.types

enum class StoreType { PLAY_STORE, AMAZON, APP_STORE, DESKTOP }
