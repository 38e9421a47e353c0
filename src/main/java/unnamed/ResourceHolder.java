/*
 * A CloseableHolder subclass that stores the Closeable it is given in a final field.
 */
package unnamed;

import java.io.Closeable;

/**
 * A CloseableHolder of one resource, which its close closes quietly.
 */
public class ResourceHolder extends CloseableHolder {

    public final Closeable resource;

    public ResourceHolder(Closeable resource) {
        this.resource = resource;
    }
}
