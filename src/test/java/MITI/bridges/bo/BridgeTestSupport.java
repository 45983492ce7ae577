package MITI.bridges.bo;

import static org.junit.Assert.assertTrue;

import MITI.MIRException;
import MITI.bridges.bo.InformationDesignTool.Import.MIRBoInformationDesignToolImport;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Runs the bridges as the host does, and finds what they made. */
public class BridgeTestSupport {
  public static final String SAMPLE = "src/test/resources/universe/sample";

  public interface Action {
    void run() throws Exception;
  }

  /** Options from "Id=value" pairs. */
  public static BridgeOptions options(String... pairs) {
    BridgeOptions options = new BridgeOptions();
    for(String pair : pairs) {
      options.setValue(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
    }
    return options;
  }

  public static MIRStoreModel importModel(String... pairs) throws MIRException {
    return new MIRBoInformationDesignToolImport().run(options(pairs));
  }

  /** The objects of that class that the root owns, at any depth. */
  public static <T> List<T> findAll(MIRObject root, Class<T> type) {
    List<T> found = new ArrayList<T>();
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
    System.setErr(new PrintStream(log, true, "UTF-8"));
    try {
      action.run();
    } finally {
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
