// Stand-in for the host program's model (MITI.sdk): where a model's metadata came from.
package MITI.sdk;

public class MIRMetadataOrigin {
  private String vendorName = "";
  private String toolName = "";
  private String formatName = "";
  private String formatVersion = "";
  private String source = "";
  private String profileId = "";

  public String getVendorName() {
    return vendorName;
  }

  public void setVendorName(String vendorName) {
    this.vendorName = vendorName;
  }

  public String getToolName() {
    return toolName;
  }

  public void setToolName(String toolName) {
    this.toolName = toolName;
  }

  public void setFormatName(String formatName) {
    this.formatName = formatName;
  }

  public void setFormatVersion(String formatVersion) {
    this.formatVersion = formatVersion;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }
}
