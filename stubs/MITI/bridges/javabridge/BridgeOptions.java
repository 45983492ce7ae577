// Stand-in for the host program's bridge options: option values by parameter id.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.ParameterLiteral;

import java.util.HashMap;
import java.util.Map;

public class BridgeOptions {
  private final Map<String, String> values = new HashMap<String, String>();

  public void setValue(String parameterId, String value) {
    values.put(parameterId, value);
  }

  public boolean hasOption(ParameterLiteral parameter) {
    return values.containsKey(parameter.getParameterId());
  }

  /** The given value, else the parameter's default, else "". */
  public String getValue(ParameterLiteral parameter) {
    String value = values.get(parameter.getParameterId());
    if(value == null) {
      value = parameter.getDefaultValue();
    }
    return value == null ? "" : value;
  }

  /** As getValue(parameter), but a required parameter without a value is an error. */
  public String getValue(ParameterLiteral parameter, boolean required) throws MIRException {
    String value = getValue(parameter);
    if(required && value.isEmpty()) {
      throw new MIRException(BLIB.ERR_MISSING_OPTION.getMessage(parameter.getParameterId()));
    }
    return value;
  }

  public boolean getBooleanValue(ParameterLiteral parameter) {
    return getValue(parameter).equalsIgnoreCase(BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId());
  }
}
