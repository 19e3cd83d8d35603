/*
 * Draws non-negative integers as a fixed-width row of digit quads cut from one texture strip. The
 * constructor builds a single quad and ten texture-coordinate buffers, one per digit. drawAtPoint
 * sets up the shared vertex, normal and texture state once. For each digit position it then swaps
 * in that digit's coordinates and draws the quad translated to the current pen position.
 */
package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;

import com.ixrizo.bubblepopper.Utils.FileUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Numbers {
	private int[] texturesBuffer=null;

    /**
     * This pen position is reused, so drawAtPoint neither allocates a point nor moves the caller's
     * point.
     */
    private final PointF pnt = new PointF();
	//buffers to be passed to gl*Pointer() functions
    //must be direct to be able to get their physical address
    private FloatBuffer verticesBfr;
	private FloatBuffer[] texturecoordBfr;
	private FloatBuffer normalsBfr;
	/**
	 * This is the horizontal step per digit, equal to the quad's width.
	 */
	float sizeX;
	Numbers(Context context, GL10 gl, float size) {
		
        float tmpNormals[]=new float[] {
        		0,0,1, 0,0,1, 0,0,1, 0,0,1
        };
        normalsBfr      = FileUtils.getFloatBuffer(tmpNormals.length,tmpNormals);
        
        sizeX = size;
        float[] vertexCoords = new float[12];
        // The quad's height is derived from its width. The quad sits at z 0.5 with its bottom-left
        // corner at the origin.
        float sizeY = size/0.95f;
		
		vertexCoords[0] = 0f;
		vertexCoords[1] = 0f;
		vertexCoords[2] = 0.5f;
		vertexCoords[3] = size;
		vertexCoords[4] = 0f;
		vertexCoords[5] = 0.5f;
		vertexCoords[6] = 0f;
		vertexCoords[7] = sizeY;
		vertexCoords[8] = 0.5f;
		vertexCoords[9] = size;
		vertexCoords[10] = sizeY;
		vertexCoords[11] = 0.5f;

		
		verticesBfr   = FileUtils.getFloatBuffer(vertexCoords.length,vertexCoords);

    	texturecoordBfr = new FloatBuffer[10];
    	// width of one digit in the numbers texture
    	float dx = 0.099609375f;
    	// Digit i uses texture columns i*dx to (i+1)*dx; for example, digit 3 spans about 0.299 to
    	// 0.398.
    	for (int i=0; i<10; i++) {
        	float coords[] = new float[] {             
        	        i*dx,0f, (i+1f)*dx,0f,  i*dx,1f, (i+1f)*dx,1f
        	};
        	texturecoordBfr[i] = FileUtils.getFloatBuffer(coords.length,coords);
    	}
            
        texturesBuffer = FileUtils.loadTexture(context,gl, R.drawable.numbers);    

	}
	
	private void drawNumberAtPoint(GL10 gl,PointF point,int number) {
		// A value outside 0-9 draws nothing, but the caller still moves the pen forward.
		if ((number < 0) || (number > 9))
			return;
        
        // The push and pop keep the translation local to this one digit.
        gl.glPushMatrix();  
        //указываем где взять текстурные координаты
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texturecoordBfr[number]);
            
            gl.glTranslatef(point.x, point.y, 0.0f);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        	
        	gl.glPopMatrix();
	}
	
	
	public void drawAtPoint(GL10 gl,PointF p, Long number, int length) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBfr);
	   
		gl.glNormalPointer(GL10.GL_FLOAT, 0, normalsBfr);
	    
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texturesBuffer[0]);

	    pnt.x = p.x;
	    pnt.y = p.y;
	    
		// The divider starts at 10 to the power length-1, so 1234 with length 6 is drawn as
		// 001234. If the number has more digits than length, the first value is above 9 and is
		// skipped. A length of 0 or less still makes one pass.
		Long divider = 1L;
		for (int i=0;i<length-1;i++) divider *= 10;
		// Integer division by 10 finally reaches 0, which ends the loop after length digits.
		while (divider > 0) {
			int numb = (int)(number / divider);
			number = number % divider;
			drawNumberAtPoint(gl, pnt, numb);
			pnt.x += sizeX;
			divider /= 10;
		}
        
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

}
