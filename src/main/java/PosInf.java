/**
 * The key of a field in Speicher.felder: its row i and its place j in that row.
 */
class PosInf {
  final int i, j;

  PosInf(int i, int j) {
    this.i = i;
    this.j = j;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PosInf && ((PosInf) o).i == i && ((PosInf) o).j == j;
  }

  @Override
  public int hashCode() {
    return 31 * i + j;
  }
}
