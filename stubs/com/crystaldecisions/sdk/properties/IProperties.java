// Stand-in for the BI platform SDK: the properties of a repository object (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.properties;

public interface IProperties {
  /** The property named by key, or null. */
  IProperty getProperty(Object key);
}
