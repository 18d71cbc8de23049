/*
 * Parses a JVM method descriptor with BCEL into readable type names and answers questions about
 * them. For example, "(I[Ljava/lang/String;)V" gives the arguments "int" and "java.lang.String[]"
 * and the return type "void".
 */
package org.garrodex.misc;

import java.util.HashSet;
import java.util.Set;

/**
 * Extracts argument and return type information
 * from a method signature.
 */ 
public class SignatureData {

  private String _signature;
  private String[] _argumentTypes;
  private String _returnType;
  /**
   * Includes "void", so isPrimitiveReturnType is also true for a void method.
   */
  private static Set _primitives;
  static {
    _primitives = new HashSet();
    _primitives.add("byte");
    _primitives.add("char");
    _primitives.add("double");
    _primitives.add("float");
    _primitives.add("int");
    _primitives.add("long");
    _primitives.add("short");
    _primitives.add("boolean");
    _primitives.add("void");
  }

  public SignatureData(String signature)
    throws ClassFormatError {
    
    _signature = signature;
    // Passing false keeps full package names, such as "java.lang.String" rather than "String".
    _argumentTypes = 
      org.apache.bcel.classfile.Utility.methodSignatureArgumentTypes(_signature, 
								     false);
    _returnType = 
      org.apache.bcel.classfile.Utility.methodSignatureReturnType(_signature, 
								  false);
  }

  public String getSignature() {
    return _signature;
  }

  public int numArguments() {
    return _argumentTypes.length;
  }
  
  public String getArgType(int index)
    throws ArrayIndexOutOfBoundsException {
    
    // Checks the range up front so the exception message names the bad index.
    if (index < 0 || index > _argumentTypes.length-1)
      throw new ArrayIndexOutOfBoundsException("illegal argument number "+index);

    return _argumentTypes[index];
  }

  public String getReturnType() {
    return _returnType;
  }

  /**
   * Returns the array this object holds, so changes to it also change what getArgType returns.
   */
  public String[] getArgumentTypes() {
    return _argumentTypes;
  }
  
  public boolean isPrimitiveReturnType() {
    return _primitives.contains(_returnType);
  }

  public boolean isPrimitiveArgument(int index) {
    String type = getArgType(index);
    return _primitives.contains(type);
  }

  public boolean isArrayArgument(int index) {
    String type = getArgType(index);
    return type.endsWith("]");
  }

  public boolean isArrayReturnType () {
    return _returnType.endsWith("]");
  }
  public static boolean isPrimitiveType(String type) {
    return _primitives.contains(type);
  }

  /**
   * @param arrayType
   * @return the base type of the array.
   */
  public static String arrayBaseType(String arrayType) {
    // Strips one "[]" per pass: "int[][]" becomes "int[]", then "int"; the trim also removes a
    // space left before a bracket.
    while (arrayType.endsWith("[]"))
      arrayType = arrayType.substring(0, arrayType.length()-2).trim();
    return arrayType;
  }
}
