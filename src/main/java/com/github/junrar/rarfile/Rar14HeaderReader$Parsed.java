/*
 * Holds the values decoded from one file header as plain public fields with no logic, so the code
 * that fills it and the code that reads it share them directly.
 */
package com.github.junrar.rarfile;

import java.nio.file.attribute.FileTime;

/** Parsed file header fields. */
public final class Rar14HeaderReader$Parsed {
  public byte unpVersion;
  public byte[] fileNameBytes;
  public String fileName;
  public long packSize;
  public long unpSize;
  public int unpMethod;
  /** Header size in bytes. */
  public int headSize;
  public int fileCRC;
  public FileTime mTime;
  public boolean directory;
  public boolean encrypted;
  public boolean splitBefore;
  public boolean splitAfter;
}
