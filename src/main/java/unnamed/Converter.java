/*
 * Single-method contract that turns a Request into a Response.
 */
package unnamed;

public interface Converter {
  Response convert(Request request);
}
