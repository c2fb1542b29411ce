package latest.desi.girl.wallpaper;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Joins a path to the server's address.
 */
public class Urls {
    /**
     * Throws MalformedURLException when the address is no URL.
     */
    public static String join(String address, String path) throws MalformedURLException {
        return new URL(new URL(address), path).toString();
    }
}
