// Stand-in for the host program's expression utilities: finds the source features that an SQL expression refers to.
package MITI.expression.util;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
  private static final String PART = "(?:\"[^\"]*\"|\\[[^\\]]*\\]|`[^`]*`|[A-Za-z_][\\w$#]*)";
  private static final Pattern PARTS = Pattern.compile(PART);
  /** A string literal (to be skipped), an @Select or @Where call, or identifiers joined by dots. */
  public static final Pattern REFERENCE =
      Pattern.compile("'(?:[^']|'')*'|@(?:Select|Where)\\(([^)]*)\\)|" + PART + "(?:\\s*\\.\\s*" + PART + ")*");

  /** One source feature, and an operation that is empty or only refers to it. */
  public static boolean isSimpleExpression(MIRFeatureMap map) {
    String operation = map.getOperation().trim();
    return map.getSourceFeatures().size() == 1
        && (operation.isEmpty() || (REFERENCE.matcher(operation).matches() && findSource(operation, map.getSourceFeatures()) != null));
  }

  /**
   * The source that a reference names, ignoring case: for @Select(Folder\Object) the one named Object; for
   * [qualifiers.]table.column the column of that table; for a lone name, the column of that name. Else null.
   */
  public static MIRFeature findSource(String reference, Collection<MIRFeature> sources) {
    if(reference.startsWith("'")) {
      return null;
    }
    Matcher call = REFERENCE.matcher(reference);
    if(call.matches() && call.group(1) != null) {
      String path = call.group(1);
      String name = path.substring(path.lastIndexOf('\\') + 1).trim();
      for(MIRFeature source : sources) {
        if(source.getName().equalsIgnoreCase(name)) {
          return source;
        }
      }
      return null;
    }
    List<String> parts = new ArrayList<String>();
    for(Matcher part = PARTS.matcher(reference); part.find();) {
      String text = part.group();
      parts.add(Character.isLetter(text.charAt(0)) || text.charAt(0) == '_' ? text : text.substring(1, text.length() - 1));
    }
    String column = parts.get(parts.size() - 1);
    for(MIRFeature source : sources) {
      if(MIRBridgeLib.getPhysicalName(source).equalsIgnoreCase(column) && (parts.size() == 1
          || MIRBridgeLib.getPhysicalName(source.getClassifier()).equalsIgnoreCase(parts.get(parts.size() - 2)))) {
        return source;
      }
    }
    return null;
  }
}
