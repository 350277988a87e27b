package com.norvetix.leaffy;

/**
 * One character's cell in a font atlas, filled in by TextRenderer's glyph tables. A fresh Glyph
 * holds zeros.
 */
public class Glyph {
    float texX;
    float texY;
    int width;
    int height;
    int originX;
    int yOffset;
    int trim;
}
