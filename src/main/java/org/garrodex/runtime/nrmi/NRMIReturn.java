package org.garrodex.runtime.nrmi;

import java.io.Serializable;

import org.apache.bcel.Const;

/**
 * Represents information that is to be returned from the
 * server to the client, for implementing NRMI semantics
 */
public class NRMIReturn implements Serializable {
  /**
   * Contains linear representations for the object
   */
  private Object[][] _linearRepresentations;

  /**
   * Contains the return value, boxed if it is a primitive type.
   * In case of a void return value, it is null.
   */
  private Object _return;

  /**
   * Type code of the return value
   */
  private byte _returnType;

  /**
   * Every public constructor delegates here, then sets the type code and the value.
   */
  private NRMIReturn (Object[][] linearRepresentations) {
    _linearRepresentations = linearRepresentations;
  }

  /**
   * Constructor for return value byte
   */
  public NRMIReturn (byte ret, Object[][] linearRepresentations) {
    this(linearRepresentations);
    // The type codes are BCEL's, as in Const.T_INT; an Object or array is T_OBJECT. A reader of
    // getReturnType must use the same codes.
    _returnType = Const.T_BYTE;
    _return = new Byte(ret);
  }
  /**
   * Constructor for return value char
   */
  public NRMIReturn (char ret, Object[][] linearRepresentations) {
    this(linearRepresentations);
    _returnType = Const.T_CHAR;
    _return = new Character(ret);
  }
  /**
   * Constructor for return value double
   */
  public NRMIReturn (double ret, Object[][] linearRepresentations) {
    this(linearRepresentations);
    _returnType = Const.T_DOUBLE;
    _return = new Double(ret);
  }
  /**
   * Constructor for return value float
   */
  public NRMIReturn (float ret, Object[][] linearRepresentations) {
    this(linearRepresentations);
    _returnType = Const.T_FLOAT;
    _return = new Float(ret);
  }
  /**
   * Constructor for return value int
   */
  public NRMIReturn (int ret, Object[][] linearRepresentations) {
    this(linearRepresentations);
    _returnType = Const.T_INT;
    _return = new Integer(ret);
  }
  /**
   * Constructor for return value long
   */
  public NRMIReturn (long ret, Object[][] linearRepresentations) {
    this(linearRepresentations);
    _returnType = Const.T_LONG;
    _return = new Long(ret);
  }
  /**
   * Constructor for return value boolean
   */
  public NRMIReturn (boolean ret, Object[][] linearRepresentations) {
    this(linearRepresentations);
    _returnType = Const.T_BOOLEAN;
    _return = new Boolean(ret);
  }
  /**
   * Constructor for return value short
   */
  public NRMIReturn (short ret, Object[][] linearRepresentations) {
    this(linearRepresentations);
    _returnType = Const.T_SHORT;
    _return = new Short(ret);
  }
  /**
   * Constructor for void return value
   */
  public NRMIReturn (Object[][] linearRepresentations, int bogus) {
    this(linearRepresentations);
    _returnType = Const.T_VOID;
    _return = null;
  }
  /**
   * Constructor for Object / array return value
   */
  public NRMIReturn (Object ret, Object[][] linearRepresentations) {
    // A null ret still gets T_OBJECT, so a null getReturn() does not by itself mean void; check
    // getReturnType.
    this(linearRepresentations);
    _returnType = Const.T_OBJECT;
    _return = ret;
  }

  /**
   * Gets all linear representations
   */
  public Object[][] getLinearRepresentations() {
    // Being Serializable, an instance can only be written if every object reachable from these
    // arrays is serializable too.
    return _linearRepresentations;
  }

  /**
   * Gets actual return value (null, if the return is void).
   */
  public Object getReturn() {
    return _return;
  }

  /**
   * Gets type of return
   */
  public byte getReturnType () {
    return _returnType;
  }
}
