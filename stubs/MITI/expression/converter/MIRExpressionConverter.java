// Stand-in for the host program's expression converter: rewrites a map's operation, naming each source feature
// that it refers to as getElementName gives it.
package MITI.expression.converter;

import MITI.expression.util.Util;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;

import java.util.Collection;
import java.util.regex.Matcher;

public class MIRExpressionConverter {
  public MIRExpressionConverter(int syntaxType, int languageType) {
  }

  /** The operation with each reference to a source replaced; an empty operation with one source gives its name. */
  public String convertExpression(MIRFeatureMap map) {
    Collection<MIRFeature> sources = map.getSourceFeatures();
    if(map.getOperation().trim().isEmpty()) {
      return sources.size() == 1 ? getElementName(sources.iterator().next()) : "";
    }
    StringBuffer result = new StringBuffer();
    Matcher reference = Util.REFERENCE.matcher(map.getOperation());
    while(reference.find()) {
      MIRFeature source = Util.findSource(reference.group(), sources);
      reference.appendReplacement(result, Matcher.quoteReplacement(source == null ? reference.group() : getElementName(source)));
    }
    reference.appendTail(result);
    return result.toString();
  }

  protected String getElementName(MIRElement element) {
    return element.getName();
  }
}
