// Stand-in for the host program's model (MITI.sdk): an element owned by one package.
package MITI.sdk;

public class MIRNamespaceElement extends MIRModelObject {
  MIRPackage namespace;

  public MIRPackage getNamespace() {
    return namespace;
  }
}
