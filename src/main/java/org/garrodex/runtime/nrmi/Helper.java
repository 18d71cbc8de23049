package org.garrodex.runtime.nrmi;

/**
 * This class contains helper functions used by
 * generated NRMI stubs
 */
public class Helper {
  /**
   * Gets linear representation for an object
   */

  public static Object[] getLinearRep (Object o) {
	  // Each call performs a new traversal of o.
	  ArrayRepresenter representer = new ArrayRepresenter(o);
    return representer.getRepresentation();
  }


  /**
   * These functions package the server side NRMI
   * data sent to the client as an NRMIReturn,
   * together with the return value.
   * The last one is used for a void return.
   */
  public static NRMIReturn postServerNRMI (byte returnValue, Object[][] linearRep) {
    // Each overload boxes the value and records a type code. The stub has to choose the overload
    // that matches the method's return type.
    return new NRMIReturn(returnValue, linearRep);
  }
  public static NRMIReturn postServerNRMI (char returnValue, Object[][] linearRep) {
    return new NRMIReturn(returnValue, linearRep);
  }
  public static NRMIReturn postServerNRMI (double returnValue, Object[][] linearRep) {
    return new NRMIReturn(returnValue, linearRep);
  }
  public static NRMIReturn postServerNRMI (float returnValue, Object[][] linearRep) {
    return new NRMIReturn(returnValue, linearRep);
  }
  public static NRMIReturn postServerNRMI (int returnValue, Object[][] linearRep) {
    return new NRMIReturn(returnValue, linearRep);
  }
  public static NRMIReturn postServerNRMI (long returnValue, Object[][] linearRep) {
    return new NRMIReturn(returnValue, linearRep);
  }
  public static NRMIReturn postServerNRMI (boolean returnValue, Object[][] linearRep) {
    return new NRMIReturn(returnValue, linearRep);
  }
  public static NRMIReturn postServerNRMI (short returnValue, Object[][] linearRep) {
    return new NRMIReturn(returnValue, linearRep);
  }
  public static NRMIReturn postServerNRMI (Object returnValue, Object[][] linearRep) {
    return new NRMIReturn(returnValue, linearRep);
  }
  /**
   * For void methods. The 0 only selects NRMIReturn's void constructor and is otherwise unused.
   */
  public static NRMIReturn postServerNRMI (Object[][] linearRep) {
    return new NRMIReturn(linearRep, 0);
  }

  /**
   * These functions perform the restore on behalf
   * of the client. They perform restore using the
   * received linear representations / above returns,
   * along with the linear representations obtained
   * at the client before the call.
   */
  public static byte postClientNRMI_byte (NRMIReturn ret, Object[][] linearRep) {
    // Restore runs before unboxing, so client objects are updated even if the cast below fails.
    NRMI.performRestore(ret.getLinearRepresentations(), linearRep);
    // The cast must match the server-side overload. A value packed by postServerNRMI(int, ...) is
    // an Integer, and reading it here throws ClassCastException.
    return ((Byte)ret.getReturn()).byteValue();
  }
  public static char postClientNRMI_char (NRMIReturn ret, Object[][] linearRep) {
    NRMI.performRestore(ret.getLinearRepresentations(), linearRep);
    return ((Character)ret.getReturn()).charValue();
  }
  public static double postClientNRMI_double (NRMIReturn ret, Object[][] linearRep) {
    NRMI.performRestore(ret.getLinearRepresentations(), linearRep);
    return ((Double)ret.getReturn()).doubleValue();
  }
  public static float postClientNRMI_float (NRMIReturn ret, Object[][] linearRep) {
    NRMI.performRestore(ret.getLinearRepresentations(), linearRep);
    return ((Float)ret.getReturn()).floatValue();
  }
  public static int postClientNRMI_int (NRMIReturn ret, Object[][] linearRep) {
    NRMI.performRestore(ret.getLinearRepresentations(), linearRep);
    return ((Integer)ret.getReturn()).intValue();
  }
  public static long postClientNRMI_long (NRMIReturn ret, Object[][] linearRep) {
    NRMI.performRestore(ret.getLinearRepresentations(), linearRep);
    return ((Long)ret.getReturn()).longValue();
  }
  public static boolean postClientNRMI_boolean (NRMIReturn ret, Object[][] linearRep)  {
    NRMI.performRestore(ret.getLinearRepresentations(), linearRep);
    return ((Boolean)ret.getReturn()).booleanValue();
  }
  public static short postClientNRMI_short (NRMIReturn ret, Object[][] linearRep) {
    NRMI.performRestore(ret.getLinearRepresentations(), linearRep);
    return ((Short)ret.getReturn()).shortValue();
  }
  public static void postClientNRMI (NRMIReturn ret, Object[][] linearRep) {
    NRMI.performRestore(ret.getLinearRepresentations(), linearRep);
  }
  public static Object postClientNRMI_Object (NRMIReturn ret, Object[][] linearRep) {
    // The value is returned exactly as carried in the NRMIReturn, without conversion.
    NRMI.performRestore(ret.getLinearRepresentations(), linearRep);
    return ret.getReturn();
  }
}
