// Stand-in for the early Processing base class BGraphics: only the render hints that a sketch
// sets. The drawing itself is handed on to Processing's core by BApplet.

public class BGraphics {

    // Render hints, set by number.
    public static boolean hints[] = new boolean[8];
}
