// Stand-in for the host program's bridge library: small helpers over the model (MITI.sdk).
package MITI.bridges.bridgelib;

import MITI.sdk.MIRAliasClassifier;
import MITI.sdk.MIRAliasFeature;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

import java.util.Iterator;

public class MIRBridgeLib {
  /** The maximum of a multiplicity that has no upper bound. */
  public static final int CARD_N = -1;

  public static MIRClassifierMap getDestinationOfClassifierMap(MIRClassifier classifier, boolean create) {
    if(classifier.getDestinationOfClassifierMap() == null && create) {
      classifier.setDestinationOfClassifierMap(new MIRClassifierMap());
    }
    return classifier.getDestinationOfClassifierMap();
  }

  public static MIRFeatureMap getDestinationOfFeatureMap(MIRFeature feature, boolean create) {
    if(feature.getDestinationOfFeatureMap() == null && create) {
      feature.setDestinationOfFeatureMap(new MIRFeatureMap());
    }
    return feature.getDestinationOfFeatureMap();
  }

  public static void addSourceClassifier(MIRClassifierMap map, MIRClassifier source) {
    map.getSourceClassifiers().add(source);
  }

  public static void addSourceFeature(MIRFeatureMap map, MIRFeature source) {
    map.getSourceFeatures().add(source);
  }

  /** The only source of the alias's map, else null. */
  public static MIRClassifier getSourceOfAliasClassifier(MIRAliasClassifier alias) {
    MIRClassifierMap map = alias.getDestinationOfClassifierMap();
    return map != null && map.getSourceClassifierCount() == 1 ? map.getSourceClassifierIterator().next() : null;
  }

  /** The only source of the alias feature's map, else null. */
  public static MIRFeature getSourceOfAliasFeature(MIRAliasFeature alias) {
    MIRFeatureMap map = alias.getDestinationOfFeatureMap();
    return map != null && map.getSourceFeatures().size() == 1 ? map.getSourceFeatures().first() : null;
  }

  /** The physical name, else the name; "" for no object. */
  public static String getPhysicalName(MIRModelObject object) {
    if(object == null) {
      return "";
    }
    return object.getPhysicalName().isEmpty() ? object.getName() : object.getPhysicalName();
  }

  /** The physical name, in double quotes unless it is a plain identifier. */
  public static String getQuotedPhysicalName(MIRFeature feature) {
    String name = getPhysicalName(feature);
    return name.matches("[A-Za-z_][A-Za-z0-9_]*") ? name : "\"" + name + "\"";
  }

  /** The names of the owning packages below the model, then of the object, joined by dots. */
  public static String getQualifiedName(MIRModelObject object) {
    if(object instanceof MIRFeature) {
      MIRClassifier classifier = ((MIRFeature) object).getClassifier();
      return classifier == null ? object.getName() : getQualifiedName(classifier) + "." + object.getName();
    }
    String name = object.getName();
    if(object instanceof MIRNamespaceElement) {
      for(MIRPackage owner = ((MIRNamespaceElement) object).getNamespace(); owner != null; owner = owner.getNamespace()) {
        name = owner.getName() + "." + name;
      }
    }
    return name;
  }

  /** For example "0..1", "1..N". */
  public static String buildMultiplicity(int minimum, int maximum) {
    return minimum + ".." + (maximum == CARD_N ? "N" : String.valueOf(maximum));
  }

  public static boolean isMany(MIRJoinRole role) {
    return role.getMultiplicity().endsWith("N");
  }

  public static MIRJoinRole getLeftJoinRole(MIRJoin join) {
    return getJoinRole(join, true);
  }

  public static MIRJoinRole getRightJoinRole(MIRJoin join) {
    return getJoinRole(join, false);
  }

  private static MIRJoinRole getJoinRole(MIRJoin join, boolean left) {
    for(MIRJoinRole role : join.getJoinRoles()) {
      if(role.isLeft() == left) {
        return role;
      }
    }
    return null;
  }

  /** Removes the data packages, and the schemas of store connections, that neither own nor import anything. */
  public static void deleteEmptyDataPackages(MIRStoreModel model) {
    for(Iterator<MIRDataPackage> i = model.getDataPackages().iterator(); i.hasNext();) {
      if(isEmpty(i.next())) {
        i.remove();
      }
    }
    for(MIRStoreConnection connection : model.getStoreConnections()) {
      for(Iterator<? extends MIRDataPackage> i = connection.getConnectionPackages().iterator(); i.hasNext();) {
        if(isEmpty(i.next())) {
          i.remove();
        }
      }
    }
  }

  private static boolean isEmpty(MIRDataPackage dataPackage) {
    return !dataPackage.getAllNamespaceElementIterator().hasNext();
  }

  /** Removes the folders that hold no model, at any depth. */
  public static void stripUnusedFolders(MIRDirectoryStructureModel model) {
    for(Iterator<MIRFolder> i = model.getFolderContents().iterator(); i.hasNext();) {
      if(!strip(i.next())) {
        i.remove();
      }
    }
  }

  /** Strips the folder's unused subfolders; true when the folder still holds something. */
  private static boolean strip(MIRFolder folder) {
    for(Iterator<MIRStoreContent> i = folder.getFolderContents().iterator(); i.hasNext();) {
      MIRStoreContent content = i.next();
      if(content instanceof MIRFolder && !strip((MIRFolder) content)) {
        i.remove();
      }
    }
    return !folder.getFolderContents().isEmpty();
  }
}
