/*
 * Checks that Version compares dotted numbers field by field with an empty version lowest, and
 * that ManifestUtil finds a manifest for JUnit's Test class but none for Version.
 */
package MITI.bridges.bo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MITI.util.log.MIRLogger;

import org.junit.Test;

public class VersionTest {
  @Test
  public void versionsCompareNumberByNumberAndEmptyIsLowest() {
    assertTrue(new Version("14.3.2.1234").compareTo(Version.V1432) > 0);
    // A text comparison would put "14.10" below "14.3..."; a comparison number by number puts it
    // above.
    assertTrue(new Version("14.10").compareTo(Version.V1432) > 0);
    assertTrue(new Version("14.3.1").compareTo(Version.V1432) < 0);
    assertTrue(new Version("").compareTo(Version.V1430) < 0);
    assertEquals(0, new Version("14.3").compareTo(Version.V1430));
  }

  @Test
  public void theClientVersionComesFromTheManifestOfTheJarThatHoldsTheClass() {
    assertNotNull(ManifestUtil.getManifest(Test.class, MIRLogger.getLogger()));
    assertNull(ManifestUtil.getManifest(Version.class, MIRLogger.getLogger()));
  }
}
