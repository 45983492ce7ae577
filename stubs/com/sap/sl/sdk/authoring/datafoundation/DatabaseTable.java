// Stand-in for the semantic layer SDK: a data foundation table of the database (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

public class DatabaseTable extends Table {
  private String qualifier = "";
  private String owner = "";
  private PrimaryKey primaryKey;

  public String getQualifier() {
    return qualifier;
  }

  public void setQualifier(String qualifier) {
    this.qualifier = qualifier;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public PrimaryKey getPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(PrimaryKey primaryKey) {
    this.primaryKey = primaryKey;
  }
}
