package org.garrodex.runtime.nrmi;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Copy-restore: linear representations of the arguments, and the restore of the
 * server's changes into the client's original objects.
 */
public class NRMI {

  /**
   * One linear representation per argument
   */
  public static Object[][] createLinearRepresentations (Object[] args) {
    Object[][] linearRepresentations = new Object[args.length][];
    for (int i=0; i<args.length; i++)
      linearRepresentations[i] = Helper.getLinearRep(args[i]);
    return linearRepresentations;
  }

  /**
   * Pairs the objects sent back by the server with the client's originals, position by
   * position, and writes each returned object's state into its original in place. In the
   * restored state, and in objects the server created, a reference to a returned object
   * is pointed at its original.
   */
  public static void performRestore (Object[][] returned, Object[][] original) {
    final Map originals = FastHashMapFactory.createHashMap();
    for (int i=0; i<returned.length; i++)
      for (int j=0; j<returned[i].length; j++)
        originals.put(returned[i][j], original[i][j]);

    // every object that came back, the ones the server created included
    final ArrayList reached = new ArrayList();
    DFObjectWalker walker = new DFObjectWalker();
    DFObjectWalker.EntryExitCallback collector = new DFObjectWalker.EntryExitCallback() {
      public void onEntry(Object obj) { reached.add(obj); }
      public void onExit(Object obj) { }
    };
    for (Object[] representation : returned)
      for (Object obj : representation)
        walker.walkObject(obj, collector);

    for (Object obj : reached) {
      Object target = originalOf(originals, obj);
      if (obj.getClass().isArray()) {
        for (int i=0; i<Array.getLength(obj); i++)
          Array.set(target, i, originalOf(originals, Array.get(obj, i)));
      } else {
        for (Field f : DFObjectWalker.instanceFields(obj.getClass())) {
          try {
            f.set(target, originalOf(originals, DFObjectWalker.get(f, obj)));
          } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
          }
        }
      }
    }
  }

  private static Object originalOf (Map originals, Object obj) {
    return (obj != null && originals.containsKey(obj)) ? originals.get(obj) : obj;
  }
}
