package latest.desi.girl.wallpaper;

/**
 * One wallpaper of the server's list: its id and the link of its image.
 */
public class Wallpaper {
    String id;
    String link;

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
