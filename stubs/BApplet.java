import processing.core.PApplet;
import processing.core.PConstants;

// Stand-in for the early Processing base class BApplet: it holds only what a sketch calls and
// hands the drawing on to a window from Processing's core.

public class BApplet {

    public int width;
    public int height;
    public int mouseX;
    public int mouseY;

    // The Processing window: settings() runs the sketch's setup() and each frame runs its loop().
    PApplet g = new PApplet() {
        public void settings() {
            BApplet.this.setup();
            size(BApplet.this.width, BApplet.this.height, P3D);
        }

        public void setup() {
            // Translucent shapes write no depth, so the bounding box hides nothing drawn after it.
            hint(DISABLE_DEPTH_MASK);
        }

        public void draw() {
            BApplet.this.mouseX = mouseX;
            BApplet.this.mouseY = mouseY;
            BApplet.this.loop();
        }
    };

    void setup() {
    }

    void loop() {
    }

    // The window opens at this size when the sketch starts.
    void size(int w, int h) {
        width = w;
        height = h;
    }

    float random(float high) {
        return g.random(high);
    }

    float random(float low, float high) {
        return g.random(low, high);
    }

    float radians(float degrees) {
        return PApplet.radians(degrees);
    }

    void background(float gray) {
        g.background(gray);
    }

    void fill(float gray, float alpha) {
        g.fill(gray, alpha);
    }

    void fill(float red, float green, float blue) {
        g.fill(red, green, blue);
    }

    void fill(float red, float green, float blue, float alpha) {
        g.fill(red, green, blue, alpha);
    }

    void stroke(float gray, float alpha) {
        g.stroke(gray, alpha);
    }

    void noStroke() {
        g.noStroke();
    }

    void lights() {
        g.lights();
    }

    void noLights() {
        g.noLights();
    }

    void push() {
        g.pushMatrix();
    }

    void pop() {
        g.popMatrix();
    }

    void translate(float x, float y, float z) {
        g.translate(x, y, z);
    }

    void rotateX(float angle) {
        g.rotateX(angle);
    }

    void rotateY(float angle) {
        g.rotateY(angle);
    }

    void scale(float s) {
        g.scale(s);
    }

    void box(float size) {
        g.box(size);
    }

    // The early release numbered its shapes apart from Processing's core: 128 is quads.
    void beginShape(int kind) {
        g.beginShape(kind == 128 ? PConstants.QUADS : kind);
    }

    void vertex(float x, float y, float z) {
        g.vertex(x, y, z);
    }

    void endShape() {
        g.endShape();
    }

    // Starts the sketch class named by args[0] in a Processing window.
    public static void main(String[] args) throws Exception {
        BApplet sketch = (BApplet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        PApplet.runSketch(new String[] { args[0] }, sketch.g);
    }
}
