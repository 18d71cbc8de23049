package org.garrodex.runtime.copy;

import org.garrodex.extension.AnnotationInfo;
import org.garrodex.extension.IExtensionPoint;
import org.garrodex.extension.SemanticsException;

/**
 * Provides copy semantics for remote invocation arguments.
 */
public class CopyExtension implements IExtensionPoint {

  public void afterClientSideCall (Object[] modifiedArgs) throws SemanticsException {}

  /**
   * Unhides the return value that the server hid, as the server does with an argument.
   */
  public Object afterClientSideCall (Object ret) throws SemanticsException {
    return beforeServerSideCall(new Object[] { ret })[0];
  }

  public Object[] afterServerSideCall (Object[] modifiedArgs) throws SemanticsException {
    return modifiedArgs;
  }

  /**
   * Hides the return value in a Hider, as the client does with an argument.
   */
  public Object afterServerSideCall (Object ret) throws SemanticsException {
    return beforeClientSideCall(new Object[] { ret })[0];
  }

  /**
   * Wraps each argument in its own Hider so the receiving side works on a copy. One argument that
   * Hider cannot hold fails the whole call. Null or empty args pass through unchanged.
   */
  public Object[] beforeClientSideCall (Object[] args) throws SemanticsException {
    Object[] modifiedArgs;
    if (args != null && args.length > 0) {
      modifiedArgs = new Object[args.length];
      for (int i=0; i<args.length; i++) {
        Hider<Object> hider = new Hider<Object>();
        if (!hider.setObject(args[i]))
          throw new SemanticsException ("Unable to pass arguement by Copy.");
        modifiedArgs[i] = hider;
      }
      return modifiedArgs;
    }
    return args;
  }

  public Object[] beforeServerSideCall (Object[] args) throws SemanticsException {
    Object[] modifiedArgs;
    if (args != null && args.length > 0) {
      modifiedArgs = new Object[args.length];
      for (int i=0; i<args.length; i++)
        modifiedArgs[i] = ((Hider)args[i]).getObject();
      return modifiedArgs;
    }
    return args;
  }

  public void generate(AnnotationInfo info) {}

}
