// Stand-in for the semantic layer SDK: the context that hands out one instance of each service.
package com.sap.sl.sdk.framework;

import java.util.HashMap;
import java.util.Map;

public class SlContext {
  private final Map<Class<?>, Object> services = new HashMap<>();

  public static SlContext create() {
    return new SlContext();
  }

  public synchronized <T> T getService(Class<T> type) {
    Object service = services.get(type);
    if(service == null) {
      try {
        service = type.getConstructor(SlContext.class).newInstance(this);
      } catch(ReflectiveOperationException e) {
        throw new IllegalArgumentException("No service " + type.getName(), e);
      }
      services.put(type, service);
    }
    return type.cast(service);
  }

  public synchronized void close() {
    services.clear();
  }
}
