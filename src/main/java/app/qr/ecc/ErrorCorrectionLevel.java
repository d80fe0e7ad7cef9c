/*
 * Four error correction levels, each tied to a fixed integer code in value. The codes do not
 * follow declaration order, so use value and not ordinal().
 */
package app.qr.ecc;

public enum ErrorCorrectionLevel {

  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  public final int value;

  ErrorCorrectionLevel(int value) {
    this.value = value;
  }
}
