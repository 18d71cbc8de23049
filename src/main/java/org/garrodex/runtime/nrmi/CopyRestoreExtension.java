package org.garrodex.runtime.nrmi;

import org.garrodex.extension.AnnotationInfo;
import org.garrodex.extension.IExtensionPoint;
import org.garrodex.extension.SemanticsException;

/**
 * Provides copy-restore semantics for remote invocation arguments.
 */
public class CopyRestoreExtension implements IExtensionPoint {

  /**
   * Contains the linear representation of the object
   * obtained at client side before call. This is used
   * in the restore process at client side, along
   * with the linearRepresentation received from the server.
   */
  private Object[][]  _client_originalLinearRepresentations = null;

  /**
   * Contains the linear representation of the object
   * obtained at the server side before the call. This is
   * sent back to the client after the call.
   */
  private Object[][]  _server_originalLinearRepresentations = null;


  /**
   * Each element of modifiedArgs must be an Object[] linear representation returned by the server.
   * It is paired by index with the one saved in beforeClientSideCall.
   */
  public void afterClientSideCall (Object[] modifiedArgs) throws SemanticsException {
    if (modifiedArgs != null && modifiedArgs.length > 0) {
      Object[][] modifiedLinearRepresentations = new Object[modifiedArgs.length][];
      for (int i=0; i<modifiedArgs.length; i++)
        modifiedLinearRepresentations[i] = (Object[])(modifiedArgs[i]);
      // Relies on beforeClientSideCall having run on this instance for the same call. Because
      // state lives in fields, an instance serves one call at a time.
      NRMI.performRestore(modifiedLinearRepresentations, _client_originalLinearRepresentations);
    }
  }

  public Object afterClientSideCall (Object ret) throws SemanticsException {
    return ret;
  }

  /**
   * Replaces the arguments with the representations taken before the call. Those arrays hold
   * references to the server's objects, so they reflect whatever the call changed.
   */
  public Object[] afterServerSideCall (Object[] modifiedArgs) throws SemanticsException {
    if (modifiedArgs != null && modifiedArgs.length > 0) {
      Object[][] ret = new Object[modifiedArgs.length][];
      // If beforeServerSideCall recorded nothing, every slot is sent back as null.
      if (_server_originalLinearRepresentations != null) {
        for (int i=0; i<modifiedArgs.length; i++)
          ret[i] = _server_originalLinearRepresentations[i];
      }
      return ret;
    }
    return modifiedArgs;
  }

  public Object afterServerSideCall (Object ret) throws SemanticsException {
    return ret;
  }

  public Object[] beforeClientSideCall (Object[] args) throws SemanticsException {
    // Only non-empty argument lists are recorded; otherwise the field keeps its previous value.
    if (args != null && args.length > 0)
      _client_originalLinearRepresentations = NRMI.createLinearRepresentations(args);
    return args;
  }

  public Object[] beforeServerSideCall (Object[] args) throws SemanticsException {
    if (args != null && args.length > 0)
      _server_originalLinearRepresentations = NRMI.createLinearRepresentations(args);
    return args;
  }

  public void generate(AnnotationInfo info) {}

}
