// Stand-in for the host program's model (MITI.sdk): a note on a model object.
package MITI.sdk;

public class MIRNote extends MIRElement {
  private String value = "";

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value == null ? "" : value;
  }
}
