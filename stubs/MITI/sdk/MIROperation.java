// Stand-in for the host program's model (MITI.sdk): an operation.
package MITI.sdk;

public class MIROperation extends MIRNamespaceElement {
}
