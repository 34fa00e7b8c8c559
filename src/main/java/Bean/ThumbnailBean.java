/*
 * Holds the two paths of one design. imageShortPath is relative to the assets root and is the one
 * the adapters open.
 */
package Bean;

public class ThumbnailBean {

    private String imagePath;
    private String imageShortPath;

    public ThumbnailBean(String imagePath, String imageShortPath) {
        this.imagePath = imagePath;
        this.imageShortPath = imageShortPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageShortPath() {
        return imageShortPath;
    }
}
