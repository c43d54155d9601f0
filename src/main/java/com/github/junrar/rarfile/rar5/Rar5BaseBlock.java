/*
 * Holds the header fields shared by RAR5 blocks and validates the raw size vint that follows the
 * CRC32. checkHeaderSize decodes that vint from a byte array and returns the whole header length,
 * rejecting values that are truncated, too long, zero, too small or over 2 MB. The two
 * constructors either take decoded values or copy another block.
 */
package com.github.junrar.rarfile.rar5;

import com.github.junrar.exception.CorruptHeaderException;
import com.github.junrar.rarfile.BaseBlock;

/** RAR5 block header common fields. */
public class Rar5BaseBlock extends BaseBlock {

  // common header fields
  public final int rar5Type;

  public final int rar5HeaderSize;
  /** Size of the extra area at the end of the block. */
  public final long extraSize;
  /**
   * Not final, so it can be set after construction; the copy constructor carries it over.
   */
  public int fieldsOffset;

  /**
   * Validates the RAR5 header size vint, which starts right after the 4-byte CRC32 field.
   *
   * @return the header size in bytes, including the CRC32 field and the size vint itself
   * @throws CorruptHeaderException if the size vint is invalid
   */
  public static int checkHeaderSize(byte[] bs) throws CorruptHeaderException {
    // Offset 4 skips the CRC32 bytes.
    int pos = 4;
    int shift = 0;
    long headerSize = 0;
    do {
      if (pos >= bs.length) {
        throw new CorruptHeaderException("Truncated variable-length integer");
      }
      int b = bs[pos++];
      // Low 7-bit groups come first: bytes 0x85 0x01 give 5 | (1 << 7) = 133.
      headerSize |= (long) (b & 0x7f) << shift;
      shift += 7;
      if ((b & 0x80) == 0) {
        break;
      }
      // This throws when a tenth byte still has its continuation bit set.
      if (shift >= 70) {
        throw new CorruptHeaderException("Variable-length integer exceeds 10 bytes");
      }
    } while (true);

    // The header size vint may use at most 3 bytes; headers larger than 2 MB are rejected.
    if (pos - 4 > 3) {
      throw new CorruptHeaderException("RAR5 header size field exceeds 3 vint bytes");
    }
    if (headerSize == 0) {
      throw new CorruptHeaderException("RAR5 block size is zero");
    }
    // pos covers the CRC32 field and the header size vint
    long total = pos + headerSize;
    if (total < 7) {
      throw new CorruptHeaderException("RAR5 header smaller than the minimum block size");
    }
    if (total > 2097152) {
      throw new CorruptHeaderException("RAR5 header exceeds the 2 MB maximum");
    }
    return (int) total;
  }

  /**
   * Of the arguments, only rar5Type, rar5HeaderSize and extraSize are stored, and fieldsOffset
   * stays 0.
   */
  public Rar5BaseBlock(
      int rar5Type,
      long crc32,
      long flags,
      int headerType,
      int rar5HeaderSize,
      long extraSize,
      long dataSize) {
    this.rar5Type = rar5Type;
    this.rar5HeaderSize = rar5HeaderSize;
    this.extraSize = extraSize;
  }

  /**
   * brokenHeader and positionInFile are fields inherited from BaseBlock.
   */
  public Rar5BaseBlock(Rar5BaseBlock oldBlock) {
    this.rar5Type = oldBlock.rar5Type;
    this.rar5HeaderSize = oldBlock.rar5HeaderSize;
    this.extraSize = oldBlock.extraSize;
    this.fieldsOffset = oldBlock.fieldsOffset;
    this.brokenHeader = oldBlock.brokenHeader;
    this.positionInFile = oldBlock.positionInFile;
  }
}
