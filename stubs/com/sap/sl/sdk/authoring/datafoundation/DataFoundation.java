// Stand-in for the semantic layer SDK: a data foundation: tables, joins and contexts (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

import com.sap.sl.sdk.authoring.commons.SlResource;
import java.util.ArrayList;
import java.util.List;

public abstract class DataFoundation extends SlResource {
  private List<Table> tables = new ArrayList<>();
  private List<Join> joins = new ArrayList<>();
  private List<Context> contexts = new ArrayList<>();

  public List<Table> getTables() {
    return tables;
  }

  public void setTables(List<Table> tables) {
    this.tables = tables;
  }

  public List<Join> getJoins() {
    return joins;
  }

  public void setJoins(List<Join> joins) {
    this.joins = joins;
  }

  public List<Context> getContexts() {
    return contexts;
  }

  public void setContexts(List<Context> contexts) {
    this.contexts = contexts;
  }
}
