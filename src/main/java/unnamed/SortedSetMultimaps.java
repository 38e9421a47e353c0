/*
 * Static forwarders to SortedSetMultimap's get, removeAll and replaceValues. Each comes in two
 * forms, typed as Set or as Collection, that return the same result. get returns a live view of
 * the key's values; removeAll and replaceValues return the values that were removed or replaced.
 */
package unnamed;

import com.google.common.collect.SortedSetMultimap;

import java.util.Collection;
import java.util.Set;

public abstract class SortedSetMultimaps {
  public static Set get(SortedSetMultimap multimap, Object key) {
    return multimap.get(key);
  }

  public static Set removeAll(SortedSetMultimap multimap, Object key) {
    return multimap.removeAll(key);
  }

  public static Set replaceValues(SortedSetMultimap multimap, Object key, Iterable values) {
    return multimap.replaceValues(key, values);
  }

  public static Collection getCollection(SortedSetMultimap multimap, Object key) {
    return multimap.get(key);
  }

  public static Collection removeAllCollection(SortedSetMultimap multimap, Object key) {
    return multimap.removeAll(key);
  }

  public static Collection replaceValuesCollection(SortedSetMultimap multimap, Object key, Iterable values) {
    return multimap.replaceValues(key, values);
  }
}
