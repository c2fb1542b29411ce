package unnamed;

/**
 * One wallpaper of the server's list: its id and the link of its image.
 */
public class aux {
    String id;
    String link;

    public void a(String id) {
        this.id = id;
    }

    public void b(String link) {
        this.link = link;
    }

    public String a() {
        return link;
    }
}
