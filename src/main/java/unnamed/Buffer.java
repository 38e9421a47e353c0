package unnamed;

/**
 * Where a source's read puts its bytes; the helpers here only hand it on to the source that fills it.
 */
public final class Buffer {
}
