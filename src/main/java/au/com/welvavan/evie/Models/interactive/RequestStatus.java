package au.com.welvavan.evie.Models.interactive;

/**
 * Outcome of a session request: SUCCESS when the reply's "response" is 200, FAILED for any other
 * value, ERROR when there was no reply to read.
 */
public enum RequestStatus {
    SUCCESS,
    FAILED,
    ERROR
}
