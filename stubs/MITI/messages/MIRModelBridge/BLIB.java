// Stand-in for the host program's common bridge messages.
package MITI.messages.MIRModelBridge;

import MITI.util.log.MIRLogger;
import MITI.util.text.EnumLiteral;
import MITI.util.text.MessageLiteral;

public final class BLIB {
  public static final EnumLiteral BOOLEAN_ENUM_VALUE_TRUE = new EnumLiteral("true");
  public static final MessageLiteral DBG_DEBUG = new MessageLiteral(MIRLogger.DEBUG, "{0}");
  public static final MessageLiteral ERR_INCOMPATIBLE_METADATA = new MessageLiteral(MIRLogger.ERROR, "The bridge {0} cannot export metadata imported from {1} {2}.");
  public static final MessageLiteral WRN_FILE_NOT_FOUND = new MessageLiteral(MIRLogger.WARNING, "The file or directory {0} was not found.");
  public static final MessageLiteral ERR_MISSING_OPTION = new MessageLiteral(MIRLogger.ERROR, "The option {0} needs a value.");
}
