package unnamed;

/**
 * Stand-in for an ad service's ad request and its builder.
 */
public class pb {
    public static class a {
        public pb a() {
            return new pb();
        }
    }
}
