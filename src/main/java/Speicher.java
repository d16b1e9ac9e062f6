/*
 * Holds one saved game state (five counters, the board as a map from PosInf to stone, and two
 * stacks of stones) and writes or reads a whole deque of them as text under SaveInf. Each state is
 * a header of five slash-separated numbers, a line of gebaut codes and one of inventar codes each
 * ended by 0, one i/j/code line per board field, and a ~ line; read walks these with a four-phase
 * counter.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.stream.Stream;

class Speicher {
  int d, pw, ps, zug, flagge;
  HashMap<PosInf, Stein> felder;
  Stack<Stein> gebaut, inventar;

  static void write(String name, ArrayDeque<Speicher> que) throws IOException {
    Speicher s = que.pollLast();
    // Rotates the deque so zug ascends from the front, assuming an ascending run that wrapped. For
    // example, zug 5, 6, 1, 2, 3 becomes 1, 2, 3, 5, 6. A single state stays, and none writes an
    // empty file.
    while(!que.isEmpty() && s.zug > que.peekLast().zug) {
      que.addFirst(s);
      s = que.pollLast();
    }
    if(s != null)
      que.addFirst(s);
    // The SaveInf directory must already exist; FileWriter does not create it.
    BufferedWriter w = new BufferedWriter(new FileWriter("SaveInf/" + name + ".txt"));
    for(Speicher spe : que) {
      w.write(spe.d + "/" + spe.pw + "/" + spe.ps + "/" + spe.zug + "/" + spe.flagge);
      w.newLine();
      for(Stein g : spe.gebaut)
        w.write(g.code() + "/");
      w.write("0");
      w.newLine();
      for(Stein i : spe.inventar)
        w.write(i.code() + "/");
      w.write("0");
      w.newLine();
      for(PosInf pos : spe.felder.keySet()) {
        w.write(pos.i + "/" + pos.j + "/" + spe.felder.get(pos).code());
        w.newLine();
      }
      w.write("~");
      w.newLine();
    }
    w.close();
  }

  static ArrayDeque<Speicher> read(String name) throws Exception {
    ArrayDeque<Speicher> que = new ArrayDeque<Speicher>();
    BufferedReader r = new BufferedReader(new FileReader("SaveInf/" + name + ".txt"));
    // Spaces and blank lines are dropped, and the ~ line becomes an empty array, which phase 4
    // takes as the end of a state; a last state without ~ is not added.
    Stream<Integer[]> lines = r.lines().map(zeile -> zeile.replaceAll(" ", "")).filter(zeile -> !"".equals(zeile))
        .map(zeile -> {
          String[] teile = zeile.split("/");
          Integer[] zahlen = new Integer[zeile.startsWith("~") ? 0 : teile.length];
          for(int k = 0; k < zahlen.length; k++)
            zahlen[k] = Integer.parseInt(teile[k]);
          return zahlen;
        });
    Speicher spe = null;
    int phase = 1;
    try {
      Iterator<Integer[]> it = lines.iterator();
      while(it.hasNext()) {
        Integer[] line = it.next();
        if(phase == 1) {
          spe = new Speicher();
          spe.gebaut = new Stack<Stein>();
          spe.inventar = new Stack<Stein>();
          spe.felder = new HashMap<PosInf, Stein>();
          spe.d = line[0];
          spe.pw = line[1];
          spe.ps = line[2];
          spe.zug = line[3];
          spe.flagge = line[4];
          phase = 2;
        } else if(phase == 2) {
          // Pushing in file order rebuilds each stack in the order write iterated it, bottom
          // first.
          for(int code : line)
            if(code != 0)
              spe.gebaut.push(new Stein(code));
          phase = 3;
        } else if(phase == 3) {
          for(int code : line)
            if(code != 0)
              spe.inventar.push(new Stein(code));
          phase = 4;
        } else if(phase == 4) {
          if(line.length == 0) {
            que.addLast(spe);
            phase = 1;
          } else
            spe.felder.put(new PosInf(line[0], line[1]), new Stein(line[2]));
        }
      }
    } finally {
      r.close();
    }
    return que;
  }
}
