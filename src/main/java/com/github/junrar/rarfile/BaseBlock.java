/*
 * Holds the header fields that every block shares.
 */
package com.github.junrar.rarfile;

/** Base of the block headers. */
public class BaseBlock {
  /** Offset of the block in the archive file. */
  protected long positionInFile;

  /** Whether the header failed its checks. */
  protected boolean brokenHeader;
}
