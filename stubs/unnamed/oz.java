package unnamed;

/**
 * Stand-in for an ad service's ad listener.
 */
public interface oz {
    /** The ad closed. */
    void c();
}
