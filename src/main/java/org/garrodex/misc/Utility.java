package org.garrodex.misc;

import java.rmi.Remote;

/**
 * Class lookups and type-name formatting shared by the annotation processor and the
 * source generators. Classes are loaded by name through this class's loader.
 */
public class Utility {

  /**
   * @return the qualified name of the first interface of the class, or of one of its
   * superclasses, that extends java.rmi.Remote; null if there is none or the class is unknown.
   */
  public static String getRemoteInterface(String className) {
    try {
      for (Class c = Class.forName(className); c != null; c = c.getSuperclass()) {
        for (Class iface : c.getInterfaces()) {
          if (iface != Remote.class && Remote.class.isAssignableFrom(iface))
            return iface.getName();
        }
      }
    } catch (ClassNotFoundException e) {
      System.out.println("[Error] Can't find class: " + className);
    }
    return null;
  }

  /**
   * @return true if the named class is an interface; false if it is not or cannot be found.
   */
  public static boolean isInterface(String className) {
    try {
      return Class.forName(className).isInterface();
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  /**
   * Turns Class.toString() text into the type as written in Java source. Examples:
   * "class java.lang.String" gives "java.lang.String", "class [I" gives "int[]",
   * "class [Ljava.lang.String;" gives "java.lang.String[]" and "class a.B$C" gives "a.B.C".
   */
  public static String getFormattedType(String type) {
    if (type.startsWith("class "))
      type = type.substring("class ".length());
    else if (type.startsWith("interface "))
      type = type.substring("interface ".length());

    int dimensions = 0;
    while (type.charAt(dimensions) == '[')
      dimensions++;
    if (dimensions > 0) {
      String element = type.substring(dimensions);
      type = element.startsWith("L") ? element.substring(1, element.length() - 1)
                                     : primitiveName(element.charAt(0));
    }

    StringBuilder result = new StringBuilder(type.replace('$', '.'));
    for (int i = 0; i < dimensions; i++)
      result.append("[]");
    return result.toString();
  }

  private static String primitiveName(char descriptor) {
    switch (descriptor) {
      case 'B': return "byte";
      case 'C': return "char";
      case 'D': return "double";
      case 'F': return "float";
      case 'I': return "int";
      case 'J': return "long";
      case 'S': return "short";
      case 'Z': return "boolean";
      default: throw new IllegalArgumentException("Unknown array element type " + descriptor);
    }
  }
}
