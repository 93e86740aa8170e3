package com.didi.dqr;

import com.didi.dqr.common.BitMatrix;

import java.util.Map;

/**
 * The base interface for all barcode writers. The interface
 * supports creating a {@link BitMatrix} representation of a barcode which can be serialized
 * in a bitmap image and consumed later on.
 */
public interface Writer {

  /**
   * Encode a barcode into a {@link BitMatrix} using default encoding options
   *
   * @param contents The contents input to encode into a barcode.
   * @param format The barcode format to generate.
   * @param width The preferred barcode image width.
   * @param height The preferred barcode image height.
   *
   * @return {@link BitMatrix} representation of encoded barcode image.
   * @throws WriterException if the contents cannot be encoded
   */
  public BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width, int height)  throws WriterException;

  /**
   * @param contents The contents input to encode into a barcode.
   * @param format The barcode format to generate.
   * @param width The preferred barcode image width.
   * @param height The preferred barcode image height.
   * @param hints The hints to use for the encoding.
   * @return {@link com.didi.dqr.common.BitMatrix}
   * @throws WriterException if the contents cannot be encoded
   */
  BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width, int height,
                          Map<EncodeHintType,?> hints)
      throws WriterException;

}
