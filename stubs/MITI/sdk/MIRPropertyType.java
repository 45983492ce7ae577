// Stand-in for the host program's model (MITI.sdk): the type of a user-defined property (see MIRUdpLib).
package MITI.sdk;

public class MIRPropertyType extends MIRModelObject {
}
