/*
 * Raised when a block header holds values that no valid archive has.
 */
package com.github.junrar.exception;

public class CorruptHeaderException extends Exception {
  public CorruptHeaderException(String message) {
    super(message);
  }
}
