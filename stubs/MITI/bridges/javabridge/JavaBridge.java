// Stand-in for the host program's base class of bridges.
package MITI.bridges.javabridge;

import MITI.sdk.MIRMetadataOrigin;

public abstract class JavaBridge {
  /** A new origin that names this bridge as the tool that made the model. */
  protected MIRMetadataOrigin generateMetadataOrigin() {
    MIRMetadataOrigin origin = new MIRMetadataOrigin();
    origin.setToolName(getClass().getSimpleName());
    return origin;
  }
}
