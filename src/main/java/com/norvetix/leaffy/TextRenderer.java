/*
 * Lays out and draws text as textured quads through the OpenGL ES 1.x fixed pipeline, reading a
 * small markup of '~' codes for colour, pen shifts, line breaks, inline pictures and clipping
 * limits. Each draw method looks its characters up in one of four glyph tables. A table entry
 * gives an atlas cell, a trim that shortens the advance and a vertical offset. The pen x moves by
 * the sum of these advances. Geometry goes into four shared direct buffers through uploadBuffers
 * or setVertexArrays. drawQuadsRange, drawQuads or drawLines then draw from whichever buffers were
 * set last, so each upload must come right before its draw. Textures are chosen by slot in the
 * textures array.
 */
package com.norvetix.leaffy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps no text state between calls. Its fields are the texture slot table, the fixed index
 * pattern for one quad and the four buffers that the last upload leaves for the next draw.
 */
public class TextRenderer
{
    /**
     * Draws s with the large glyphs from textures[432] at (x, y) and returns the final pen
     * position (int)xOffset, in units already scaled by size. All quads go into one set of arrays
     * sized for one quad per character, and a single drawQuadsRange call draws them. Spaces,
     * markup and the characters after '~' take slots that are never filled, which is why the draw
     * count comes from indCount and not from the array length.
     */
    public int drawString(GL10 gl, String s, int x, int y, float size, float r, float g, float b, float a)
    {
    	int lineOffset = 0;
    	// Each glyph quad is a square with sides of 384*size, a whole atlas cell, so at size 0.25
    	// it is 96 units wide whatever the glyph's trim.
    	float quadSize = 384.0f*size;
    	// Uses three floats per vertex and four vertices per character. The colour array (four
    	// floats per vertex), the texture array (two per vertex) and the index array (six per
    	// character) follow the same per-character layout.
    	float[] vertices = new float[s.length()*3*4];
    	float[] colors = new float[s.length()*4*4];
    	float[] texCoords = new float[s.length()*2*4];
    	byte[] indices = new byte[s.length()*6];
    	double xOffset = 0.0;
        int vertCount = 0;
        int colCount = 0;
        int texCount = 0;
        int indCount = 0;
    	// Sets the current GL colour as well, but each quad also carries its own per-vertex colour
    	// entries in the colour array.
    	gl.glColor4f(r, g, b, a);
    	// Vertex colors follow r, g, b, a, which '~cN' markup changes and code 2 resets.
    	float defaultR = r, defaultG = g, defaultB = b, defaultA = a;
        // A single pass both lays out and emits. xOffset is the pen, and the four counters always
        // move together by 12, 16, 8 and 6, so entry n of each array belongs to the same quad.
        for(int i = 0; i < s.length(); i++)
    	{
        	if(s.charAt(i) != ' ' && s.charAt(i) != '~')
        	{
        		// Every character other than a space or '~' becomes a quad, even one with no case
        		// in getLargeGlyph. Such a character keeps trim 0, ends at trim -40 and advances
        		// (384+40)*size, and its cell is whatever new Glyph() leaves.
        		Glyph glyph = getLargeGlyph(s.charAt(i), size);
        		float texX = glyph.texX;
        		float texY = glyph.texY;
        		int width = 384;
        		int trim = glyph.trim;
        		float glyphYOffset = glyph.yOffset;
    			// The vertex order is low-y left, low-y right, high-y left, high-y right. The
    			// glyph's yOffset times size is added to both rows, and z is always zero.
    			vertices[vertCount+0] = (float)xOffset;
    			vertices[vertCount+1] = 0.0f+(glyphYOffset*size);
    			vertices[vertCount+2] = -0.0f;
    			vertices[vertCount+3] = (float)xOffset + quadSize;
    			vertices[vertCount+4] = 0.0f+(glyphYOffset*size);
    			vertices[vertCount+5] = -0.0f;
    			vertices[vertCount+6] = (float)xOffset;
    			vertices[vertCount+7] = 0.0f+quadSize +(glyphYOffset*size);
    			vertices[vertCount+8] = -0.0f;
    			vertices[vertCount+9] = ((float)xOffset + quadSize);
    			vertices[vertCount+10] = 0.0f+quadSize + (glyphYOffset*size);
    			vertices[vertCount+11] = -0.0f;
    			vertCount += 12;
    			// All four vertices take the current colour, so a '~c' code changes only the
    			// glyphs that come after it.
    			colors[colCount+0] = r;
    			colors[colCount+1] = g;
    			colors[colCount+2] = b;
    			colors[colCount+3] = a;
    			colors[colCount+4] = r;
    			colors[colCount+5] = g;
    			colors[colCount+6] = b;
    			colors[colCount+7] = a;
    			colors[colCount+8] = r;
    			colors[colCount+9] = g;
    			colors[colCount+10] = b;
    			colors[colCount+11] = a;
    			colors[colCount+12] = r;
    			colors[colCount+13] = g;
    			colors[colCount+14] = b;
    			colors[colCount+15] = a;
    			colCount+=16;
    			// The texture rectangle is 0.2 wide and 0.125 tall, a grid of 5 by 8 cells. The
    			// low-y vertices sample texY and the high-y vertices sample texY+0.125.
    			texCoords[texCount+0] = texX;
    			texCoords[texCount+1] = texY;
    			texCoords[texCount+2] = texX+0.2f;
    			texCoords[texCount+3] = texY;
    			texCoords[texCount+4] = texX;
    			texCoords[texCount+5] = texY+0.125f;
    			texCoords[texCount+6] = texX+0.2f;
    			texCoords[texCount+7] = texY+0.125f;
    			texCount+=8;
    			// Quad n uses vertices 4n to 4n+3. The value is cast to byte, and GL_UNSIGNED_BYTE
    			// reads it back as 0 to 255. So quad 32 still works with base 128, even though its
    			// byte is negative. One draw can address 64 quads.
    			byte baseVertex = (byte)(indCount/6*4);
    			// Triangles (0,1,3) and (0,3,2) split the quad along its low-left to high-right
    			// diagonal. Both wind counter-clockwise with x to the right and y up, which
    			// matches glFrontFace(GL_CCW) in the draw methods.
    			indices[indCount+0] = (byte)(0+baseVertex);
    			indices[indCount+1] = (byte)(1+baseVertex);
    			indices[indCount+2] = (byte)(3+baseVertex);
    			indices[indCount+3] = (byte)(0+baseVertex);
    			indices[indCount+4] = (byte)(3+baseVertex);
    			indices[indCount+5] = (byte)(2+baseVertex);
    			indCount+=6;
    			// The advance is the cell width minus the glyph's trim, both scaled. A large '1'
    			// has trim 236-40=196, so it advances (384-196)*size, which is 47 at size 0.25.
    			// The quad itself is always quadSize wide, so neighbouring quads overlap.
    			xOffset = xOffset-trim*size+width*size;
        	}
        	else if(s.charAt(i) == ' ')
        	{
        		// A space draws nothing and moves the pen 180*size, less than half of the 384*size
        		// cell.
        		float spaceLength = 180.0f*size;
        		xOffset += spaceLength;
        	}
        	else if(s.charAt(i) == '~')
        	{
        		// A '~' must be followed by a code character, since charAt past the end throws.
        		// The code reads its own characters, and the loop's i++ then steps past the last
        		// one it read.
        		i++;
        		if(s.charAt(i) == 'c')
        		{
        			// Exactly one more character is read after 'c'. A digit with no case here,
        			// such as '5', leaves the colour as it was but is still consumed.
        			i++;
        			// Blue, orange and red keep the caller's alpha, while black forces alpha 1.
        			if(s.charAt(i) == '1')
        				{r = 0.196078f; g = 0.639215f; b = 0.921568f; a = defaultA;} //Blue
        			if(s.charAt(i) == '3')
        				{r = 0.921568f; g = 0.486274f; b = 0.196078f; a = defaultA;} //Orange
        			if(s.charAt(i) == '4')
        				{r = 1.0f; g = 0.0f; b = 0.0f; a = defaultA;} //Red
        			if(s.charAt(i) == '2')
        				{r = defaultR; g = defaultG; b = defaultB; a = defaultA;} //Reset To Default
        			if(s.charAt(i) == '6')
        				{r = 0.0f; g = 0.0f; b = 0.0f; a = 1.0f;} //Black
        		}
        		// After a colour code, i sits on the colour digit, which never equals 'p' or 'l',
        		// so one '~' runs at most one code.
        		if(s.charAt(i) == 'p')
        		{
        			i++;
        			// The character after 'p' is always taken as the sign. Only '+' gives a
        			// positive shift, so '~p+12' moves the pen right 12 and '~p-12' moves it left
        			// 12.
        			int shiftSign = -1;
        			if(s.charAt(i) == '+')
        				shiftSign = 1;
        			i++;
        			String dist = "";
        			// The digit run must be followed by some other character, because charAt past
        			// the end throws, and an empty run makes Integer.parseInt throw
        			// NumberFormatException.
        			while(s.charAt(i) >= '0' && s.charAt(i) <= '9')
        			{
        				dist = dist+s.charAt(i);
        				i++;
        			}
        			// Steps back onto the last digit, so the for loop's i++ lands on the first
        			// character after the number.
        			i--;
        			int shiftDistance = Integer.parseInt(dist);
        			// The shift is in raw units and is not multiplied by size, unlike glyph
        			// advances: '~p+20' moves the pen 20 at any size.
        			xOffset += shiftSign*shiftDistance;
        		}
        		if(s.charAt(i) == 'l')
        		{
        			lineOffset -= (int)(126.0f*size);
        		}
        	}
    	}
        // One translate places the whole batch, so vertex x values stay relative to the start of
        // the string. The push and pop keep the translate out of the caller's modelview matrix.
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        // Uploads the full arrays, unused trailing slots included. Those slots hold the zeros of a
        // new Java array and are never reached, because only indCount indices are drawn.
        uploadBuffers(vertices, texCoords, colors, indices, vertices.length, texCoords.length, colors.length, indices.length);
        this.drawQuadsRange(gl, 432, (indCount/6)*6);
        gl.glPopMatrix();
        // The result adds up glyph advances, spaces and '~p' shifts, truncated toward zero, and
        // does not include x.
        return (int)(xOffset);
    }
    
    /**
     * Same layout as drawString, but it uses getMediumGlyph and the caller's texture slot.
     */
    public int drawStringTextured(GL10 gl, String s, int x, int y, float size, float r, float g, float b, float a, int texture)
    {
    	int lineOffset = 0;
    	float quadSize = 384.0f*size;
    	float[] vertices = new float[s.length()*3*4];
    	float[] colors = new float[s.length()*4*4];
    	float[] texCoords = new float[s.length()*2*4];
    	byte[] indices = new byte[s.length()*6];
    	double xOffset = 0.0;
        int vertCount = 0;
        int colCount = 0;
        int texCount = 0;
        int indCount = 0;
    	gl.glColor4f(r, g, b, a);
    	// Vertex colors follow r, g, b, a, which '~cN' markup changes and code 2 resets.
    	float defaultR = r, defaultG = g, defaultB = b, defaultA = a;
        for(int i = 0; i < s.length(); i++)
    	{
        	if(s.charAt(i) != ' ' && s.charAt(i) != '~')
        	{
        		// Medium digits give different advances. '1' ends at trim 216 and advances
        		// 168*size, while '5' ends at 151 and advances 233*size, so at size 0.25 they
        		// advance 42 and about 58.
        		Glyph glyph = getMediumGlyph(s.charAt(i), size);
        		float texX = glyph.texX;
        		float texY = glyph.texY;
        		int width = 384;
        		int trim = glyph.trim;
        		float glyphYOffset = glyph.yOffset;
    			vertices[vertCount+0] = (float)xOffset;
    			vertices[vertCount+1] = 0.0f+(glyphYOffset*size);
    			vertices[vertCount+2] = -0.0f;
    			vertices[vertCount+3] = (float)xOffset + quadSize;
    			vertices[vertCount+4] = 0.0f+(glyphYOffset*size);
    			vertices[vertCount+5] = -0.0f;
    			vertices[vertCount+6] = (float)xOffset;
    			vertices[vertCount+7] = 0.0f+quadSize +(glyphYOffset*size);
    			vertices[vertCount+8] = -0.0f;
    			vertices[vertCount+9] = ((float)xOffset + quadSize);
    			vertices[vertCount+10] = 0.0f+quadSize + (glyphYOffset*size);
    			vertices[vertCount+11] = -0.0f;
    			vertCount += 12;
    			colors[colCount+0] = r;
    			colors[colCount+1] = g;
    			colors[colCount+2] = b;
    			colors[colCount+3] = a;
    			colors[colCount+4] = r;
    			colors[colCount+5] = g;
    			colors[colCount+6] = b;
    			colors[colCount+7] = a;
    			colors[colCount+8] = r;
    			colors[colCount+9] = g;
    			colors[colCount+10] = b;
    			colors[colCount+11] = a;
    			colors[colCount+12] = r;
    			colors[colCount+13] = g;
    			colors[colCount+14] = b;
    			colors[colCount+15] = a;
    			colCount+=16;
    			texCoords[texCount+0] = texX;
    			texCoords[texCount+1] = texY;
    			texCoords[texCount+2] = texX+0.2f;
    			texCoords[texCount+3] = texY;
    			texCoords[texCount+4] = texX;
    			texCoords[texCount+5] = texY+0.125f;
    			texCoords[texCount+6] = texX+0.2f;
    			texCoords[texCount+7] = texY+0.125f;
    			texCount+=8;
    			byte baseVertex = (byte)(indCount/6*4);
    			indices[indCount+0] = (byte)(0+baseVertex);
    			indices[indCount+1] = (byte)(1+baseVertex);
    			indices[indCount+2] = (byte)(3+baseVertex);
    			indices[indCount+3] = (byte)(0+baseVertex);
    			indices[indCount+4] = (byte)(3+baseVertex);
    			indices[indCount+5] = (byte)(2+baseVertex);
    			indCount+=6;
    			// Same advance as drawString, written as a compound add. The quad is still
    			// 384*size wide whatever the trim.
    			xOffset += (-trim*size+width*size);
        	}
        	else if(s.charAt(i) == ' ')
        	{
        		float spaceLength = 180.0f*size;
        		xOffset += spaceLength;
        	}
        	else if(s.charAt(i) == '~')
        	{
        		// Markup is read exactly as in drawString, with the same sign and digit rules for
        		// '~p'.
        		i++;
        		if(s.charAt(i) == 'c')
        		{
        			i++;
        			if(s.charAt(i) == '1')
        				{r = 0.196078f; g = 0.639215f; b = 0.921568f; a = defaultA;} //Blue
        			if(s.charAt(i) == '3')
        				{r = 0.921568f; g = 0.486274f; b = 0.196078f; a = defaultA;} //Orange
        			if(s.charAt(i) == '4')
        				{r = 1.0f; g = 0.0f; b = 0.0f; a = defaultA;} //Red
        			if(s.charAt(i) == '2')
        				{r = defaultR; g = defaultG; b = defaultB; a = defaultA;} //Reset To Default
        			if(s.charAt(i) == '6')
        				{r = 0.0f; g = 0.0f; b = 0.0f; a = 1.0f;} //Black
        		}
        		if(s.charAt(i) == 'p')
        		{
        			i++;
        			int shiftSign = -1;
        			if(s.charAt(i) == '+')
        				shiftSign = 1;
        			i++;
        			String dist = "";
        			while(s.charAt(i) >= '0' && s.charAt(i) <= '9')
        			{
        				dist = dist+s.charAt(i);
        				i++;
        			}
        			i--;
        			int shiftDistance = Integer.parseInt(dist);
        			xOffset += shiftSign*shiftDistance;
        		}
        		if(s.charAt(i) == 'l')
        		{
        			lineOffset -= (int)(126.0f*size);
        		}
        	}
    	}
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        uploadBuffers(vertices, texCoords, colors, indices, vertices.length, texCoords.length, colors.length, indices.length);
        // The texture slot comes from the caller, so it must hold the atlas that getMediumGlyph's
        // coordinates refer to.
        this.drawQuadsRange(gl, texture, (indCount/6)*6);
        gl.glPopMatrix();
        return (int)(xOffset);
    }
    
    /**
     * Draws s with getGlyph's 16-by-10 atlas at (x, y), breaking and justifying lines when width
     * is not -1, and returns the pen x of the last line. Text is emitted in batches. Each line
     * break flushes the pending quads with one drawQuadsRange call and restarts the arrays. An
     * inline picture is drawn at once through setVertexArrays and drawQuads. Lines step by
     * 150*size through lineOffset, which is built into each vertex's y and not applied by a
     * translate.
     */
    public int drawWrappedString(GL10 gl, String s, int x, int y, float size, float r, float g, float b, float a, int texture, int width)
    {
    	// The quad covers a whole 128-unit cell scaled by size. The trim only shortens the
    	// advance, so neighbouring quads overlap.
    	float quadSize = 128.0f*size;
    	float[] vertices = new float[s.length()*3*4];
    	float[] colors = new float[s.length()*4*4];
    	float[] texCoords = new float[s.length()*2*4];
    	// One batch holds at most 64 quads for the byte index reason given in drawString. Because
    	// indices restart at every flush, the limit applies to each batch and not to the whole
    	// string.
    	byte[] indices = new byte[s.length()*6];
    	double xOffset = 0.0;
    	// Space width, stretched so that wrapped lines fill the given width
    	double spaceLength = 60.0f*size;
        int vertCount = 0;
        int colCount = 0;
        int texCount = 0;
        int indCount = 0;
        // The limits start at 1000000 and -1000000, so no glyph is clipped until '~d' or '~u'
        // narrows them.
        int lowerBound = 1000000;
        // lineOffset is 0 on the first line and drops by 150*size per break. It is an int, so each
        // step is truncated: at size 0.35 a break moves 52, not 52.5.
        int lineOffset = 0;
        int upperBound = -1000000;
    	gl.glColor4f(r, g, b, a);
    	// Vertex colors follow r, g, b, a, which '~cN' markup changes and code 2 resets.
    	float defaultR = r, defaultG = g, defaultB = b, defaultA = a;
    	// In this pre-pass, when width is set, the first line is measured to choose the space
    	// width. The pass stops at the first overflow or the first '~l'.
    	if(width != -1)
    	{
    		// spaces is counted only when an overflow happens. Without an overflow spaceLength
    		// stays 60*size, so a string that fits in width is not stretched.
    		int spaces = 0;
    		// totalWidth is the running width including spaces. lineWidth is the width up to, but
    		// not including, the last space seen, and lastSpace is that space's index.
    		double totalWidth = 0;
    		double lineWidth = 0;
    		int lastSpace = 0;
            for(int i = 0; i < s.length(); i++)
        	{
            	if(s.charAt(i) != ' ' && s.charAt(i) != '~')
            	{
            		Glyph glyph = getGlyph(s.charAt(i), size);
            		int cellWidth = 128;
            		int trim = glyph.trim;
            		// Uses the same advance as the drawing pass, so the measured width matches the
            		// width of the glyphs that get drawn.
            		totalWidth = totalWidth-trim*size+cellWidth*size;
            	}
				if(s.charAt(i) == ' ')
				{
					lastSpace = i;
					// lineWidth is taken before the space's own 60*size is added, so it is the
					// width of the text that would end the line if the break fell at this space.
					lineWidth = totalWidth;
					totalWidth += 60.0f*size;
				}
				// Overflow is tested after every character, spaces included, so the line ends at
				// the last space before the character that crossed width.
				if((totalWidth) > width)
				{
					// Counts the spaces strictly before lastSpace, which are the gaps inside the
					// kept line and not the space where the line breaks.
					for(int k = 0; k < lastSpace; k++)
					{
						if(s.charAt(k) == ' ')
							spaces++;
					}
					// Spreads the slack evenly over those gaps. With size 1, width 1000, lineWidth
					// 880 and two gaps, each space grows from 60 to 60+120/2 = 120. The line then
					// measures exactly 1000: its glyphs take 760 and its two spaces 240.
					spaceLength = spaceLength+(width-lineWidth)/spaces;
					// Setting i to the length ends the scan. The i < s.length() guard on the next
					// test keeps charAt from reading past the end.
					i = s.length();
				}
				// Markup is only skipped here, not applied. The index moves past each code's
				// characters so that they are not measured as glyphs.
				if(i < s.length() && s.charAt(i) == '~')
				{
					i++;
					// After 'c' the index sits on the colour digit, which matches none of the
					// later tests, and the loop's i++ moves past it.
					if(s.charAt(i) == 'c')
        			{
						i++;
        			}
					// A picture code has four fields, each ended by '_'. Reading stops on the
					// fourth '_', which matches no later test.
					if(s.charAt(i) == 'p')
					{
						i++;
						String posS = "";
						String widthS = "";
						String heightS = "";
						String textureS = "";
						while(s.charAt(i) != '_')
						{
							posS += s.charAt(i);
							i++;
						}
						i++;
						while(s.charAt(i) != '_')
						{
							widthS += s.charAt(i);
							i++;
						}
						i++;
						while(s.charAt(i) != '_')
						{
							heightS += s.charAt(i);
							i++;
						}
						i++;
						while(s.charAt(i) != '_')
						{
							textureS += s.charAt(i);
							i++;
						}
					}
					// The 'u' and 'd' fields also end at their '_', and the index stops there.
					if(s.charAt(i) == 'u')
        			{
        				i++;
        				String upper = "";
        				while(s.charAt(i) != '_')
        				{
        					upper+=s.charAt(i);
        					i++;
        				}
        			}
					if(s.charAt(i) == 'd')
        			{
						i++;
						String lower = "";
        				while(s.charAt(i) != '_')
        				{
        					lower+=s.charAt(i);
        					i++;
        				}
        			}
					if(s.charAt(i) == 'h')
					{
						
					}
					// A forced break ends the measurement, so only text before the first '~l'
					// decides the first line's space width.
					if(s.charAt(i) == 'l')
					{
						i = s.length();
					}
				}
        	}
    	}
        // In the drawing pass, quads are emitted into the arrays and flushed at each wrap or '~l',
        // and spaces use the spaceLength chosen for the current line.
        for(int i = 0; i < s.length(); i++)
    	{
        	if(s.charAt(i) != ' ' && s.charAt(i) != '~')
        	{
        		// A character with no case in getGlyph ends at trim -6 and advances 134*size, like
        		// any other glyph.
        		Glyph glyph = getGlyph(s.charAt(i), size);
        		float texX = glyph.texX;
        		float texY = glyph.texY;
        		int cellWidth = 128;
        		int trim = glyph.trim;
        		float glyphYOffset = glyph.yOffset;
        		// A glyph is added only if its vertical centre, yOffset*size - lineOffset +
        		// quadSize/2 + y, is strictly above upperBound and below lowerBound. Clipped
        		// glyphs still advance xOffset. The limits affect only glyphs appended after a
        		// '~u' or '~d' code.
        		if((glyphYOffset*size-(lineOffset)+quadSize/2)+y > upperBound && (glyphYOffset*size-(lineOffset)+quadSize/2)+y < lowerBound)
        		{
        			// Same vertex order as drawString, with y moved by -lineOffset. The x values
        			// are relative to the line start, because xOffset resets at every break.
        			vertices[vertCount+0] = (float)xOffset;
        			// lineOffset becomes more negative with each break, so subtracting it adds
        			// 150*size to the y of later lines per break.
        			vertices[vertCount+1] = 0.0f+(glyphYOffset*size-(lineOffset));
        			vertices[vertCount+2] = -0.0f;
        			vertices[vertCount+3] = (float)xOffset + quadSize;
        			vertices[vertCount+4] = 0.0f+(glyphYOffset*size-(lineOffset));
        			vertices[vertCount+5] = -0.0f;
        			vertices[vertCount+6] = (float)xOffset;
        			vertices[vertCount+7] = 0.0f+quadSize +(glyphYOffset*size-(lineOffset));
        			vertices[vertCount+8] = -0.0f;
        			vertices[vertCount+9] = ((float)xOffset + quadSize);
        			vertices[vertCount+10] = 0.0f+quadSize + (glyphYOffset*size-(lineOffset));
        			vertices[vertCount+11] = -0.0f;
        			vertCount += 12;
        			colors[colCount+0] = r;
        			colors[colCount+1] = g;
        			colors[colCount+2] = b;
        			colors[colCount+3] = a;
        			colors[colCount+4] = r;
        			colors[colCount+5] = g;
        			colors[colCount+6] = b;
        			colors[colCount+7] = a;
        			colors[colCount+8] = r;
        			colors[colCount+9] = g;
        			colors[colCount+10] = b;
        			colors[colCount+11] = a;
        			colors[colCount+12] = r;
        			colors[colCount+13] = g;
        			colors[colCount+14] = b;
        			colors[colCount+15] = a;
        			colCount+=16;
        			texCoords[texCount+0] = texX;
        			texCoords[texCount+1] = texY;
        			// The texture rectangle is 0.062 by 0.0999, just under getGlyph's grid step of
        			// 0.0625 by 0.1, so the sampled area stays inside the glyph's own cell.
        			texCoords[texCount+2] = texX+0.062f;
        			texCoords[texCount+3] = texY;
        			texCoords[texCount+4] = texX;
        			texCoords[texCount+5] = texY+0.0999f;
        			texCoords[texCount+6] = texX+0.062f;
        			texCoords[texCount+7] = texY+0.0999f;
        			texCount+=8;
        			// The base restarts at 0 after each flush, because indCount does, so each
        			// batch numbers its quads from zero.
        			byte baseVertex = (byte)(indCount/6*4);
        			indices[indCount+0] = (byte)(0+baseVertex);
        			indices[indCount+1] = (byte)(1+baseVertex);
        			indices[indCount+2] = (byte)(3+baseVertex);
        			indices[indCount+3] = (byte)(0+baseVertex);
        			indices[indCount+4] = (byte)(3+baseVertex);
        			indices[indCount+5] = (byte)(2+baseVertex);
        			indCount+=6;
        		}
        		// For example, 'A' ends at trim 46-6 = 40, so it advances 88*size, which is 44 at
        		// size 0.5.
        		xOffset = xOffset-trim*size+cellWidth*size;
        	}
        	else if(s.charAt(i) == ' ')
        	{
        		// Every space on the current line gets the same spaceLength, the value from the
        		// latest measurement.
        		xOffset += spaceLength;
        		if(width != -1)
        		{
	        		// The look-ahead measures the next word, from the pen after this space up to
	        		// the next space or the end of s.
	        		int nextWord = i+1;
	        		double wordEndX = xOffset;
	        		while(nextWord < s.length() && s.charAt(nextWord) != ' ')
	            	{
	        			Glyph glyph = getGlyph(s.charAt(nextWord), size);
	            		int cellWidth = 128;
	            		int trim = glyph.trim;
	            		wordEndX = wordEndX-trim*size+cellWidth*size;
	            		nextWord++;
	            	}
	        		// A break happens only when another space follows that word and the word's end
	        		// would pass width+1. The one-unit margin keeps on the line any word that ends
	        		// within one unit past width.
	        		if(nextWord < s.length() && s.charAt(nextWord) == ' ' && wordEndX > width+1)
	        		{
	        			// The next word doesn't fit: flush this line and measure the next one
	    				lineOffset -= (int)(150.0f*size);
	    				// The flush draws the line just finished. Its vertex y values were fixed
	    				// when the quads were emitted, so lowering lineOffset first does not move
	    				// them.
	    				gl.glPushMatrix();
	    		        gl.glTranslatef(x, y, 0);
	    		        uploadBuffers(vertices, texCoords, colors, indices, vertices.length, texCoords.length, colors.length, indices.length);
	    		        this.drawQuadsRange(gl, texture, (indCount/6)*6);
	    		        gl.glPopMatrix();
	    		        // The counters restart at zero and the arrays are reused. Old entries past
	    		        // the counters are uploaded with the next flush but never drawn.
	    		        vertCount = 0;
	        	        colCount = 0;
	        	        texCount = 0;
	        	        indCount = 0;
	        	        // The space that caused the break already advanced the old line, so the
	        	        // new line starts at 0 with no leading space.
	        	        xOffset = 0;
	        			int spaces = 0;
	        			double totalWidth = 0;
	        			double lineWidth = 0;
	        			// Measures the next line from i+1 with the same rules as the pre-pass.
	        			// spaceLength is reset first, so a last line that never overflows gets
	        			// plain 60*size spaces.
	        			int lastSpace = i+1;
	        			spaceLength = 60.0f*size;
	        	        for(int k = i+1; k < s.length(); k++)
	        	        {
	        	        	if(s.charAt(k) != ' ' && s.charAt(k) != '~')
	        	        	{
	        	        		Glyph glyph = getGlyph(s.charAt(k), size);
	        	        		int cellWidth = 128;
	        	        		int trim = glyph.trim;
	        	        		totalWidth = totalWidth-trim*size+cellWidth*size;
	        	        	}
	        				if(s.charAt(k) == ' ')
	        				{
	        					lastSpace = k;
	        					lineWidth = totalWidth;
	        					totalWidth += 60.0f*size;
	        				}
	        				if((totalWidth) > width)
	        				{
	        					// Counts gaps only from the start of the new line up to its last
	        					// space, so the old line's spaces are not included.
	        					for(int l = i+1; l < lastSpace; l++)
	        					{
	        						if(s.charAt(l) == ' ')
	        							spaces++;
	        					}
	        					spaceLength = spaceLength+(width-lineWidth)/spaces;
	        					k = s.length();
	        				}
	        				// Markup in the next line is skipped as in the pre-pass. A '~l' there
	        				// ends the measurement, so a short line before a forced break keeps
	        				// plain spaces.
	        				if(k < s.length() && s.charAt(k) == '~')
	        				{
	        					k++;
	        					if(s.charAt(k) == 'c')
	                			{
	        						k++;
	                			}
	        					if(s.charAt(k) == 'p')
	        					{
	        						k++;
	        						String posS = "";
	        						String widthS = "";
	        						String heightS = "";
	        						String textureS = "";
	        						while(s.charAt(k) != '_')
	        						{
	        							posS += s.charAt(k);
	        							k++;
	        						}
	        						k++;
	        						while(s.charAt(k) != '_')
	        						{
	        							widthS += s.charAt(k);
	        							k++;
	        						}
	        						k++;
	        						while(s.charAt(k) != '_')
	        						{
	        							heightS += s.charAt(k);
	        							k++;
	        						}
	        						k++;
	        						while(s.charAt(k) != '_')
	        						{
	        							textureS += s.charAt(k);
	        							k++;
	        						}
	        					}
	        					if(s.charAt(k) == 'u')
	                			{
	                				k++;
	                				String upper = "";
	                				while(s.charAt(k) != '_')
	                				{
	                					upper+=s.charAt(k);
	                					k++;
	                				}
	                			}
	        					if(s.charAt(k) == 'd')
	                			{
	        						k++;
	        						String lower = "";
	                				while(s.charAt(k) != '_')
	                				{
	                					lower+=s.charAt(k);
	                					k++;
	                				}
	                			}
	        					if(s.charAt(k) == 'h')
	        					{
	        						
	        					}
	        					if(s.charAt(k) == 'l')
	        					{
	        						k = s.length();
	        					}
	        				}
	        	        }
	        		}
        		}
        	}
        	else if(s.charAt(i) == '~')
        	{
        		// The '~' codes take effect here: 'c' sets colour, 'p' draws a picture, 'l' breaks
        		// the line, 'h' goes back one line, and 'u' and 'd' set clip limits.
        		i++;
        		if(s.charAt(i) == 'c')
        		{
        			i++;
        			if(s.charAt(i) == '1')
        				{r = 0.196078f; g = 0.639215f; b = 0.921568f; a = defaultA;} //Blue
        			if(s.charAt(i) == '3')
        				{r = 0.921568f; g = 0.486274f; b = 0.196078f; a = defaultA;} //Orange
        			if(s.charAt(i) == '4')
        				{r = 1.0f; g = 0.0f; b = 0.0f; a = defaultA;} //Red
        			if(s.charAt(i) == '2')
        				{r = defaultR; g = defaultG; b = defaultB; a = defaultA;} //Reset To Default
        			if(s.charAt(i) == '6')
        				{r = 0.0f; g = 0.0f; b = 0.0f; a = 1.0f;} //Black
        		}
        		if(s.charAt(i) == 'p')
        		{
        			// Inline picture: x_width_height_texture_
        			i++;
        			String posS = "";
        			String widthS = "";
        			String heightS = "";
        			String textureS = "";
        			while(s.charAt(i) != '_')
        			{
        				posS += s.charAt(i);
        				i++;
        			}
        			// pictureX is measured from x, not from xOffset, so the picture ignores the
        			// current text position. An empty field makes Integer.parseInt throw.
        			int pictureX = Integer.parseInt(posS);
        			i++;
    				while(s.charAt(i) != '_')
    				{
    					widthS += s.charAt(i);
    					i++;
    				}
    				int texWidth = Integer.parseInt(widthS);
    				i++;
					while(s.charAt(i) != '_')
					{
						heightS += s.charAt(i);
						i++;
					}
					int texHeight = Integer.parseInt(heightS);
					i++;
					while(s.charAt(i) != '_')
					{
						textureS += s.charAt(i);
						i++;
					}
					// textureReference selects a slot in the same textures table as the texture
					// argument, so a string can show pictures from other slots.
					int textureReference = Integer.parseInt(textureS);
					int clipShift;
					float heightRatioStart;
					int visibleHeight;
					// Top clip: if the picture's top would pass 1636, only the part below that is
					// kept. With y-lineOffset 1600 and texHeight 100: heightRatioStart is 0.36,
					// visibleHeight is 36 and clipShift is -64. So 36 units show texture v 0 to 0.36.
					if(y-lineOffset+texHeight > 1636)
					{
						// This reduces to (1636-(y-lineOffset))/texHeight, the fraction of the
						// picture that lies below the limit.
						heightRatioStart = (float)(1636-(y-lineOffset+texHeight-texHeight))/texHeight;
						visibleHeight = (int)(texHeight*heightRatioStart);
						// A picture that already starts past 1636 gets a negative ratio, and
						// clamping visibleHeight to 0 collapses its quad.
						if(visibleHeight < 0)
							visibleHeight = 0;
						// clipShift moves the translate back by the hidden height. The remaining
						// quad then starts where the unclipped one would and loses its high-y
						// part.
						clipShift = 0-(texHeight-visibleHeight);
					}
					else
					{
						clipShift = 0;
						visibleHeight = texHeight;
						heightRatioStart = 1.0f;
					}
					// A value of 0 means no bottom clip, so the low-y edge samples v 0.
					float heightRatioEnd = 0.0f;
					// Bottom clip at 204. With y-lineOffset 150 and texHeight 100, heightRatioEnd
					// is 1-(46/100)=0.54 and visibleHeight shrinks to about 46, since the int cast
					// truncates. The quad then keeps texture v 0.54 to 1.
					if(y-lineOffset+texHeight-texHeight < 204)
					{
						heightRatioEnd = 1.0f-((float)(y-lineOffset+texHeight-204)/texHeight);
						// The translate does not change here, so the quad keeps its high-y end and
						// loses its low-y part, which matches texture v starting at
						// heightRatioEnd.
						visibleHeight = (int)(visibleHeight*(1.0-heightRatioEnd));
						if(visibleHeight < 0)
							visibleHeight = 0;
					}
					// Vertices are centred on x using integer halves, so an odd width loses a
					// unit: 101 gives -50..50. The translate below adds texWidth/2 back, putting
					// the left edge at x+pictureX.
					float[] verticesS = new float[]{-texWidth/2, -visibleHeight, -0.0f,
	    					texWidth/2, -visibleHeight, -0.0f,
	    					-texWidth/2, 0.0f, -0.0f,
	    					texWidth/2, 0.0f, -0.0f};
		    		// Low-y vertices sample heightRatioEnd and high-y vertices sample
		    		// heightRatioStart. Without clipping this covers the whole texture, v 0 to 1.
		    		float[] texCoordsS = new float[]{0.0f, heightRatioEnd,
		    				1.0f, heightRatioEnd,
		    				0.0f, heightRatioStart,
		    				1.0f, heightRatioStart};
					// Pictures get white vertex colours whatever the current text colour is.
					float[] colorsS = new float[]{1.0f, 1.0f, 1.0f, 1.0f,
		    				1.0f, 1.0f, 1.0f, 1.0f,
		    				1.0f, 1.0f, 1.0f, 1.0f,
		    				1.0f, 1.0f, 1.0f, 1.0f};
					// lineStart reserves half a line, 75*size, before the picture. With size 1 and
					// lineOffset 0 it is -75, and the translate puts an unclipped picture between
					// y+75 and y+75+texHeight. lineOffset is then -(150+texHeight), so the
					// following text starts half a line past the picture.
					int lineStart = lineOffset-(int)(150.0f*size/2.0f);
            		gl.glPushMatrix();
            		gl.glTranslatef(x+pictureX+texWidth/2, clipShift+(y-lineStart+texHeight), 0);
            		// Replacing the shared GL buffers here is fine. Pending glyphs for the current
            		// line stay in the local arrays and are uploaded again at the next flush.
            		// drawQuads then draws the single quad described by the quadIndices field.
            		setVertexArrays(verticesS, texCoordsS, colorsS);
    		        this.drawQuads(gl, textureReference);
    		        gl.glPopMatrix();
    		        // Glyphs already pending keep their old y. Only glyphs emitted after this
    		        // point move past the picture.
    		        lineOffset = lineStart-texHeight-(int)(150.0f*size/2.0f);
        		}
        		// A forced break flushes the current line, moves on one line and, when width is
        		// set, measures the next line for justification.
        		if(s.charAt(i) == 'l')
        		{
    			lineOffset -= (int)(150.0f*size);
    			xOffset = 0;
    			gl.glPushMatrix();
    	        gl.glTranslatef(x, y, 0);
    	        uploadBuffers(vertices, texCoords, colors, indices, vertices.length, texCoords.length, colors.length, indices.length);
    	        this.drawQuadsRange(gl, texture, (indCount/6)*6);
    	        gl.glPopMatrix();
    	        // Counters restart at zero for the next batch. The reused arrays keep stale
    	        // entries that are uploaded but never drawn.
    	        vertCount = 0;
    	        colCount = 0;
    	        texCount = 0;
    	        indCount = 0;
    			int spaces = 0;
    			double totalWidth = 0;
    			double lineWidth = 0;
    			int lastSpace = i+1;
    			// spaceLength goes back to 60*size before measuring, so with width -1 the lines
    			// after a break keep plain spaces.
    			spaceLength = 60.0f*size;
    			if(width != -1)
    			{
    	        // Same measurement as after a wrap, starting just past the '~l'.
    	        for(int k = i+1; k < s.length(); k++)
    	        {
    	        	if(s.charAt(k) != ' ' && s.charAt(k) != '~')
    	        	{
    	        		Glyph glyph = getGlyph(s.charAt(k), size);
    	        		int cellWidth = 128;
    	        		int trim = glyph.trim;
    	        		totalWidth = totalWidth-trim*size+cellWidth*size;
    	        	}
    				if(s.charAt(k) == ' ')
    				{
    					lastSpace = k;
    					lineWidth = totalWidth;
    					totalWidth += 60.0f*size;
    				}
    				if((totalWidth) > width)
    				{
    					for(int l = i+1; l < lastSpace; l++)
    					{
    						if(s.charAt(l) == ' ')
    							spaces++;
    					}
    					spaceLength = spaceLength+(width-lineWidth)/spaces;
    					k = s.length();
    				}
    				if(k < s.length() && s.charAt(k) == '~')
    				{
    					k++;
    					if(s.charAt(k) == 'c')
            			{
    						k++;
            			}
    					if(s.charAt(k) == 'p')
    					{
    						k++;
    						String posS = "";
    						String widthS = "";
    						String heightS = "";
    						String textureS = "";
    						while(s.charAt(k) != '_')
    						{
    							posS += s.charAt(k);
    							k++;
    						}
    						k++;
    						while(s.charAt(k) != '_')
    						{
    							widthS += s.charAt(k);
    							k++;
    						}
    						k++;
    						while(s.charAt(k) != '_')
    						{
    							heightS += s.charAt(k);
    							k++;
    						}
    						k++;
    						while(s.charAt(k) != '_')
    						{
    							textureS += s.charAt(k);
    							k++;
    						}
    					}
    					if(s.charAt(k) == 'u')
            			{
            				k++;
            				String upper = "";
            				while(s.charAt(k) != '_')
            				{
            					upper+=s.charAt(k);
            					k++;
            				}
            			}
    					if(s.charAt(k) == 'd')
            			{
    						k++;
    						String lower = "";
            				while(s.charAt(k) != '_')
            				{
            					lower+=s.charAt(k);
            					k++;
            				}
            			}
    					if(s.charAt(k) == 'h')
    					{
    						
    					}
    					if(s.charAt(k) == 'l')
    					{
    						k = s.length();
    					}
    				}
    	        }
    			}
        		}
        		// 'h' moves lineOffset back one line and returns to the left edge without
        		// flushing. The following glyphs join the same batch at the previous line's y.
        		if(s.charAt(i) == 'h')
        		{
        			lineOffset += (int)(150.0f*size);
        			xOffset = 0;
        		}
        		// 'u' sets the low limit: from here to the end of the string, a glyph is emitted
        		// only if its centre y is greater than this value.
        		if(s.charAt(i) == 'u')
        		{
        			i++;
        			String upper = "";
        			while(s.charAt(i) != '_')
        			{
        				upper+=s.charAt(i);
        				i++;
        			}
        			upperBound = Integer.parseInt(upper);
        		}
        		// 'd' sets the high limit: the centre must be less than it. With y 0, size 1,
        		// lineOffset -150 and yOffset 11, the centre is 11+150+64 = 225, so '~d200_' hides
        		// the glyph and '~d300_' keeps it.
        		if(s.charAt(i) == 'd')
        		{
        			i++;
        			String lower = "";
        			while(s.charAt(i) != '_')
        			{
        				lower+=s.charAt(i);
        				i++;
        			}
        			lowerBound = Integer.parseInt(lower);
        		}
        	}
    	}
        // The final flush draws whatever is still pending, which is the whole string when no break
        // occurred.
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        uploadBuffers(vertices, texCoords, colors, indices, vertices.length, texCoords.length, colors.length, indices.length);
        this.drawQuadsRange(gl, texture, (indCount/6)*6);
        gl.glPopMatrix();
        // Returns the pen x within the last line, relative to x and truncated to int.
        return (int)(xOffset);
    }
    
    /**
     * Draws s with the small digit glyphs, one drawQuads call per glyph, by moving the modelview
     * matrix instead of building a batch. The quad is a fixed 384*size square at the origin. Each
     * glyph changes only texture coordinates and colours, and translates carry the pen. The result
     * is the sum of every advance, space and shift across all lines, because xOffset never resets.
     * On return the matrix is restored and the current colour is white.
     */
    public int drawStringTranslated(GL10 gl, String s, int x, int y, float size, float r, float g, float b, float a, int texture)
    {
    	int lineOffset = 0;
    	// This push pairs with the pop at the end. Each '~l' pops and pushes again, so the stack
    	// stays one level above the caller's the whole time.
    	gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
    	float quadSize = 384.0f*size;
    	// The same quad serves every glyph, and only the matrix moves it between draws.
    	float[] vertices = {0.0f, 0.0f, -0.0f,
    			quadSize, 0.0f, -0.0f,
    			0.0f, quadSize, -0.0f,
    			quadSize, quadSize, -0.0f};
    	float[] colors = {1.0f, 1.0f, 1.0f, 1.0f,
    			1.0f, 1.0f, 1.0f, 1.0f,
    			1.0f, 1.0f, 1.0f, 1.0f,
    			1.0f, 1.0f, 1.0f, 1.0f};
    	double xOffset = 0.0;
    	gl.glColor4f(r, g, b, a);
    	// Vertex colors follow r, g, b, a, which '~cN' markup changes and code 2 resets.
    	float defaultR = r, defaultG = g, defaultB = b, defaultA = a;
        for(int i = 0; i < s.length(); i++)
    	{
        	if(s.charAt(i) != ' ' && s.charAt(i) != '~')
        	{
        		// For example, '1' ends at trim 254-20 = 234 and so advances 150*size.
        		Glyph glyph = getSmallGlyph(s.charAt(i), size);
        		float texX = glyph.texX;
        		float texY = glyph.texY;
        		int width = 384;
        		int trim = glyph.trim;
        		float glyphYOffset = glyph.yOffset;
        		// Offsets the glyph by -yOffset*size. The translate after the draw adds that back
        		// while moving right by the advance, so the vertical offset never builds up.
        		gl.glTranslatef(0, -glyphYOffset*size, 0);
            	float[] texCoords = {texX, texY,
            			texX+0.2f, texY,
            			texX, texY+0.125f,
            			texX+0.2f, texY+0.125f};
            	// Colours are rebuilt for each glyph from the current r, g, b, a, so a markup
            	// colour change applies from the next glyph on.
            	colors = new float[] {r, g, b, a, r, g, b, a, r, g, b, a, r, g, b, a};
            	// Each glyph allocates four new direct buffers and makes its own draw call.
            	setVertexArrays(vertices, texCoords, colors);
                this.drawQuads(gl, texture);
                gl.glTranslatef(-trim*size+width*size, glyphYOffset*size, 0);
                // xOffset only mirrors the translates for the return value; the matrix does the
                // positioning.
                xOffset = xOffset-trim*size+width*size;
        	}
        	else if(s.charAt(i) == ' ')
        	{
        		float spaceLength = 180.0f*size;
        		gl.glTranslatef(spaceLength, 0, 0);
        		xOffset += spaceLength;
        	}
        	else if(s.charAt(i) == '~')
        	{
        		i++;
        		if(s.charAt(i) == 'c')
        		{
        			i++;
        			if(s.charAt(i) == '1')
        				{r = 0.196078f; g = 0.639215f; b = 0.921568f; a = defaultA;} //Blue
        			if(s.charAt(i) == '3')
        				{r = 0.921568f; g = 0.486274f; b = 0.196078f; a = defaultA;} //Orange
        			if(s.charAt(i) == '4')
        				{r = 1.0f; g = 0.0f; b = 0.0f; a = defaultA;} //Red
        			if(s.charAt(i) == '2')
        				{r = defaultR; g = defaultG; b = defaultB; a = defaultA;} //Reset To Default
        			if(s.charAt(i) == '6')
        				{r = 0.0f; g = 0.0f; b = 0.0f; a = 1.0f;} //Black
        		}
        		if(s.charAt(i) == 'p')
        		{
        			i++;
        			int shiftSign = -1;
        			if(s.charAt(i) == '+')
        				shiftSign = 1;
        			i++;
        			String dist = "";
        			while(s.charAt(i) >= '0' && s.charAt(i) <= '9')
        			{
        				dist = dist+s.charAt(i);
        				i++;
        			}
        			i--;
        			int shiftDistance = Integer.parseInt(dist);
        			// The shift moves the matrix and the returned total alike, and it is not
        			// scaled by size.
        			gl.glTranslatef(shiftDistance*shiftSign, 0, 0);
        			xOffset += shiftSign*shiftDistance;
        		}
        		if(s.charAt(i) == 'l')
        		{
        			// A break returns to the matrix saved at the start and translates straight to
        			// the new line, so the pen x starts again at x. The new y is
        			// y+lineOffset-126*size, taken before lineOffset is lowered. At size 0.5 the
        			// first break lands at y-63 and the second at y-126.
        			float newLineSize = 126.0f*size;
        			gl.glPopMatrix();
        			gl.glPushMatrix();
        			gl.glTranslatef(x, y+lineOffset-newLineSize, 0);
        			lineOffset -= (int)(126.0f*size);
        		}
        	}
    	}
        gl.glPopMatrix();
        // Undoes the glColor4f call made at the start of the method.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        return (int)(xOffset);
    }
    
    /**
     * Maps a character to a cell in a 16-column, 10-row atlas (texX steps of 0.0625, texY steps of
     * 0.1), plus a trim and a y offset; size is not used. Latin capitals take indices 0 to 25 and
     * lowercase letters 26 to 51 by formula, and digits take c+93. Cyrillic letters and
     * punctuation set their cells one by one. Each case ends with 6 taken off trim, so callers
     * advance by (128 - trim)*size.
     */
    public Glyph getGlyph(char c, double size)
    {
    	Glyph g = new Glyph();
    	g.trim = 0;
    	if(c >= '0' && c <= '9')
    	{
    		// The index is c+93, so '1' (49) gives 142, which is column 14 of row 8: texX 0.875
    		// and texY 0.8.
    		int index = (c-65)+97+61;
    		g.texX = (index % 16)*0.0625f;
    		g.texY = (float)((index / 16)*0.1);
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.yOffset = 0;
    		if(c == '1')
    			g.trim = 89;
    		if(c == '2')
    			g.trim = 68;
    		if(c == '3')
    			g.trim = 67;
    		if(c == '4')
    			g.trim = 62;
    		if(c == '5')
    			g.trim = 70;
    		if(c == '6')
    			g.trim = 67;
    		if(c == '7')
    			g.trim = 66;
    		if(c == '8')
    			g.trim = 68;
    		if(c == '9')
    			g.trim = 67;
    		if(c == '0')
    		{
    			// '0' would fall at index 141, but it is given column 7 of row 9 instead.
    			g.texX = 0.4375f;
    			g.texY = 0.90000004f;
    			g.trim = 68;
    		}
    	}
    	if(c >= 'A' && c <= 'Z')
    	{
    		// 'A' is index 0, 'P' is the last of row 0 at 15, 'Q' starts row 1, and 'Z' is 25.
    		int index = (c-65);
    		g.texX = (index % 16)*0.0625f;
    		g.texY = (float)((index / 16)*0.1);
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.yOffset = 0;
    		if(c == 'A')
    			g.trim = 46;
    		if(c == 'B')
    			g.trim = 65;
    		if(c == 'C')
    			g.trim = 60;
    		if(c == 'D')
    			g.trim = 54;
    		if(c == 'E')
    			g.trim = 77;
    		if(c == 'F')
    			g.trim = 77;
    		if(c == 'G')
    			g.trim = 54;
    		if(c == 'H')
    			g.trim = 57;
    		if(c == 'I')
    			g.trim = 112;
    		if(c == 'J')
    		{
    			g.trim = 92;
    			// A negative yOffset lowers the quad's y in drawString and drawWrappedString,
    			// which add yOffset*size to every vertex; 'J' and 'Q' move 12 in opposite
    			// directions.
    			g.yOffset = -12;
    		}
    		if(c == 'K')
    			g.trim = 59;
    		if(c == 'L')
    			g.trim = 75;
    		if(c == 'M')
    			g.trim = 36;
    		if(c == 'N')
    			g.trim = 54;
    		if(c == 'O')
    			g.trim = 44;
    		if(c == 'P')
    			g.trim = 69;
    		if(c == 'Q')
    		{
    			g.trim = 44;
    			g.yOffset = 12;
    		}
    		if(c == 'R')
    			g.trim = 60;
    		if(c == 'S')
    			g.trim = 70;
    		if(c == 'T')
    			g.trim = 61;
    		if(c == 'U')
    		{
    			g.trim = 57;
    			g.yOffset = 1;
    		}
    		if(c == 'V')
    			g.trim = 50;
    		if(c == 'W')
    			g.trim = 12;
    		if(c == 'X')
    			g.trim = 51;
    		if(c == 'Y')
    			g.trim = 54;
    		if(c == 'Z')
    			g.trim = 63;
    	}
    	if(c >= 'a' && c <= 'z')
    	{
    		// The index is c-71, so 'a' (97) is 26, column 10 of row 1, and 'z' is 51, column 3 of
    		// row 3, straight after the capitals.
    		int index = (c-65)-6;
    		g.texX = (index % 16)*0.0625f;
    		g.texY = (float)((index / 16)*0.1);
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		// Lowercase letters start from yOffset 11 and each adjusts from there, so 'b' ends at
    		// -2 and 'g' at 29.
    		g.yOffset = 11;
    		if(c == 'a')
    			g.trim = 71;
    		if(c == 'b')
    		{
    			g.trim = 67;
    			g.yOffset -= 13;
    		}
    		if(c == 'c')
    			g.trim = 76;
    		if(c == 'd')
    		{
    			g.trim = 67;
    			g.yOffset -= 13;
    		}
    		if(c == 'e')
    			g.trim = 68;
    		if(c == 'f')
    		{
    			g.trim = 78;
    			g.yOffset -= 13;
    		}
    		if(c == 'g')
    		{
    			g.trim = 61;
    			g.yOffset += 18;
    		}
    		if(c == 'h')
    		{
    			g.trim = 69;
    			g.yOffset -= 13;
    		}
    		if(c == 'i')
    		{
    			g.trim = 112;
    			g.yOffset -= 13;
    		}
    		if(c == 'j')
    		{
    			g.trim = 94;
    			g.yOffset -= 13;
    			// The two steps leave 'j' at 11-13+15 = 13.
    			g.yOffset += 15;
    		}
    		if(c == 'k')
    		{
    			g.trim = 67;
    			g.yOffset -= 13;
    		}
    		if(c == 'l')
    		{
    			g.trim = 113;
    			g.yOffset -= 13;
    		}
    		if(c == 'm')
    			g.trim = 29;
    		if(c == 'n')
    			g.trim = 69;
    		if(c == 'o')
    			g.trim = 64;
    		if(c == 'p')
    		{
    			g.trim = 67;
    			g.yOffset += 15;
    		}
    		if(c == 'q')
    		{
    			g.trim = 67;
    			g.yOffset += 15;
    		}
    		if(c == 'r')
    			g.trim = 87;
    		if(c == 's')
    			g.trim = 79;
    		if(c == 't')
    		{
    			g.trim = 83;
    			g.yOffset -= 7;
    		}
    		if(c == 'u')
    		{
    			g.trim = 68;
    			g.yOffset += 1;
    		}
    		if(c == 'v')
    			g.trim = 61;
    		if(c == 'w')
    			g.trim = 28;
    		if(c == 'x')
    			g.trim = 63;
    		if(c == 'y')
    		{
    			g.trim = 61;
    			g.yOffset += 15;
    		}
    		if(c == 'z')
    			g.trim = 77;
    	}
    	// Covers the Cyrillic capitals А to Я plus Ё. Each letter below sets its own cell, running
    	// from column 12 of row 4 to column 12 of row 6, with Ё between Е and Ж.
    	if((c >= 'А' && c <= 'Я') || (c == 'Ё'))
    	{
    		int index = (c+64)+76;
    		g.texX = (index % 16)*0.0625f;
    		g.texY = (index / 16)*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.yOffset = 0;
    		if(c == 'А')
    		{
    			g.texX = 12*0.0625f;
    			g.texY = 4*0.1f;
    			g.trim = 45;
    		}
    		if(c == 'Б')
    		{
    			g.texX = 13*0.0625f;
    			g.texY = 4*0.1f;
    			g.trim = 68;
    		}
    		if(c == 'В')
    		{
    			g.texX = 14*0.0625f;
    			g.texY = 4*0.1f;
    			g.trim = 64;
    		}
    		if(c == 'Г')
    		{
    			g.texX = 15*0.0625f;
    			g.texY = 4*0.1f;
    			g.trim = 75;
    		}
    		if(c == 'Д')
    		{
    			g.texX = 0*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 41;
    			g.yOffset = 12;
    		}
    		if(c == 'Е')
    		{
    			g.texX = 1*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 77;
    		}
    		if(c == 'Ё')
    		{
    			g.texX = 2*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 77;
    		}
    		if(c == 'Ж')
    		{
    			g.texX = 3*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 16;
    		}
    		if(c == 'З')
    		{
    			g.texX = 4*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 63;
    		}
    		if(c == 'И')
    		{
    			g.texX = 5*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 52;
    		}
    		if(c == 'Й')
    		{
    			g.texX = 6*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 52;
    			g.yOffset = -13;
    		}
    		if(c == 'К')
    		{
    			g.texX = 7*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 60;
    		}
    		if(c == 'Л')
    		{
    			g.texX = 8*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 50;
    		}
    		if(c == 'М')
    		{
    			g.texX = 9*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 36;
    		}
    		if(c == 'Н')
    		{
    			g.texX = 10*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 57;
    		}
    		if(c == 'О')
    		{
    			g.texX = 11*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 44;
    		}
    		if(c == 'П')
    		{
    			g.texX = 12*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 59;
    		}
    		if(c == 'Р')
    		{
    			g.texX = 13*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 69;
    		}
    		if(c == 'С')
    		{
    			g.texX = 14*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 60;
    		}
    		if(c == 'Т')
    		{
    			g.texX = 15*0.0625f;
    			g.texY = 5*0.1f;
    			g.trim = 61;
    		}
    		if(c == 'У')
    		{
    			g.texX = 0*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 49;
    		}
    		if(c == 'Ф')
    		{
    			g.texX = 1*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 36;
    		}
    		if(c == 'Х')
    		{
    			g.texX = 2*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 50;
    		}
    		if(c == 'Ц')
    		{
    			g.texX = 3*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 47;
    			g.yOffset = 12;
    		}
    		if(c == 'Ч')
    		{
    			g.texX = 4*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 59;
    		}
    		if(c == 'Ш')
    		{
    			g.texX = 5*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 20;
    		}
    		if(c == 'Щ')
    		{
    			g.texX = 6*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 9;
    			g.yOffset = 12;
    		}
    		if(c == 'Ъ')
    		{
    			g.texX = 7*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 46;
    		}
    		if(c == 'Ы')
    		{
    			g.texX = 8*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 41;
    		}
    		if(c == 'Ь')
    		{
    			g.texX = 9*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 65;
    		}
    		if(c == 'Э')
    		{
    			g.texX = 10*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 58;
    		}
    		if(c == 'Ю')
    		{
    			g.texX = 11*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 15;
    		}
    		if(c == 'Я')
    		{
    			g.texX = 12*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 59;
    		}
    	}
    	// Cyrillic lowercase continues right after Я, from column 13 of row 6 (а) to column 13 of
    	// row 8 (я), with ё after е. The base yOffset is 11, as for Latin lowercase.
    	if((c >= 'а' && c <= 'я') || (c == 'ё'))
    	{
    		int index = (c-65)-6;
    		g.texX = (index % 16)*0.0625f;
    		g.texY = (index / 16)*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.yOffset = 11;
    		if(c == 'а')
    		{
    			g.texX = 13*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 71;
    		}
    		if(c == 'б')
    		{
    			g.texX = 14*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 64;
    			g.yOffset -= 14;
    		}
    		if(c == 'в')
    		{
    			g.texX = 15*0.0625f;
    			g.texY = 6*0.1f;
    			g.trim = 66;
    		}
    		if(c == 'г')
    		{
    			g.texX = 0*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 83;
    		}
    		if(c == 'д')
    		{
    			g.texX = 1*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 54;
    			g.yOffset += 13;
    		}
    		if(c == 'е')
    		{
    			g.texX = 2*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 67;
    			g.yOffset -= 2;
    		}
    		if(c == 'ё')
    		{
    			g.texX = 3*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 67;
    			g.yOffset -= 13;
    		}
    		if(c == 'ж')
    		{
    			g.texX = 4*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 27;
    		}
    		if(c == 'з')
    		{
    			g.texX = 5*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 72;
    		}
    		if(c == 'и')
    		{
    			g.texX = 6*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 63;
    		}
    		if(c == 'й')
    		{
    			g.texX = 7*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 63;
    			g.yOffset -= 14;
    		}
    		if(c == 'к')
    		{
    			g.texX = 8*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 68;
    		}
    		if(c == 'л')
    		{
    			g.texX = 9*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 63;
    			g.yOffset += 1;
    		}
    		if(c == 'м')
    		{
    			g.texX = 10*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 49;
    		}
    		if(c == 'н')
    		{
    			g.texX = 11*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 67;
    		}
    		if(c == 'о')
    		{
    			g.texX = 12*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 63;
    		}
    		if(c == 'п')
    		{
    			g.texX = 13*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 68;
    		}
    		if(c == 'р')
    		{
    			g.texX = 14*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 67;
    			g.yOffset += 13;
    		}
    		if(c == 'с')
    		{
    			g.texX = 15*0.0625f;
    			g.texY = 7*0.1f;
    			g.trim = 75;
    		}
    		if(c == 'т')
    		{
    			g.texX = 0*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 69;
    		}
    		if(c == 'у')
    		{
    			g.texX = 1*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 60;
    			g.yOffset += 15;
    		}
    		if(c == 'ф')
    		{
    			g.texX = 2*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 44;
    			g.yOffset += 0;
    		}
    		if(c == 'х')
    		{
    			g.texX = 3*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 62;
    		}
    		if(c == 'ц')
    		{
    			g.texX = 4*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 57;
    			g.yOffset += 12;
    		}
    		if(c == 'ч')
    		{
    			g.texX = 5*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 68;
    		}
    		if(c == 'ш')
    		{
    			g.texX = 6*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 32;
    		}
    		if(c == 'щ')
    		{
    			g.texX = 7*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 22;
    			g.yOffset += 12;
    		}
    		if(c == 'ъ')
    		{
    			g.texX = 8*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 46;
    		}
    		if(c == 'ы')
    		{
    			g.texX = 9*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 47;
    		}
    		if(c == 'ь')
    		{
    			g.texX = 10*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 68;
    		}
    		if(c == 'э')
    		{
    			g.texX = 11*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 75;
    		}
    		if(c == 'ю')
    		{
    			g.texX = 12*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 37;
    		}
    		if(c == 'я')
    		{
    			g.texX = 13*0.0625f;
    			g.texY = 8*0.1f;
    			g.trim = 67;
    		}
    	}
    	// Punctuation fills row 3 from column 4 and row 4 from column 0 to 11, which ends right
    	// where the Cyrillic capitals begin.
    	if(c == '-')
    	{
    		g.texX = 9*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 95;
    		g.yOffset = 11;
    	}
    	if(c == '.')
    	{
    		g.texX = 4*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 109;
    		g.yOffset = 11;
    		// '.' ends at yOffset 38 and ',' at 43, the two largest offsets in this table.
    		g.yOffset += 27;
    	}
    	if(c == ',')
    	{
    		g.texX = 5*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 106;
    		g.yOffset = 11;
    		g.yOffset += 32;
    	}
    	if(c == '!')
    	{
    		g.texX = 6*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 109;
    		g.yOffset = 0;
    	}
    	if(c == '?')
    	{
    		g.texX = 7*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 75;
    		g.yOffset = 0;
    	}
    	if(c == '+')
    	{
    		g.texX = 8*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 68;
    		g.yOffset = 11;
    	}
    	if(c == ':')
    	{
    		g.texX = 12*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 109;
    		g.yOffset = 11;
    	}
    	if(c == ';')
    	{
    		g.texX = 13*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 105;
    		g.yOffset = 16;
    	}
    	if(c == '\\')
    	{
    		g.texX = 14*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 81;
    		g.yOffset = 0;
    	}
    	if(c == '/')
    	{
    		g.texX = 15*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 81;
    		g.yOffset = 0;
    	}
    	if(c == '(')
    	{
    		g.texX = 0*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 96;
    		g.yOffset = 0;
    	}
    	if(c == ')')
    	{
    		g.texX = 1*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 96;
    		g.yOffset = 0;
    	}
    	if(c == '<')
    	{
    		g.texX = 2*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 67;
    		g.yOffset = 0;
    	}
    	if(c == '>')
    	{
    		g.texX = 3*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 67;
    		g.yOffset = 0;
    	}
    	if(c == '|')
    	{
    		g.texX = 4*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 107;
    		// At -23, '|' has the most negative offset in the table.
    		g.yOffset = -23;
    	}
    	if(c == '*')
    	{
    		g.texX = 5*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 69;
    		g.yOffset = 0;
    	}
    	if(c == '&')
    	{
    		g.texX = 6*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 42;
    		g.yOffset = 0;
    	}
    	if(c == '^')
    	{
    		g.texX = 7*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 65;
    		g.yOffset = 0;
    	}
    	if(c == '%')
    	{
    		g.texX = 8*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 30;
    		g.yOffset = 0;
    	}
    	if(c == '$')
    	{
    		g.texX = 9*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 70;
    		g.yOffset = 0;
    	}
    	if(c == '#')
    	{
    		g.texX = 10*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 53;
    		g.yOffset = 0;
    	}
    	if(c == '@')
    	{
    		g.texX = 11*0.0625f;
    		g.texY = 4*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 30;
    		g.yOffset = 0;
    	}
    	if(c == '=')
    	{
    		g.texX = 10*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 68;
    		g.yOffset = 11;
    	}
    	if(c == '_')
    	{
    		g.texX = 11*0.0625f;
    		g.texY = 3*0.1f;
    		g.width = 128;
    		g.height = 128;
    		g.originX = 0;
    		g.trim = 73;
    		g.yOffset = 11;
    	}
    	// This runs for every character, matched or not. originX always ends at 0, and an
    	// unmatched character's trim of 0 becomes -6, an advance of 134*size.
    	g.originX = 0;
    	g.trim = g.trim-6;
    	return g;
    }
    
    /**
     * Looks up the large digits and ':' in a 5-by-8 atlas (texX steps of 0.2, texY steps of
     * 0.125). Digits '1' to '5' sit in row 0, '6' to '0' in row 1, and ':' in row 6. The final
     * trim is the listed value minus 40, and size is not used.
     */
    public Glyph getLargeGlyph(char c, double size)
    {
    	Glyph g = new Glyph();
    	g.trim = 0;
    	if(c >= '0' && c <= '9')
    	{
    		g.width = 384;
    		g.height = 384;
    		g.originX = 0;
    		g.yOffset = 0;
    		if(c == '0')
    		{
    			g.texX = 0.8f;
    			g.texY = 0.125f;
    			g.trim = 138;
    		}
    		if(c == '1')
    		{
    			g.texX = 0.0f;
    			g.texY = 0.0f;
    			g.trim = 236;
    		}
    		if(c == '2')
    		{
    			g.texX = 0.2f;
    			g.texY = 0.0f;
    			g.trim = 185;
    		}
    		if(c == '3')
    		{
    			g.texX = 0.4f;
    			g.texY = 0.0f;
    			g.trim = 170;
    		}
    		if(c == '4')
    		{
    			g.texX = 0.6f;
    			g.texY = 0.0f;
    			g.trim = 155;
    		}
    		if(c == '5')
    		{
    			g.texX = 0.8f;
    			g.texY = 0.0f;
    			g.trim = 171;
    		}
    		if(c == '6')
    		{
    			g.texX = 0.0f;
    			g.texY = 0.125f;
    			g.trim = 154;
    		}
    		if(c == '7')
    		{
    			g.texX = 0.2f;
    			g.texY = 0.125f;
    			g.trim = 172;
    		}
    		if(c == '8')
    		{
    			g.texX = 0.4f;
    			g.texY = 0.125f;
    			g.trim = 171;
    		}
    		if(c == '9')
    		{
    			g.texX = 0.6f;
    			g.texY = 0.125f;
    			g.trim = 154;
    		}
    	}
    	if(c == ':')
    	{
    		g.texX = 0.0f;
    		g.texY = 0.75f;
    		g.width = 384;
    		g.height = 384;
    		g.originX = 0;
    		g.trim = 288;
    		g.yOffset = 0;
    	}
    	g.originX = 0;
    	// For example, ':' ends at trim 248 and advances 136*size.
    	g.trim = g.trim-40;
    	return g;
    }
    
    /**
     * Small digits use the same 5-by-8 layout in rows 4 and 5 (texY 0.5 and 0.625), and 20 is
     * taken off every trim. There is no ':' case, so any non-digit keeps trim 0 and ends at -20.
     */
    public Glyph getSmallGlyph(char c, double size)
    {
    	Glyph g = new Glyph();
    	g.trim = 0;
    	if(c >= '0' && c <= '9')
    	{
    		g.width = 384;
    		g.height = 384;
    		g.originX = 0;
    		g.yOffset = 0;
    		if(c == '1')
    		{
    			g.texX = 0.0f;
    			g.texY = 0.5f;
    			g.trim = 254;
    		}
    		if(c == '2')
    		{
    			g.texX = 0.2f;
    			g.texY = 0.5f;
    			g.trim = 172;
    		}
    		if(c == '3')
    		{
    			g.texX = 0.4f;
    			g.texY = 0.5f;
    			g.trim = 156;
    		}
    		if(c == '4')
    		{
    			g.texX = 0.6f;
    			g.texY = 0.5f;
    			g.trim = 140;
    		}
    		if(c == '5')
    		{
    			g.texX = 0.8f;
    			g.texY = 0.5f;
    			g.trim = 156;
    		}
    		if(c == '6')
    		{
    			g.texX = 0.0f;
    			g.texY = 0.625f;
    			g.trim = 140;
    		}
    		if(c == '7')
    		{
    			g.texX = 0.2f;
    			g.texY = 0.625f;
    			g.trim = 156;
    		}
    		if(c == '8')
    		{
    			g.texX = 0.4f;
    			g.texY = 0.625f;
    			g.trim = 156;
    		}
    		if(c == '9')
    		{
    			g.texX = 0.6f;
    			g.texY = 0.625f;
    			g.trim = 140;
    		}
    		if(c == '0')
    		{
    			g.texX = 0.8f;
    			g.texY = 0.625f;
    			g.trim = 124;
    		}
    	}
    	g.originX = 0;
    	g.trim = g.trim-20;
    	return g;
    }
    
    /**
     * Medium digits sit in rows 2 and 3 (texY 0.25 and 0.375), and ':' sits in row 6 at texX 0.2,
     * next to the large one. 40 is taken off every trim, so '1' ends at 216 and advances 168*size.
     */
    public Glyph getMediumGlyph(char c, double size)
    {
    	Glyph g = new Glyph();
    	g.trim = 0;
    	if(c >= '0' && c <= '9')
    	{
    		g.width = 384;
    		g.height = 384;
    		g.originX = 0;
    		g.yOffset = 0;
    		if(c == '1')
    		{
    			g.texX = 0.0f;
    			g.texY = 0.25f;
    			g.trim = 256;
    		}
    		if(c == '2')
    		{
    			g.texX = 0.2f;
    			g.texY = 0.25f;
    			g.trim = 182;
    		}
    		if(c == '3')
    		{
    			g.texX = 0.4f;
    			g.texY = 0.25f;
    			g.trim = 184;
    		}
    		if(c == '4')
    		{
    			g.texX = 0.6f;
    			g.texY = 0.25f;
    			g.trim = 162;
    		}
    		if(c == '5')
    		{
    			g.texX = 0.8f;
    			g.texY = 0.25f;
    			g.trim = 191;
    		}
    		if(c == '6')
    		{
    			g.texX = 0.0f;
    			g.texY = 0.375f;
    			g.trim = 182;
    		}
    		if(c == '7')
    		{
    			g.texX = 0.2f;
    			g.texY = 0.375f;
    			g.trim = 179;
    		}
    		if(c == '8')
    		{
    			g.texX = 0.4f;
    			g.texY = 0.375f;
    			g.trim = 183;
    		}
    		if(c == '9')
    		{
    			g.texX = 0.6f;
    			g.texY = 0.375f;
    			g.trim = 182;
    		}
    		if(c == '0')
    		{
    			g.texX = 0.8f;
    			g.texY = 0.375f;
    			g.trim = 183;
    		}
    	}
    	if(c == ':')
    	{
    		g.texX = 0.2f;
    		g.texY = 0.75f;
    		g.width = 384;
    		g.height = 384;
    		g.originX = 0;
    		g.trim = 325;
    		g.yOffset = 0;
    	}
    	g.originX = 0;
    	g.trim = g.trim-40;
    	return g;
    }
    
    /**
     * Draws the six indices of the quadIndices field, one quad, from buffers set by setVertexArrays.
     * texture is an index into textures, not a GL name. GL_TEXTURE_2D and GL_COLOR_ARRAY stay
     * enabled on return.
     */
    public void drawQuads(GL10 gl, int texture)
    {
    	gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
        // textures[texture] must hold a texture name from the current GL context; this class only
        // reads the table.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[texture]);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        
        // Counter-clockwise front faces match the winding of quadIndices and of the glyph index
        // pattern. The setting affects only which faces culling removes, if culling is enabled.
        gl.glFrontFace(GL10.GL_CCW);
        
        // GL takes the pointers from the buffers at this moment, so the buffers must not be
        // replaced before glDrawElements. All three arrays are tightly packed floats (stride 0).
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
        
        // The count is always 6, from quadIndices, so after uploadBuffers this draws only the
        // batch's first quad.
        gl.glDrawElements(GL10.GL_TRIANGLES, quadIndices.length, GL10.GL_UNSIGNED_BYTE, indexBuffer);
        
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
    
    /**
     * Draws the first indexCount indices. indexCount must be a multiple of 3 and no larger than the uploaded
     * index buffer. GL_TEXTURE_2D and GL_COLOR_ARRAY stay enabled on return.
     */
    public void drawQuadsRange(GL10 gl, int texture, int indexCount)
    {
    	gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[texture]);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        
        gl.glFrontFace(GL10.GL_CCW);
        
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
        
        // Draws indexCount indices from the start of indexBuffer; every 6 is one quad, so 12 draws
        // the first two glyphs.
        gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_BYTE, indexBuffer);
        
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
    
    /**
     * Draws one line segment between the vertices named by the first two entries of indexBuffer,
     * with the same state setup as drawQuads. After setVertexArrays those entries are vertices 0
     * and 1.
     */
    public void drawLines(GL10 gl, int texture)
    {
    	gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[texture]);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        
        gl.glFrontFace(GL10.GL_CCW);
        
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
        
        gl.glDrawElements(GL10.GL_LINES, 2, GL10.GL_UNSIGNED_BYTE, indexBuffer);
        
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    /**
     * Replaces only the vertex buffer. The texture, colour and index buffers from the last upload
     * stay, so they must still cover every vertex index the next draw uses.
     */
    public void setVertices(float[] vertices)
    {
    	ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        // Direct, native-order storage lets GL read the floats in place. The order must be set
        // before asFloatBuffer, since the view takes the byte order the buffer has at that moment.
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        // put leaves the position at the end, and the reset to 0 that follows makes GL read from
        // the first float.
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
    }
    
    /**
     * Builds new buffers for one quad from the three arrays plus the fixed six indices. Each call
     * allocates four direct buffers and drops the previous ones.
     */
    public void setVertexArrays(float[] vertices, float[] texCoords, float[] colors)
    {
    	// Four bytes per float, so a 12-float quad needs 48 bytes.
    	ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        
        ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        texCoordBuffer = tbb.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);
        
        ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        colorBuffer = cbb.asFloatBuffer();
        colorBuffer.put(colors);
        ((Buffer) colorBuffer).position(0);
        
        // indexBuffer always gets the quadIndices field here, one quad, whatever the lengths of the
        // arrays passed in.
        indexBuffer = ByteBuffer.allocateDirect(quadIndices.length);
        indexBuffer.put(quadIndices);
        ((Buffer) indexBuffer).position(0);
    }
    
    /**
     * Copies the batch arrays into new native-order direct buffers for drawQuadsRange. Each count
     * is an element count and must be at least its array's length, because put copies the whole
     * array and throws BufferOverflowException if it does not fit. Every caller in this class
     * passes the array lengths.
     */
    public void uploadBuffers(float[] vertices, float[] texCoords, float[] colors, byte[] indices, int vertexCount, int texCoordCount, int colorCount, int indexCount)
    {
    	ByteBuffer vbb = ByteBuffer.allocateDirect(vertexCount * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        
        ByteBuffer tbb = ByteBuffer.allocateDirect(texCoordCount * 4);
        tbb.order(ByteOrder.nativeOrder());
        texCoordBuffer = tbb.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);
        
        ByteBuffer cbb = ByteBuffer.allocateDirect(colorCount * 4);
        cbb.order(ByteOrder.nativeOrder());
        colorBuffer = cbb.asFloatBuffer();
        colorBuffer.put(colors);
        ((Buffer) colorBuffer).position(0);
        
        // Indices are single bytes, so the index count is also the size in bytes.
        indexBuffer = ByteBuffer.allocateDirect(indexCount);
        indexBuffer.put(indices);
        ((Buffer) indexBuffer).position(0);
    }
    
    /**
     * Replaces only the colour buffer, which takes four floats per vertex, and leaves the other
     * buffers as they were.
     */
    public void setColors(float[] colors)
    {
    	ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        colorBuffer = cbb.asFloatBuffer();
        colorBuffer.put(colors);
        ((Buffer) colorBuffer).position(0);
    }

    /**
     * Texture names stored by slot. The draw methods bind textures[texture], and drawString always
     * uses slot 432. Nothing in this class writes the table, so slots must be filled before
     * drawing.
     */
    int[] textures = new int[500];
    /**
     * The upload methods replace these buffers and never update them in place, and the draw
     * methods read whichever were set last.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer colorBuffer;
    private ByteBuffer indexBuffer;
    /**
     * Two counter-clockwise triangles over vertices 0 to 3, the same pattern the batch methods
     * repeat for each quad.
     */
    private byte[] quadIndices = {0, 1, 3, 0, 3, 2};
}
