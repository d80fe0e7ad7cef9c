package app.qr.matrix;

/**
 * Holds a data byte array and its error-correction byte array as final references; the arrays are
 * not copied.
 */
public final class MatrixPair {
  public final byte[] dataBytes;
  public final byte[] eccBytes;

  public MatrixPair(byte[] dataBytes, byte[] eccBytes) {
    this.dataBytes = dataBytes;
    this.eccBytes = eccBytes;
  }
}
