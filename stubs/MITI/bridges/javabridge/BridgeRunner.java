// Stand-in for the host program's part of a run: reads `import|export run|test|browse [universe file] Option=value...`,
// calls the bridge with those options, and prints the result (a model as an indented tree, true or false).
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.bo.InformationDesignTool.Export.MIRBoInformationDesignToolExport;
import MITI.bridges.bo.InformationDesignTool.Import.MIRBoInformationDesignToolImport;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinGroup;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixManager;

import java.util.Collection;
import java.util.Map;

public class BridgeRunner {
  public static void main(String[] args) {
    if(args.length < 2) {
      System.err.println("usage: import|export run|test|browse [universe file] Option=value...");
      return;
    }
    String file = "";
    BridgeOptions options = new BridgeOptions();
    for(int i = 2; i < args.length; i++) {
      int equals = args[i].indexOf('=');
      if(equals > 0) {
        options.setValue(args[i].substring(0, equals), args[i].substring(equals + 1));
      } else {
        file = args[i];
      }
    }
    try {
      System.out.print(run(args[0], args[1], file, options));
    } catch(MIRException e) {
      System.err.println("[ERROR] " + e.getMessage());
    }
  }

  /** Runs the bridge as the host would, and gives what it returns as text. */
  public static String run(String bridge, String action, String file, BridgeOptions options) throws MIRException {
    if(!file.isEmpty()) {
      options.setValue(MBI_BOIDT.BP_FILE.getParameterId(), file);
    }
    if(bridge.equals("import")) {
      // The host hands the import all its options, so that a browse logs on like an import by universe id.
      if(action.equals("browse") && !options.hasOption(MBI_BOIDT.BP_UNX_ID)) {
        options.setValue(MBI_BOIDT.BP_UNX_ID.getParameterId(), "");
      }
      MIRBoInformationDesignToolImport importBridge = new MIRBoInformationDesignToolImport();
      if(action.equals("run")) {
        return toText(importBridge.run(options));
      }
      return action.equals("test") ? importBridge.test(options) + "\n" : toText(importBridge.browse(file, options));
    }
    MIRBoInformationDesignToolExport exportBridge = new MIRBoInformationDesignToolExport();
    if(action.equals("run")) {
      // The host exports a model that it imported first; it imports the joins too unless told otherwise.
      if(!options.hasOption(MBI_BOIDT.BP_IMPORT_JOINS)) {
        options.setValue(MBI_BOIDT.BP_IMPORT_JOINS.getParameterId(), "true");
      }
      exportBridge.run(new MIRBoInformationDesignToolImport().run(options), options, new MIRMixManager());
      return "";
    }
    return action.equals("test") ? exportBridge.test(options) + "\n" : toText(exportBridge.browse(file, options));
  }

  /** The object and all it owns as an indented tree; "" for no object. */
  public static String toText(MIRObject object) {
    StringBuilder text = new StringBuilder();
    if(object != null) {
      print(object, "", text);
    }
    return text.toString();
  }

  private static void print(MIRObject object, String indent, StringBuilder text) {
    text.append(indent).append(object.getClass().getSimpleName().replaceFirst("^MIR", ""));
    if(object instanceof MIRElement) {
      text.append(" \"").append(((MIRElement) object).getName()).append('"');
    }
    if(object instanceof MIRModelObject) {
      MIRModelObject modelObject = (MIRModelObject) object;
      append(text, " [", modelObject.getNativeType(), "]");
      append(text, " id=", modelObject.getNativeId(), "");
    }
    if(object instanceof MIRFeature && ((MIRFeature) object).getType() != null) {
      text.append(" : ").append(((MIRFeature) object).getType().getName());
    }
    if((object instanceof MIRStructuralFeature && ((MIRStructuralFeature) object).getHide())
        || (object instanceof MIRClassifier && ((MIRClassifier) object).getHide())) {
      text.append(" hidden");
    }
    if(object instanceof MIRJoinRole) {
      MIRJoinRole role = (MIRJoinRole) object;
      text.append(role.isLeft() ? " left " : " right ").append(MIRBridgeLib.getQualifiedName(role.getClassifier()))
          .append(' ').append(role.getMultiplicity());
    }
    if(object instanceof MIRStoreConnection) {
      append(text, " dataStore=", ((MIRStoreConnection) object).getDataStore(), "");
    }
    if(object instanceof MIRStoreContent && ((MIRStoreContent) object).getLastModificationTime() != null) {
      text.append(" modified ").append(((MIRStoreContent) object).getLastModificationTime());
    }
    text.append('\n');
    String inner = indent + "  ";
    if(object instanceof MIRModelObject) {
      printProperties(((MIRModelObject) object).getPropertyValues(), inner, text);
    }
    if(object instanceof MIRClassifier && ((MIRClassifier) object).getDestinationOfClassifierMap() != null) {
      MIRClassifierMap map = ((MIRClassifier) object).getDestinationOfClassifierMap();
      printMap(map.getOperation(), map.getSourceClassifiers(), inner, text);
    }
    if(object instanceof MIRFeature && ((MIRFeature) object).getDestinationOfFeatureMap() != null) {
      MIRFeatureMap map = ((MIRFeature) object).getDestinationOfFeatureMap();
      printMap(map.getOperation(), map.getSourceFeatures(), inner, text);
      printProperties(map.getPropertyValues(), inner, text);
    }
    if(object instanceof MIRDataPackage && !((MIRDataPackage) object).getImportedNamespaceElements().isEmpty()) {
      text.append(inner).append("imports");
      for(MIRClassifier classifier : ((MIRDataPackage) object).getImportedNamespaceElements()) {
        text.append(' ').append(MIRBridgeLib.getQualifiedName(classifier));
      }
      text.append('\n');
    }
    if(object instanceof MIRCandidateKey) {
      printReferences("attributes", ((MIRCandidateKey) object).getAttributes(), inner, text);
    } else if(object instanceof MIRClassDiagram) {
      printReferences("shows", ((MIRClassDiagram) object).getModelElements(), inner, text);
    } else if(object instanceof MIRJoinGroup) {
      printReferences("joins", ((MIRJoinGroup) object).getJoins(), inner, text);
    }
    for(MIRObject child : object.getOwnedObjects()) {
      if(!(object instanceof MIRStoreModel && child instanceof MIRType)) {
        print(child, inner, text);
      }
    }
  }

  private static void printMap(String operation, Collection<? extends MIRModelObject> sources, String indent, StringBuilder text) {
    text.append(indent).append("<= ").append(operation);
    if(!sources.isEmpty()) {
      text.append(" | sources:");
      for(MIRModelObject source : sources) {
        text.append(' ').append(MIRBridgeLib.getQualifiedName(source));
      }
    }
    text.append('\n');
  }

  /** The objects by qualified name; a join, which has no name, by its condition. */
  private static void printReferences(String label, Collection<? extends MIRModelObject> objects, String indent, StringBuilder text) {
    text.append(indent).append(label);
    for(MIRModelObject object : objects) {
      MIRFeatureMap condition = object instanceof MIRJoin && !((MIRJoin) object).getFeatures().isEmpty()
          ? ((MIRJoin) object).getFeatures().first().getDestinationOfFeatureMap() : null;
      text.append(" ").append(condition != null ? "(" + condition.getOperation() + ")" : MIRBridgeLib.getQualifiedName(object));
    }
    text.append('\n');
  }

  private static void printProperties(Map<? extends MIRModelObject, String> values, String indent, StringBuilder text) {
    for(Map.Entry<? extends MIRModelObject, String> value : values.entrySet()) {
      text.append(indent).append('@').append(value.getKey().getName()).append('=').append(value.getValue()).append('\n');
    }
  }

  private static void append(StringBuilder text, String before, String value, String after) {
    if(value != null && !value.isEmpty()) {
      text.append(before).append(value).append(after);
    }
  }
}
