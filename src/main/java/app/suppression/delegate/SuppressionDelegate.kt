package app.suppression.delegate

/**
 * What SuppressionHelper.createDelegate() hands out.
 */
interface SuppressionDelegate
