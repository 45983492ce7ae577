// Stand-in for the host program's model (MITI.sdk): the common properties of model objects, and their user-defined property values.
package MITI.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MIRModelObject extends MIRElement {
  private String description = "";
  private String nativeId = "";
  private String nativeType = "";
  private String physicalName = "";
  private boolean userDefined;
  private int lineageOption;
  private final List<MIRNote> notes = new ArrayList<MIRNote>();
  private final Map<MIRPropertyType, String> propertyValues = new LinkedHashMap<MIRPropertyType, String>();

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description == null ? "" : description;
  }

  public String getNativeId() {
    return nativeId;
  }

  public void setNativeId(String nativeId) {
    this.nativeId = nativeId == null ? "" : nativeId;
  }

  public String getNativeType() {
    return nativeType;
  }

  public void setNativeType(String nativeType) {
    this.nativeType = nativeType == null ? "" : nativeType;
  }

  public String getPhysicalName() {
    return physicalName;
  }

  public void setPhysicalName(String physicalName) {
    this.physicalName = physicalName == null ? "" : physicalName;
  }

  public void setUserDefined(boolean userDefined) {
    this.userDefined = userDefined;
  }

  public void setLineageOption(int lineageOption) {
    this.lineageOption = lineageOption;
  }

  public List<MIRNote> getNoteByPosition() {
    return notes;
  }

  /** The user-defined property values, by property type, in the order they were set. */
  public Map<MIRPropertyType, String> getPropertyValues() {
    return propertyValues;
  }
}
