// Stand-in for the BI platform SDK: one property of a repository object (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.properties;

public interface IProperty {
  Object getValue();
}
