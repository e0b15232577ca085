/**
 * Animates a set of point sources drifting through a cube and draws the surface where their summed
 * potential is close to a fixed level. setup builds one NodeSpace and fills it with randomly
 * placed Node objects. Each loop call first moves every node, then draws the nodes inside the cube
 * as small boxes, then renders a horizontal slice every stepSize units. Each slice samples the
 * summed potential along diagonal scan lines and emits vertices where a run of in-range samples
 * starts and ends. The view turns with the mouse and eases its zoom toward maxScale.
 */
public class nodeSpace extends BApplet {

    /*
    3D potential field viewer.

    Draw a series of potential fields and see the resultant potential.
    */

    // Global variables

    NodeSpace ns;
    int NodeCount = 10;
    int spaceUnits = 100;

    /**
     * Half the cube side (50), used as the range for respawn positions behind the origin.
     */
    int unitOffset = spaceUnits / 2;

    /**
     * Grows toward maxScale each frame for a zoom-in; the first frame gives 0.01 + (3 - 0.01) *
     * 0.025 ≈ 0.085.
     */
    float currScale = .01f;
    float maxScale = 3;
    /**
     * Spaces both the slices in y and the scan lines within each slice.
     */
    int stepSize = 4;

    /////////////////////////////////////////////////////////////////////////////
    // NodeSpace class

    class Node {
        float x;
        float y;
        float z;
        float xspeed;
        float yspeed;
        float zspeed;
        String url;

        /**
         * Strength of the node; calcPotentialAt scales it by 30 and divides by squared distance.
         */
        float potential;

        Node(float ix, float iy, float iz) {
            init(ix, iy, iz);
        }

        void init(float ix, float iy, float iz) {
            x = ix;
            y = iy;
            z = iz;

            // Speeds are never negative, so nodes only drift toward larger x, y and z and must be
            // respawned by update.
            xspeed = random(2);
            yspeed = random(5);
            zspeed = random(3);

            potential = random(10, 40);
        }

        void update() {
            x += xspeed;
            y += yspeed;
            z += zspeed;

            // Once any coordinate passes 140, the node restarts with each coordinate in [-50, 0],
            // plus new speeds and strength, so it drifts back through the cube.
            if (x > spaceUnits + 40 || y > spaceUnits + 40 || z > spaceUnits + 40) {
                init(-random(unitOffset), -random(unitOffset), -random(unitOffset));
            }
        }
    }


    class NodeSpace {
        Node nodes[];
        int numNodes;
        int w, h, d;
        int w2, h2, d2;

        NodeSpace(int x, int y, int z, int count) {
            w = x;
            h = y;
            d = z;

            // Half sizes shift drawing so the cube is centred on the origin.
            w2 = w / 2;
            h2 = h / 2;
            d2 = d / 2;

            nodes = new Node[count];
            numNodes = 0;
        }

        void addNode(Node n) {
            // No bounds check; count is the capacity.
            nodes[numNodes++] = n;
        }


        void updateNodes() {
            for (int i = 0; i < numNodes; i++) nodes[i].update();
        }

        void renderYSlice(int y, float zstep, float isoLevel) {
            float xval[] = new float[3];
            float potential;
            boolean edgeFound;
            // A sample counts as on the surface when it lies strictly within 0.5 of isoLevel; with
            // 2.65 that is between 2.15 and 3.15.
            float rangeMin = isoLevel - .5f;
            float rangeMax = isoLevel + .5f;
            float vy = y - h2;

            // These offsets place a run's vertices half a unit either side of the sample along (1,
            // 1), across the (1, -1) scan direction.
            float cx2 = w2 + .5f;
            float cx1 = w2 - .5f;
            float cz2 = d2 + .5f;
            float cz1 = d2 - .5f;

            beginShape(128);

            // First family of scan lines starts on the x = 0 edge; starting at z = 8 it samples
            // (0,8), (1,7) and so on down to (8,0).
            for (float z = 0; z < d; z += zstep) {
                xval[0] = 0;
                xval[1] = y;
                xval[2] = z;
                edgeFound = false;

                for (; xval[0] < w && xval[2] >= 0;) {
                    potential = calcPotentialAt(xval[0], xval[1], xval[2]);

                    if (potential > rangeMin && potential < rangeMax) {
                        if (edgeFound == false) {
                            vertex(xval[0] - cx2, vy, xval[2] - cz2);
                            vertex(xval[0] - cx1, vy, xval[2] - cz1);
                            edgeFound = true;
                        }
                    }
                    else {
                        if (edgeFound == true) {
                            vertex(xval[0] - cx1, vy, xval[2] - cz1);
                            vertex(xval[0] - cx2, vy, xval[2] - cz2);
                            edgeFound = false;
                        }
                    }
                    xval[0] += 1;
                    xval[2] -= 1;
                }

                // A run still open when the scan leaves the cube is closed at the first position
                // past the edge.
                if (edgeFound == true) {
                    vertex(xval[0] - cx1, vy, xval[2] - cz1);
                    vertex(xval[0] - cx2, vy, xval[2] - cz2);
                }
            }

            // Second family starts on the far z = d edge at each x, so together the two families
            // begin on both edges the diagonals leave from.
            for (float x = 0; x < w; x += zstep) {
                xval[0] = x;
                xval[1] = y;
                xval[2] = d;

                edgeFound = false;

                for (; xval[0] < w && xval[2] >= 0;) {
                    potential = calcPotentialAt(xval[0], xval[1], xval[2]);

                    if (potential > rangeMin && potential < rangeMax) {
                        if (edgeFound == false) {
                            vertex(xval[0] - cx2, vy, xval[2] - cz2);
                            vertex(xval[0] - cx1, vy, xval[2] - cz1);
                            edgeFound = true;
                        }
                    }
                    else {
                        if (edgeFound == true) {
                            vertex(xval[0] - cx1, vy, xval[2] - cz1);
                            vertex(xval[0] - cx2, vy, xval[2] - cz2);
                            edgeFound = false;
                        }
                    }
                    xval[0] += 1;
                    xval[2] -= 1;
                }

                if (edgeFound == true) {
                    vertex(xval[0] - cx1, vy, xval[2] - cz1);
                    vertex(xval[0] - cx2, vy, xval[2] - cz2);
                }
            }

            endShape();
        }


        /**
         * Inverse-square sum over all nodes; a node of strength 20 at distance 10 adds 20 * 30 /
         * 100 = 6.
         */
        float calcPotentialAt(float x, float y, float z) {
            float dx, dy, dz;
            float potentialSum;
            float dist;

            potentialSum = 0;

            for (int i = 0; i < numNodes; i++) {
                dx = x - nodes[i].x;
                dy = y - nodes[i].y;
                dz = z - nodes[i].z;

                // The small constant keeps the divisor non-zero when a sample sits exactly on a
                // node.
                dist = dx * dx + dy * dy + dz * dz + .0001f;

                potentialSum += nodes[i].potential * 30f / dist;

            }

            return potentialSum;
        }

        void showNodes() {
            int boxSize = 2;
            int i;

            fill(255, 230, 0);

            for (i = 0; i < numNodes; i++) {
                // Only nodes inside the cube are drawn, so respawned nodes at negative coordinates
                // stay hidden until they enter.
                if (nodes[i].x >= 0 && nodes[i].x <= w &&
                        nodes[i].y >= 0 && nodes[i].y <= h &&
                        nodes[i].z >= 0 && nodes[i].z <= d) {
                    push();

                    translate(nodes[i].x - w2,
                            nodes[i].y - h2,
                            nodes[i].z - d2);
                    box(boxSize);

                    pop();
                }
            }
        }


    }

    /////////////////////////////////////////////////////////////////////////////
    // main stuff.

    void setup() {
        BGraphics.hints[2] = true;

        size(760, 400);

        ns = new NodeSpace(spaceUnits, spaceUnits, spaceUnits, NodeCount);

        for (int i = 0; i < NodeCount; i++) {
            ns.addNode(new Node(random(spaceUnits),
                    random(spaceUnits),
                    random(spaceUnits)));
        }
    }

    void loop() {
        background(255);

        translate(width / 2, height / 2, 0);
        // Rotation is half a degree per pixel of mouse offset from the window centre.
        rotateX(radians(0.5f * (height / 2 - mouseY)));
        rotateY(radians(0.5f * (width / 2 - mouseX)));

        currScale += (maxScale - currScale) * 0.025f;
        scale(currScale);

        lights();
        stroke(255f, 10);
        fill(255f, 10);
        // Translucent frame slightly larger than the sampled cube.
        box(spaceUnits + 2);
        noLights();

        // render the potential based slices to find the blobbies.

        noStroke();

        // Nodes move before drawing, so the boxes and the slices use the same positions.
        ns.updateNodes();
        ns.showNodes();

        for (int i = 0; i < spaceUnits; i += stepSize) {
            // Colour shifts with slice height; alpha 60 lets lower slices show through.
            fill(100f + i * 1.55f, 200 - i * 2, 255 - i / 2, 60);
            ns.renderYSlice(i, stepSize, 2.65f);
        }
    }

}
