package MITI.bridges.bo;

import static org.junit.Assert.assertTrue;

import MITI.MIRException;
import MITI.bridges.bo.InformationDesignTool.Import.MIRBoInformationDesignToolImport;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;

import com.sap.sl.sdk.authoring.datafoundation.DataFoundation;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Runs the bridges as the host does, and finds what they made. */
public class BridgeTestSupport {
  /**
   * This path has no extension; callers append .blx, .dfx, .cnx or .unx.
   */
  public static final String SAMPLE = "src/test/resources/universe/sample";

  public interface Action {
    void run() throws Exception;
  }

  /** Options from "Id=value" pairs. */
  public static BridgeOptions options(String... pairs) {
    BridgeOptions options = new BridgeOptions();
    for(String pair : pairs) {
      // The pair is split at the first '=', so a value may itself contain '=' and "UniverseId="
      // gives an empty value. A pair without '=' throws StringIndexOutOfBoundsException.
      options.setValue(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
    }
    return options;
  }

  public static MIRStoreModel importModel(String... pairs) throws MIRException {
    return new MIRBoInformationDesignToolImport().run(options(pairs));
  }

  /** The sample's data foundation, to change and save with saveSample. */
  public static DataFoundation sampleDataFoundation() throws Exception {
    return (DataFoundation) SlContext.create().getService(LocalResourceService.class).load(SAMPLE + ".dfx");
  }

  /** Saves the data foundation in the folder beside a copy of the sample's business layer, and gives the File option. */
  public static String saveSample(File folder, DataFoundation dataFoundation) throws Exception {
    SlContext.create().getService(LocalResourceService.class).save(dataFoundation, new File(folder, "sample.dfx").getPath(), true);
    File blx = new File(folder, "sample.blx");
    // Files.copy throws FileAlreadyExistsException if sample.blx is already there, so use a fresh
    // folder for each call.
    Files.copy(new File(SAMPLE + ".blx").toPath(), blx.toPath());
    return "File=" + blx;
  }

  /** The objects of that class that the root owns, at any depth. */
  public static <T> List<T> findAll(MIRObject root, Class<T> type) {
    List<T> found = new ArrayList<T>();
    // The walk is depth-first, with a parent before its descendants. find returns the first match
    // in that order.
    for(MIRObject child : root.getOwnedObjects()) {
      if(type.isInstance(child)) {
        found.add(type.cast(child));
      }
      found.addAll(findAll(child, type));
    }
    return found;
  }

  /** The first owned object of that class and name, or null. */
  public static <T extends MIRElement> T find(MIRObject root, Class<T> type, String name) {
    for(T element : findAll(root, type)) {
      if(element.getName().equals(name)) {
        return element;
      }
    }
    return null;
  }

  /** What the action logs. */
  public static String log(Action action) throws Exception {
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // Only System.err is captured. Autoflush makes sure each println reaches the buffer before it
    // is read.
    System.setErr(new PrintStream(log, true, "UTF-8"));
    try {
      action.run();
    } finally {
      // System.err is restored even when the action throws, so later tests log normally.
      System.setErr(err);
    }
    return log.toString("UTF-8");
  }

  public static void assertContains(String text, String... parts) {
    for(String part : parts) {
      assertTrue("missing: " + part + "\nin:\n" + text, text.contains(part));
    }
  }
}
