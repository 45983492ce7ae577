// Stand-in for the BI platform SDK: a universe (.unx) of the repository (served from the folder that -Dcms.repository names).
package com.businessobjects.mds.sdk.plugin.desktop.SLMetaDataInfoObject;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IDSLUniverse extends IInfoObject {
}
