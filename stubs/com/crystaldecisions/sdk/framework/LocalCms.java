// Stand-in for the BI platform SDK: session manager, session and info store (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.framework;

import com.businessobjects.mds.sdk.plugin.desktop.SLMetaDataInfoObject.IDSLUniverse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.properties.IProperties;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Logs users on against a local folder instead of a CMS server: names and passwords come from its
 * users.properties file, and each query rescans its Universes subfolder for folders and .unx
 * files.
 */
final class LocalCms implements ISessionMgr {
  private static final Pattern QUERY = Pattern.compile(
      "\\s*SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)(?:\\s+WHERE\\s+(.+?))?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern COND = Pattern.compile(
      "(\\w+)\\s*=\\s*(?:'([^']*)'|([^\\s']+))(?:\\s+AND\\s+|$)", Pattern.CASE_INSENSITIVE);

  public IEnterpriseLogonInformation createLogonInfo() {
    return new IEnterpriseLogonInformation() {
      String clientType;

      public void setClientType(String type) {
        clientType = type;
      }
    };
  }

  public IEnterpriseSession logonEx(String user, String password, String server, String authType,
      IEnterpriseLogonInformation info) throws SDKException {
    // The logon information, such as its client type, is ignored in this stub, unlike the SDK,
    // which sends it to the server with the logon.
    return logon(user, password, server, authType);
  }

  public IEnterpriseSession logon(String user, String password, String server, String authType)
      throws SDKException {
    // Only these three authentication names are accepted here, unlike the SDK, which also knows
    // others such as secSAPR3.
    if (!Arrays.asList("secEnterprise", "secLDAP", "secWinAD").contains(authType)) {
      throw new SDKException("Unknown authentication type: " + authType);
    }
    String dir = System.getProperty("cms.repository");
    if (dir == null || !new File(dir).isDirectory()) {
      throw new SDKException("No repository folder (set -Dcms.repository): " + dir);
    }
    Properties users = new Properties();
    try (InputStream in = new FileInputStream(new File(dir, "users.properties"))) {
      users.load(in);
    } catch (IOException e) {
      throw new SDKException("Cannot read the users of " + dir + ": " + e, e);
    }
    if (user == null || users.getProperty(user) == null) {
      throw new SDKException("Unknown user: " + user);
    }
    if (!users.getProperty(user).equals(password)) {
      throw new SDKException("Wrong password for user " + user);
    }
    int expiry = Integer.parseInt(users.getProperty(user + ".passwordExpiry", "-1").trim());
    return new Session(new File(dir, "Universes").toPath(), "@" + server, expiry);
  }

  /** A session is also its own info store. */
  static final class Session implements IEnterpriseSession, IInfoStore {
    private final Path root;
    private final String cluster;
    private final int expiry;
    private final String cuid = UUID.randomUUID().toString();
    private boolean open = true;

    Session(Path root, String cluster, int expiry) {
      this.root = root;
      this.cluster = cluster;
      this.expiry = expiry;
    }

    public IUserInfo getUserInfo() {
      return () -> expiry;
    }

    public Object getService(String name) throws SDKException {
      if (!open || !"InfoStore".equals(name)) {
        throw new SDKException(open ? "Unknown service: " + name : "Logged off");
      }
      return this;
    }

    public Object getEnterpriseVersionEx() {
      return "CMS stand-in 1.0";
    }

    public String getSessionCUID() {
      return cuid;
    }

    public String getClusterName() {
      return cluster;
    }

    public void logoff() {
      open = false;
    }

    public IInfoObjects query(String query) throws SDKException {
      Matcher m = QUERY.matcher(query);
      if (!m.matches()) {
        throw new SDKException("Cannot read query: " + query);
      }
      // Only CI_APPOBJECTS is served here, unlike the SDK, which also answers queries on
      // CI_INFOOBJECTS and CI_SYSTEMOBJECTS.
      if (!m.group(2).equalsIgnoreCase("CI_APPOBJECTS")) {
        throw new SDKException("Unknown table " + m.group(2) + " in: " + query);
      }
      // The WHERE clause takes only name=value tests joined by AND, and the SELECT list is never
      // applied, so every object keeps all its properties; the SDK query language also has OR,
      // LIKE, IN and ORDER BY.
      String where = m.group(3) == null ? "" : m.group(3);
      List<String[]> conds = new ArrayList<>();
      Matcher c = COND.matcher(where);
      for (int at = 0; at < where.length(); at = c.end()) {
        if (!c.region(at, where.length()).lookingAt()) {
          throw new SDKException("Cannot read condition '" + where.substring(at) + "' in: " + query);
        }
        conds.add(new String[] {c.group(1).toUpperCase(), c.group(2) != null ? c.group(2) : c.group(3)});
      }
      List<IInfoObject> found = new ArrayList<>();
      for (Obj o : scan()) {
        boolean match = true;
        for (String[] cond : conds) {
          Object v = o.p.get(cond[0]);
          match &= v != null && v.toString().equals(cond[1]);
        }
        if (match) {
          found.add(o);
        }
      }
      return found::iterator;
    }

    /** The root folder, its subfolders and *.unx files; ids from 100 in sorted path order. */
    private List<Obj> scan() throws SDKException {
      List<Obj> objs = new ArrayList<>();
      Map<Path, Integer> ids = new HashMap<>();
      if (!Files.isDirectory(root)) {
        return objs;
      }
      try (Stream<Path> s = Files.walk(root)) {
        List<Path> paths = s.filter(p -> Files.isDirectory(p) || p.toString().endsWith(".unx"))
            .sorted((a, b) -> rel(a).compareTo(rel(b))).collect(Collectors.toList());
        for (Path p : paths) {
          String rel = rel(p);
          boolean folder = Files.isDirectory(p);
          BasicFileAttributes a = Files.readAttributes(p, BasicFileAttributes.class);
          Obj o = folder ? new Folder() : new Universe();
          ids.put(p, 100 + objs.size());
          o.p.put("SI_ID", 100 + objs.size());
          o.p.put("SI_NAME", p.getFileName().toString());
          o.p.put("SI_PARENTID", rel.isEmpty() ? 95 : ids.get(p.getParent()));
          o.p.put("SI_KIND", folder ? "Folder" : "DSL.MetaDataFile");
          o.p.put("SI_CUID", rel.isEmpty() ? "AWcPjwbDdBxPoXPBOUCsKkk"
              : "A" + UUID.nameUUIDFromBytes(rel.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
          o.p.put("SI_DESCRIPTION", "");
          o.p.put("SI_CREATION_TIME", new Date(a.creationTime().toMillis()));
          o.p.put("SI_UPDATE_TS", new Date(a.lastModifiedTime().toMillis()));
          objs.add(o);
        }
      } catch (IOException | UncheckedIOException e) {
        throw new SDKException("Cannot read " + root + ": " + e, e);
      }
      return objs;
    }

    private String rel(Path p) {
      return root.relativize(p).toString().replace('\\', '/');
    }
  }

  static class Obj implements IInfoObject {
    final Map<String, Object> p = new HashMap<>();

    public int getID() {
      return (Integer) p.get("SI_ID");
    }

    public int getParentID() {
      return (Integer) p.get("SI_PARENTID");
    }

    public String getTitle() {
      return (String) p.get("SI_NAME");
    }

    public String getDescription() {
      return (String) p.get("SI_DESCRIPTION");
    }

    public String getCUID() {
      return (String) p.get("SI_CUID");
    }

    public IProperties properties() {
      return k -> p.containsKey(k) ? () -> p.get(k) : null;
    }
  }

  static final class Folder extends Obj implements IFolder {
  }

  static final class Universe extends Obj implements IDSLUniverse {
  }
}
