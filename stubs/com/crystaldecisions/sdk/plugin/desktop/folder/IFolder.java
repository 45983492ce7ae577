// Stand-in for the BI platform SDK: a folder of the repository (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.plugin.desktop.folder;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IFolder extends IInfoObject {
}
