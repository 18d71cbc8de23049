package org.garrodex.runtime.nrmi;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Walks an object graph depth first, entering each reachable object once (by identity).
 * After an object is entered, its non-static, non-transient reference fields (those of
 * its superclasses too) or its array elements are walked, then the object is exited.
 *
 * Objects of application classes and arrays are walked. JDK objects (String, boxed
 * numbers, collections: anything whose package is not open to reflection) and nulls
 * are not entered.
 */
public class DFObjectWalker {

  /**
   * Receives every object the walk enters, and again when the walk is done with it.
   */
  public interface EntryExitCallback {
    void onEntry(Object obj);
    void onExit(Object obj);
  }

  /**
   * Objects already entered, kept by identity
   */
  private Map _visited = FastHashMapFactory.createHashMap();

  public void walkObject(Object obj, EntryExitCallback callback) {
    if (obj == null || _visited.containsKey(obj) || !isWalked(obj.getClass()))
      return;
    _visited.put(obj, obj);
    callback.onEntry(obj);

    Class cls = obj.getClass();
    if (cls.isArray()) {
      if (!cls.getComponentType().isPrimitive()) {
        for (int i = 0; i < Array.getLength(obj); i++)
          walkObject(Array.get(obj, i), callback);
      }
    } else {
      for (Field f : instanceFields(cls)) {
        if (!f.getType().isPrimitive())
          walkObject(get(f, obj), callback);
      }
    }
    callback.onExit(obj);
  }

  /**
   * Arrays and classes whose package is open to this one (the class path's classes).
   */
  static boolean isWalked(Class cls) {
    return cls.isArray()
      || cls.getModule().isOpen(cls.getPackageName(), DFObjectWalker.class.getModule());
  }

  /**
   * The non-static, non-transient fields of the class and of its walked superclasses,
   * made accessible.
   */
  static List<Field> instanceFields(Class cls) {
    List<Field> fields = new ArrayList<Field>();
    for (Class c = cls; c != null && isWalked(c); c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
          f.setAccessible(true);
          fields.add(f);
        }
      }
    }
    return fields;
  }

  static Object get(Field f, Object obj) {
    try {
      return f.get(obj);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
