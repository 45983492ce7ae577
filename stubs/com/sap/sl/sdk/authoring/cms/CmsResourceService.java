// Stand-in for the semantic layer SDK: universes and connections of the repository (the folder that -Dcms.repository
// names), reached through the context's repository session.
package com.sap.sl.sdk.authoring.cms;

import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.SlException;
import com.sap.sl.sdk.framework.cms.CmsSessionService;

import java.io.File;

public class CmsResourceService {
  private final SlContext context;

  public CmsResourceService(SlContext context) {
    this.context = context;
  }

  /** Unzips the universe at that repository path, e.g. "/Universes/F/u.unx", into a new subfolder of folder; gives its .blx. */
  public String retrieveUniverse(String path, String folder, boolean overwrite) throws SlException {
    return context.getService(LocalResourceService.class).retrieve(repositoryFile(path).getPath(), folder);
  }

  /** The connection at that repository path, e.g. "Connections/c.cnx". */
  public DatabaseConnection loadConnection(String path) throws SlException {
    SlResource resource = context.getService(LocalResourceService.class).load(repositoryFile(path).getPath());
    if(!(resource instanceof DatabaseConnection)) {
      throw new SlException("Not a database connection: " + path);
    }
    return (DatabaseConnection) resource;
  }

  public void close(SlResource resource) {
  }

  /**
   * Reads a local folder, cms.repository, unlike the SDK, which reads the CMS through the session.
   */
  private File repositoryFile(String path) throws SlException {
    String repository = System.getProperty("cms.repository");
    if(context.getService(CmsSessionService.class).getSession() == null || repository == null) {
      throw new SlException("No repository session");
    }
    return new File(repository, path);
  }
}
