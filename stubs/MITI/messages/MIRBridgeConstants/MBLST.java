// Stand-in for the host program's list of bridge specifications.
package MITI.messages.MIRBridgeConstants;

import MITI.util.text.BridgeSpecificationLiteral;

public final class MBLST {
  public static final BridgeSpecificationLiteral BRIDGE_SPEC_MICROSTRATEGY_IMPORT = new BridgeSpecificationLiteral("MicroStrategy", "MicroStrategy");
}
