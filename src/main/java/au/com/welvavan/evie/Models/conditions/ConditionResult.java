package au.com.welvavan.evie.Models.conditions;

/**
 * The outcome of an "#if" condition. Only NOTEQUALIF hides the block it opens.
 */
public enum ConditionResult {
    /** The condition holds. */
    EQUALIF,
    /** The condition does not hold. */
    NOTEQUALIF,
    /** The condition could not be read, so it hides nothing. */
    INVALID
}
