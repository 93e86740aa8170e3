package com.didi.dqr;

/**
 * Implementations of this interface can decode an image of a barcode in some format into
 * the String it encodes. For example, a QR code reader can decode a QR code.
 * The decoder may optionally receive options from the caller which may help
 * it decode more quickly or accurately.
 */
public interface Reader {


  /**
   * Locates and decodes a barcode in some format within an image.
   *
   * @param image image of barcode to decode
   * @return Result holding the String which the barcode encodes
   * @throws NotFoundException if no potential barcode is found
   * @throws ChecksumException if a potential barcode is found but does not pass its checksum
   * @throws FormatException if a potential barcode is found but format is invalid
   */
  Result decode(BinaryBitmap image)
      throws NotFoundException, ChecksumException, FormatException;

  /**
   * Locates and decodes a barcode in some format within an image. This method also accepts
   * options which may help the implementation decode.
   *
   * @param image image of barcode to decode
   * @param decodeOptions {@link DecodeOptions} as an input to guide the decoding process.
   *   If null or empty, then it implies decoding defaults.
   * @return Result holding the String which the barcode encodes
   * @throws NotFoundException if no potential barcode is found
   * @throws ChecksumException if a potential barcode is found but does not pass its checksum
   * @throws FormatException if a potential barcode is found but format is invalid
   */
  Result decode(BinaryBitmap image, DecodeOptions decodeOptions)
      throws NotFoundException, ChecksumException, FormatException;

  /**
   * Resets any internal state the implementation has after a decode, to prepare it
   * for reuse.
   */
  void reset();
}
