/*
 * Deployment environments; AppConfig picks one by exact name, else PROD.
 */
package app.environment

enum class Environment { TEST, STAGE, PROD }
