// Stand-in for the host program's common model bridge messages.
package MITI.messages.MIRModelBridge;

import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

public final class MBCM {
  public static final MessageLiteral ERR_IMPORT_ERROR = new MessageLiteral(MIRLogger.ERROR, "The import failed.");
}
