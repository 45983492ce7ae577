// Stand-in for the host program's model (MITI.sdk): a model, with where its metadata came from.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRModel extends MIRStoreContent {
  private final List<MIRMetadataOrigin> origins = new ArrayList<MIRMetadataOrigin>();

  public void addMetadataOrigin(MIRMetadataOrigin origin) {
    origins.add(origin);
  }

  public MIRMetadataOrigin getMetadataOrigin() {
    return origins.isEmpty() ? null : origins.get(0);
  }
}
