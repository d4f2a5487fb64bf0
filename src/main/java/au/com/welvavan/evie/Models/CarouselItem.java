package au.com.welvavan.evie.Models;

/**
 * One card of a horizontal carousel: its title and its image, a file name under the image base
 * url ("" for none).
 */
public class CarouselItem {

    public String title;
    public String image;

    public CarouselItem(String title, String image) {
        this.title = title;
        this.image = image;
    }
}
