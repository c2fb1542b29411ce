package unnamed;

/**
 * Stand-in for a gallery library's media item: one image and its loader.
 */
public class avb {
    public final auz loader;

    private avb(auz loader) {
        this.loader = loader;
    }

    public static avb a(auz loader) {
        return new avb(loader);
    }
}
