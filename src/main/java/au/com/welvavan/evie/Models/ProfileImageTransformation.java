package au.com.welvavan.evie.Models;

/**
 * Crops a profile photo to a circle from its centre, as wide as its shorter side, as
 * CircleTransform does, under a key of its own.
 */
public class ProfileImageTransformation extends CircleTransform {

    @Override
    public String key() {
        return "profileCircle";
    }
}
