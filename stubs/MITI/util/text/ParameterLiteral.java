// Stand-in for the host program's bridge parameter constants: an option id and its default value.
package MITI.util.text;

public class ParameterLiteral {
  private final String parameterId;
  private final String defaultValue;

  public ParameterLiteral(String parameterId, String defaultValue) {
    this.parameterId = parameterId;
    this.defaultValue = defaultValue;
  }

  public String getParameterId() {
    return parameterId;
  }

  public String getDefaultValue() {
    return defaultValue;
  }
}
