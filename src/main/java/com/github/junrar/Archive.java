/*
 * Reads the extractor settings that the archive classes take from system properties.
 */
package com.github.junrar;

import java.util.function.Function;

public class Archive {

  /**
   * Parses the system property with the given function.
   *
   * @return the parsed value, or the default when the property is missing, empty or unparsable
   */
  public static <T> T getPropertyAs(String key, Function<String, T> function, T defaultValue) {
    String value = System.getProperty(key);
    if (value == null || value.isEmpty()) {
      return defaultValue;
    }
    try {
      return function.apply(value);
    } catch (IllegalArgumentException e) {
      return defaultValue;
    }
  }
}
