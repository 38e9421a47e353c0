/*
 * A static helper that makes a blocking HTTP GET and returns the body as a String. Android forbids
 * network calls on the main thread, so callers run it in the background, as LoadCategoriesTask
 * does in doInBackground.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET for the panel's endpoints.
 */
public abstract class ResponseReader {

    /**
     * Returns the body of a GET on url as UTF-8 text, or null on any failure: a null url, no
     * connection, or an answer other than 200.
     */
    public static String read(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A connect or read timeout throws and ends as null. This bounds how long a background
            // task can wait: 10 s to connect and 20 s for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200, such as 204 or 404, returns null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop. The bytes are
                // decoded only once at the end, so a multibyte UTF-8 character split between two
                // reads stays whole.
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
                    body.write(buffer, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
