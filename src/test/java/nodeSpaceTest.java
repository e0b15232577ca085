/*
 * Tests the nodeSpace sketch by subclassing it as Recorder, whose drawing methods log each call as
 * a string instead of drawing. Vertices go to a separate list of coordinates. JUnit builds a fresh
 * test instance for each test, so every test starts with an empty Recorder. Some tests run the
 * sketch's own setup() and loop(). Others swap in a hand-built NodeSpace filled through node().
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

// The sketch's jobs, run with no window: the drawing calls that are checked are recorded instead.
public class nodeSpaceTest {

    static class Recorder extends nodeSpace {
        List<String> calls = new ArrayList<String>();
        List<float[]> vertices = new ArrayList<float[]>();

        /**
         * Joins the name and float arguments with spaces, so the int 128 passed to beginShape is
         * logged as "beginShape 128.0".
         */
        void record(String name, float... args) {
            String call = name;
            for (int i = 0; i < args.length; i++) call += " " + args[i];
            calls.add(call);
        }

        void background(float gray) { record("background", gray); }
        void fill(float gray, float alpha) { record("fill", gray, alpha); }
        void fill(float r, float g, float b) { record("fill", r, g, b); }
        void fill(float r, float g, float b, float a) { record("fill", r, g, b, a); }
        void stroke(float gray, float alpha) { record("stroke", gray, alpha); }
        /**
         * These overrides log nothing, so the expected call lists leave them out.
         */
        void noStroke() {}
        void lights() {}
        void noLights() {}
        void push() {}
        void pop() {}
        void translate(float x, float y, float z) { record("translate", x, y, z); }
        void rotateX(float angle) { record("rotateX", angle); }
        void rotateY(float angle) { record("rotateY", angle); }
        void scale(float s) { record("scale", s); }
        void box(float size) { record("box", size); }
        void beginShape(int kind) { record("beginShape", kind); }
        /**
         * Kept apart from calls as raw coordinates, so slice tests can check geometry rather than
         * strings.
         */
        void vertex(float x, float y, float z) { vertices.add(new float[] { x, y, z }); }
        void endShape() {}
    }

    Recorder s = new Recorder();

    nodeSpace.Node node(float x, float y, float z, float potential) {
        // Node is an inner class, so it must be created through the sketch instance s.
        nodeSpace.Node n = s.new Node(x, y, z);
        n.potential = potential;
        return n;
    }

    @Test
    public void startFillsTheSpaceWithNodeCountNodes() {
        s.setup();
        // setup() is expected to size the window to 760 by 400, putting its centre at 380, 200.
        assertEquals(760, s.width);
        assertEquals(400, s.height);
        assertEquals(s.NodeCount, s.ns.numNodes);
        for (int i = 0; i < s.ns.numNodes; i++) {
            nodeSpace.Node n = s.ns.nodes[i];
            assertTrue(n.x >= 0 && n.x <= 100 && n.y >= 0 && n.y <= 100 && n.z >= 0 && n.z <= 100);
        }
    }

    @Test
    public void nodesMoveAndRespawnPast140() {
        s.ns = s.new NodeSpace(100, 100, 100, 2);
        nodeSpace.Node moving = node(10, 20, 30, 20);
        moving.xspeed = 1;
        moving.yspeed = 2;
        moving.zspeed = 3;
        // One step moves this node to x 140 and y 144, past the 140 limit, so it is expected to
        // respawn between -50 and 0 on every axis with a new speed and potential.
        nodeSpace.Node leaving = node(139, 137, 50, 99);
        leaving.xspeed = 1;
        leaving.yspeed = 7;
        leaving.zspeed = 0;
        s.ns.addNode(moving);
        s.ns.addNode(leaving);

        s.ns.updateNodes();
        assertArrayEquals(new float[] { 11, 22, 33 }, new float[] { moving.x, moving.y, moving.z }, 0);
        assertTrue(leaving.x >= -50 && leaving.x <= 0 && leaving.y >= -50 && leaving.y <= 0
                && leaving.z >= -50 && leaving.z <= 0);
        assertTrue(leaving.yspeed <= 5 && leaving.potential >= 10 && leaving.potential <= 40);
    }

    @Test
    public void potentialFallsOffAsInverseSquare() {
        s.ns = s.new NodeSpace(100, 100, 100, 1);
        s.ns.addNode(node(50, 50, 50, 20));
        // A node of potential 20 is expected to give 6 at 10 units away, and a finite value
        // exactly on itself rather than dividing by zero.
        assertEquals(6, s.ns.calcPotentialAt(60, 50, 50), 1e-4);
        float onNode = s.ns.calcPotentialAt(50, 50, 50);
        assertFalse(Float.isInfinite(onNode) || Float.isNaN(onNode));
    }

    @Test
    public void slicesOutlineEachRunInTheBand() {
        s.ns = s.new NodeSpace(100, 100, 100, 1);
        s.ns.renderYSlice(50, 4, 2.65f);
        assertEquals(0, s.vertices.size());

        // A ring round one node at the centre, 13.8 to 16.7 units out.
        s.ns.addNode(node(50, 50, 50, 20));
        s.ns.renderYSlice(50, 4, 2.65f);
        // Each quad adds four vertices. All of them lie at y 0, and their mean sits near the
        // origin, because the node at 50,50,50 maps to the space's centre.
        assertTrue(s.vertices.size() > 0 && s.vertices.size() % 4 == 0);
        float sumX = 0, sumZ = 0;
        for (float[] v : s.vertices) {
            assertEquals(0, v[1], 0);
            assertTrue(Math.hypot(v[0], v[2]) > 12 && Math.hypot(v[0], v[2]) < 19);
            sumX += v[0];
            sumZ += v[2];
        }
        assertEquals(0, sumX / s.vertices.size(), 1);
        assertEquals(0, sumZ / s.vertices.size(), 1);
    }

    @Test
    public void showNodesDrawsOnlyNodesInsideTheSpace() {
        s.ns = s.new NodeSpace(100, 100, 100, 2);
        // The first node lies on the z 100 edge and is drawn, shifted by -50 per axis to -40, -30,
        // 50. The second node, at x -5, lies outside the space and is skipped.
        s.ns.addNode(node(10, 20, 100, 20));
        s.ns.addNode(node(-5, 50, 50, 20));
        s.ns.showNodes();
        assertEquals(Arrays.asList("fill 255.0 230.0 0.0", "translate -40.0 -30.0 50.0", "box 2.0"), s.calls);
    }

    @Test
    public void eachFrameClearsZoomsTurnsAndSlices() {
        s.setup();
        // The mouse is at the window's centre, so both rotations are 0.
        s.mouseX = 380;
        s.mouseY = 200;
        s.loop();
        assertEquals(0.08475f, s.currScale, 1e-6f);
        assertEquals(Arrays.asList("background 255.0", "translate 380.0 200.0 0.0", "rotateX 0.0",
                "rotateY 0.0", "scale " + s.currScale, "stroke 255.0 10.0", "fill 255.0 10.0", "box 102.0"),
                s.calls.subList(0, 8));
        int slices = 0;
        for (String call : s.calls) {
            if (call.startsWith("beginShape 128")) slices++;
        }
        assertEquals(25, slices);
        // The fill set just before the last quad batch.
        assertEquals("fill 248.79999 8.0 207.0 60.0", s.calls.get(s.calls.lastIndexOf("beginShape 128.0") - 1));

        s.calls.clear();
        // Moving the mouse 20 left and 20 down gives rotateY +10 and rotateX -10 degrees. These
        // are the third and fourth calls, after background and translate.
        s.mouseX = 360;
        s.mouseY = 220;
        s.loop();
        assertEquals(Arrays.asList("rotateX " + s.radians(-10), "rotateY " + s.radians(10)), s.calls.subList(2, 4));
    }
}
