package org.garrodex.runtime.nrmi;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Tries to return an IdentityHashMap with the given initial capacity,
 * falling back to a HashMap if it cannot be created.
 */
public class FastHashMapFactory {

  /**
   * Cached after the first successful lookup and guarded by the class lock held by both
   * synchronized methods.
   */
  private static Constructor _emptyArgsConstructor = null;

  /**
   * Creates a hash map with default capacity
   */
  public static synchronized Map createHashMap () {
    return createHashMap(16);
  }

  /**
   * Creates a hash map of given capacity
   */
  public static synchronized Map createHashMap (int capacity) {
    try {
      if (_emptyArgsConstructor == null) {
          // On any failure the fallback is a HashMap, which compares keys with equals rather than
          // identity and ignores the requested capacity.
          Class cls = Class.forName("java.util.IdentityHashMap");
          _emptyArgsConstructor = cls.getDeclaredConstructor( new Class[]{Integer.TYPE} );
      }

      return (Map)(_emptyArgsConstructor.newInstance(new Integer[]{new Integer(capacity)}));
    } catch (Exception e) {
      return new HashMap();
    }
  }
}
