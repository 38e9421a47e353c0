package unnamed;

/**
 * What a Converter gives back.
 */
public final class Response {
}
