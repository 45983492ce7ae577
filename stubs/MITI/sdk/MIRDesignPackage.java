// Stand-in for the host program's model (MITI.sdk): a design package, that also owns diagrams.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRDesignPackage extends MIRPackage {
  private final List<MIRClassDiagram> diagrams = new ArrayList<MIRClassDiagram>();

  public void addDiagram(MIRClassDiagram diagram) {
    diagrams.add(diagram);
  }

  @Override
  protected void collectOwned(List<MIRObject> owned) {
    super.collectOwned(owned);
    owned.addAll(diagrams);
  }
}
