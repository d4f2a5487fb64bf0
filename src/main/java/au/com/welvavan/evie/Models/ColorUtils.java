package au.com.welvavan.evie.Models;

/**
 * Class to hold a few color manipulation algos
 */
public class ColorUtils {

        /**
         * Lightens a color by a given factor.
         *
         * @param color The color to lighten
         * @param fraction The fraction to lighten the color by
         * @return lighter color
         */
        public static int lighten(int color, float fraction) {

            // Channels are read as 0xAARRGGBB, and alpha is carried over unchanged.
            int red = (color >> 16) & 0xff;
            int green = (color >> 8) & 0xff;
            int blue = (color) & 0xff;

            // Each channel moves fraction of the way to 255. 0xFF336699 at 0.5 gives red 51→153,
            // green 102→178 and blue 153→204, which is 0xFF99B2CC.
            red = (int) (red + ((255 - red) * fraction));
            green = (int) (green + ((255 - green) * fraction));
            blue = (int) (blue + ((255 - blue) * fraction));

            return (((color >> 24) & 0xff) << 24) |
                    (red << 16 |
                            green << 8 |
                            blue);
        }

        /**
         * Darkens a color by a given factor.
         *
         * @param color The color to darken
         * @param fraction The fraction to darken the color by
         * @return darker color
         */
        public static int darken(int color, float fraction) {

            // fraction should be within 0..1. Outside it, channels leave 0..255 and spill into
            // neighbouring bytes. 0x80 at 0.25 gives 96.
            float keep = 1.0f - fraction;

            int red = (color >> 16) & 0xff;
            int green = (color >> 8) & 0xff;
            int blue = (color) & 0xff;

            red = (int) (red * keep);
            green = (int) (green * keep);
            blue = (int) (blue * keep);

            return (((color >> 24) & 0xff) << 24) |
                    (red << 16 |
                            green << 8 |
                            blue);
        }

}
