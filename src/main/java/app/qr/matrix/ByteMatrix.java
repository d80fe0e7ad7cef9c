package app.qr.matrix;

/**
 * Two-dimensional byte grid stored row by row as bytes[y][x]; get and set take x first. A new
 * matrix is all zeros.
 */
public final class ByteMatrix {

  public final byte[][] bytes;
  public final int width;
  public final int height;


  public ByteMatrix(int width, int height) {
    bytes = new byte[height][width];
    this.width = width;
    this.height = height;
  }


  public byte get(int x, int y) {
    return bytes[y][x];
  }


  @Override public String toString() {
    // Each cell takes two characters, so the buffer is sized at 2*width*height, plus 2.
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      byte[] bytesY = bytes[y];
      for (int x = 0; x < width; ++x) {
        // Example: a 2x1 matrix holding 1 and 0 prints " 1 0\n"; any value other than 0 or 1
        // prints as two spaces.
        switch (bytesY[x]) {
          case 0 :
            result.append(" 0");
            break;
          case 1 :
            result.append(" 1");
            break;
          default :
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }


  public void set(int x, int y, boolean value) {
    bytes[y][x] = (byte) (value ? 1 : 0);
  }


  /**
   * The cast keeps only the low 8 bits, so 256 is stored as 0 and 255 as -1.
   */
  public void set(int x, int y, int value) {
    bytes[y][x] = (byte) value;
  }
}
