// Stand-in for the semantic layer SDK: creates business layers and their items.
package com.sap.sl.sdk.authoring.businesslayer;

import com.sap.sl.sdk.framework.SlContext;
import java.util.UUID;

public class BusinessLayerFactory {
  public BusinessLayerFactory(SlContext context) {
  }

  public RelationalBusinessLayer createRelationalBusinessLayer(String name, String dataFoundationPath) {
    RelationalBusinessLayer layer = new RelationalBusinessLayer();
    layer.setName(name);
    layer.setDataFoundationPath(dataFoundationPath);
    return layer;
  }

  /** A new item with a new identifier, added to the parent; business objects come with a relational binding. */
  public <T extends BlItem> T createBlItem(Class<T> type, String name, BlContainer parent) {
    T item;
    try {
      item = type.getConstructor().newInstance();
    } catch(ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot create " + type.getName(), e);
    }
    item.setName(name);
    item.setIdentifier(UUID.randomUUID().toString());
    parent.getChildren().add(item);
    return item;
  }
}
