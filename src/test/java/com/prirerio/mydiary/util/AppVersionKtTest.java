/*
 * Tests isVersionNewer against the running app's version, with dotted version strings compared
 * part by part as numbers.
 */
package com.prirerio.mydiary.util;

import static com.prirerio.mydiary.util.AppVersionKt.isVersionNewer;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The running app is 1.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionKtTest {
  @Test
  public void newerOnlyWhenAPartIsGreaterBeforeAnyIsSmaller() {
    assertTrue(isVersionNewer("1.0.2"));
    assertTrue(isVersionNewer("1.1.0"));
    assertTrue(isVersionNewer("2.0.0"));
    // Parts compare as numbers: 10 is greater than 0.
    assertTrue(isVersionNewer("1.10.0"));
    assertFalse(isVersionNewer("1.0.1"));
    assertFalse(isVersionNewer("1.0.0"));
    assertFalse(isVersionNewer("0.9.9"));
  }

  @Test
  public void differentLengthsCompareTheirCommonParts() {
    assertTrue(isVersionNewer("1.1"));
    assertTrue(isVersionNewer("2"));
    // 1.0 equals 1.0.1 on their two common parts, so it is not newer.
    assertFalse(isVersionNewer("1.0"));
    assertTrue(isVersionNewer("1.0.2.0"));
    // The third part, 0, is smaller than 1, so the fourth part, 9, is never reached.
    assertFalse(isVersionNewer("1.0.0.9"));
  }

  @Test
  public void nonNumericPartGivesFalse() {
    assertFalse(isVersionNewer(""));
    assertFalse(isVersionNewer("abc"));
    assertFalse(isVersionNewer("1.0.x"));
    assertFalse(isVersionNewer("1..2"));
  }
}
