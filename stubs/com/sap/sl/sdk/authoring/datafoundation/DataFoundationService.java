// Stand-in for the semantic layer SDK: names data foundation tables.
package com.sap.sl.sdk.authoring.datafoundation;

import com.sap.sl.sdk.framework.SlContext;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DataFoundationService {
  public DataFoundationService(SlContext context) {
  }

  public String getTableFullName(Table table) {
    return fullName(table);
  }

  /** Qualifier, owner and name of a database table joined by dots, the empty ones left out; the name of other tables. */
  static String fullName(Table table) {
    if(!(table instanceof DatabaseTable)) {
      return table.getName();
    }
    DatabaseTable t = (DatabaseTable) table;
    return Stream.of(t.getQualifier(), t.getOwner(), t.getName()).filter(s -> s != null && !s.isEmpty())
        .collect(Collectors.joining("."));
  }
}
