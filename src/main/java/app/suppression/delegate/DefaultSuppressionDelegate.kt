package app.suppression.delegate

/**
 * The delegate SuppressionHelper creates by default.
 */
class DefaultSuppressionDelegate : SuppressionDelegate
