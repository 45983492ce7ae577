// Stand-in for the host program's model (MITI.sdk): an object with an element type, that owns other objects.
package MITI.sdk;

import MITI.MIRException;

import java.util.ArrayList;
import java.util.List;

public class MIRObject extends MIR_Object {
  public short getElementType() {
    return 0;
  }

  /** The objects that this one owns, never the ones it only refers to or imports. */
  public List<MIRObject> getOwnedObjects() {
    List<MIRObject> owned = new ArrayList<MIRObject>();
    collectOwned(owned);
    return owned;
  }

  protected void collectOwned(List<MIRObject> owned) {
  }

  /** Visits this object and every object it owns, depth first, each once. */
  public void depthTraversal(MIRTraversalOperation operation) throws MIRException {
    if(operation.traverse(this)) {
      operation.pre_process(this, false);
      for(MIRObject child : getOwnedObjects()) {
        child.depthTraversal(operation);
      }
      operation.post_process(this);
    }
  }
}
