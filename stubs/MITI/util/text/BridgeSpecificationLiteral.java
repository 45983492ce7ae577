// Stand-in for the host program's bridge specification: the vendor and tool that a bridge reads or writes.
package MITI.util.text;

public class BridgeSpecificationLiteral {
  private final String vendorName;
  private final String toolName;

  public BridgeSpecificationLiteral(String vendorName, String toolName) {
    this.vendorName = vendorName;
    this.toolName = toolName;
  }

  public String getVendor_Name() {
    return vendorName;
  }

  public String getTool_Name() {
    return toolName;
  }
}
