// Stand-in for the semantic layer SDK: loads and saves resources as XML files (java.beans) and unpacks a universe (.unx, a zip).
package com.sap.sl.sdk.authoring.local;

import com.sap.sl.sdk.authoring.businesslayer.OlapBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.datafoundation.DataFederatorSourceInfo;
import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.MultiSourceDataFoundation;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.SlException;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LocalResourceService {
  public LocalResourceService(SlContext context) {
  }

  /** Reads a resource; the relative paths it holds are resolved against the file's folder. */
  public SlResource load(String path) throws SlException {
    File file = new File(path);
    Exception[] error = new Exception[1];
    Object object = null;
    try(XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)), null,
        e -> error[0] = error[0] == null ? e : error[0])) {
      object = decoder.readObject();
    } catch(Exception e) {
      error[0] = error[0] == null ? e : error[0];
    }
    if(error[0] != null || !(object instanceof SlResource)) {
      throw new SlException("Cannot load " + path + ": " + (error[0] == null ? "no resource in it" : error[0]), error[0]);
    }
    File folder = file.getAbsoluteFile().getParentFile();
    if(object instanceof RelationalBusinessLayer) {
      RelationalBusinessLayer layer = (RelationalBusinessLayer) object;
      layer.setDataFoundationPath(resolve(folder, layer.getDataFoundationPath()));
    } else if(object instanceof OlapBusinessLayer) {
      OlapBusinessLayer layer = (OlapBusinessLayer) object;
      layer.setConnectionPath(resolve(folder, layer.getConnectionPath()));
    } else if(object instanceof MonoSourceDataFoundation) {
      MonoSourceDataFoundation df = (MonoSourceDataFoundation) object;
      df.setConnectionPath(resolve(folder, df.getConnectionPath()));
    } else if(object instanceof MultiSourceDataFoundation) {
      for(DataFederatorSourceInfo info : ((MultiSourceDataFoundation) object).getSourceInfos()) {
        info.setConnectionPath(resolve(folder, info.getConnectionPath()));
      }
    }
    return (SlResource) object;
  }

  public void save(SlResource resource, String path, boolean overwrite) throws SlException {
    File file = new File(path);
    if(file.exists() && !overwrite) {
      throw new SlException("File exists: " + path);
    }
    Exception[] error = new Exception[1];
    try(XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
      encoder.setExceptionListener(e -> error[0] = error[0] == null ? e : error[0]);
      encoder.writeObject(resource);
    } catch(IOException e) {
      error[0] = e;
    }
    if(error[0] != null) {
      throw new SlException("Cannot save " + path + ": " + error[0], error[0]);
    }
  }

  /** Unzips the universe into a new subfolder of folder and returns the path of its business layer (.blx). */
  public String retrieve(String unxPath, String folder) throws SlException {
    String blx = null;
    try(ZipInputStream zip = new ZipInputStream(new FileInputStream(unxPath))) {
      File target = Files.createTempDirectory(new File(folder).toPath(), "unx").toFile();
      for(ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
        if(!entry.isDirectory()) {
          File file = new File(target, new File(entry.getName()).getName());
          Files.copy(zip, file.toPath());
          if(file.getName().toLowerCase().endsWith(".blx")) {
            blx = file.getPath();
          }
        }
      }
    } catch(IOException e) {
      throw new SlException("Cannot retrieve " + unxPath + ": " + e, e);
    }
    if(blx == null) {
      throw new SlException("No business layer in " + unxPath);
    }
    return blx;
  }

  /**
   * Does nothing in this stub, while the SDK's close releases the resource it had loaded.
   */
  public void close(SlResource resource) {
  }

  private static String resolve(File folder, String path) {
    return path.isEmpty() || new File(path).isAbsolute() ? path : new File(folder, path).getPath();
  }
}
