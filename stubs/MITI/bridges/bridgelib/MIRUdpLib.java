// Stand-in for the host program's user-defined property library: property types of a model and their values.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRStoreModel;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MIRUdpLib {
  private static final Map<MIRStoreModel, Map<String, MIRPropertyType>> types =
      new WeakHashMap<MIRStoreModel, Map<String, MIRPropertyType>>();

  /** The model's property type of that name for that kind of object, made the first time it is asked for. */
  public static MIRPropertyType fetchPropertyType(MIRStoreModel model, short elementType, String name, byte type,
      String group, String description, String dataType, boolean userDefined) {
    return fetchPropertyType(model, elementType, name, type, group, description, dataType, userDefined, "");
  }

  public static MIRPropertyType fetchPropertyType(MIRStoreModel model, short elementType, String name, byte type,
      String group, String description, String dataType, boolean userDefined, String defaultValue) {
    Map<String, MIRPropertyType> modelTypes = types.get(model);
    if(modelTypes == null) {
      modelTypes = new HashMap<String, MIRPropertyType>();
      types.put(model, modelTypes);
    }
    String key = elementType + "/" + name;
    MIRPropertyType propertyType = modelTypes.get(key);
    if(propertyType == null) {
      propertyType = new MIRPropertyType();
      propertyType.setName(name);
      propertyType.setDescription(description);
      propertyType.setUserDefined(userDefined);
      modelTypes.put(key, propertyType);
    }
    return propertyType;
  }

  public static void setPropertyValue(MIRPropertyType propertyType, String value, MIRModelObject object) {
    object.getPropertyValues().put(propertyType, value);
  }
}
