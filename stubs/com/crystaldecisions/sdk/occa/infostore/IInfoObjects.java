// Stand-in for the BI platform SDK: the result of an info store query (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.occa.infostore;

public interface IInfoObjects extends Iterable<IInfoObject> {
}
