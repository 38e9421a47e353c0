/*
 * Static pass-throughs that return a Guava Network's successors or predecessors of a node as raw
 * Iterables.
 */
package unnamed;

import com.google.common.graph.Network;

public abstract class NetworkGraphs {
  public static Iterable successors(Network network, Object node) {
    return network.successors(node);
  }

  public static Iterable predecessors(Network network, Object node) {
    return network.predecessors(node);
  }
}
