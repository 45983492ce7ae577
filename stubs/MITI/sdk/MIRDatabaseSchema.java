// Stand-in for the host program's model (MITI.sdk): a database schema.
package MITI.sdk;

public class MIRDatabaseSchema extends MIRDataPackage {
}
