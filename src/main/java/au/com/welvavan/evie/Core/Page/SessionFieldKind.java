package au.com.welvavan.evie.Core.Page;

/**
 * Which linked item gives a session its icon: its session type (506), its stream (505) or its
 * feature speaker (26).
 */
public enum SessionFieldKind {
    TYPE,
    STREAM,
    FEATURESPEAKER
}
