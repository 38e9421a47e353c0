package unnamed;

/**
 * What a Converter is given.
 */
public final class Request {
}
