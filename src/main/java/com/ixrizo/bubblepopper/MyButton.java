package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixrizo.bubblepopper.Utils.FileUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad used both for plain pictures and for two-state buttons; its texture is shown
 * either whole or as its upper or lower half.
 */
public class MyButton {

	private int[] texturesBuffer = null;
	private FloatBuffer vertexBfr;
	private FloatBuffer normalsBfr;
	
	private FloatBuffer texturecoordBfr;
	private FloatBuffer texturecoordBfrUP;
	private FloatBuffer texturecoordBfrDown;
	
	MyButton (Context context,GL10 gl, RectF rect, int resourceID) {
		float coords[];
    	
    	coords = new float[] {             
    	        0f,0f, 1f,0f,  0f,1f, 1f,1f
        };
        texturecoordBfr = FileUtils.getFloatBuffer(coords.length,coords);
        
        coords = new float[] {             
    	        0f,0f, 1f,0f,  0f,0.5f, 1f,0.5f
        };
        // Upper half of the texture (t from 0 to 0.5), used when drawStatus gets true;
        // texturecoordBfrDown below is the lower half.
        texturecoordBfrUP = FileUtils.getFloatBuffer(coords.length,coords);
        
        coords = new float[] {             
    	        0f,0.5f, 1f,0.5f,  0f,1f, 1f,1f
        };
        texturecoordBfrDown = FileUtils.getFloatBuffer(coords.length,coords);
    	
        float tmpNormals[]=new float[] {
        		0,0,1, 0,0,1, 0,0,1, 0,0,1
        };
        normalsBfr      = FileUtils.getFloatBuffer(tmpNormals.length,tmpNormals);
        
		// The order left-bottom, right-bottom, left-top, right-top fits GL_TRIANGLE_STRIP and
		// winds counterclockwise while top > bottom, so the quad survives back-face culling. A
		// rect with top below bottom would be culled.
		float vertexCoords[] = {
				rect.left,  rect.bottom, -0.5f,
				rect.right, rect.bottom, -0.5f,
				rect.left,  rect.top, -0.5f,
				rect.right, rect.top, -0.5f
        };
		vertexBfr   = FileUtils.getFloatBuffer(vertexCoords.length,vertexCoords);
		
		
        texturesBuffer = FileUtils.loadTexture(context,gl,resourceID); 
	}
	
	
	/**
	 * Indices 2, 5, 8 and 11 are the z of the four vertices, at three floats per vertex.
	 */
	void setZ(float z) {
		vertexBfr.put(2, z);
		vertexBfr.put(5, z);
		vertexBfr.put(8, z);
		vertexBfr.put(11, z);
		((Buffer) vertexBfr).position(0);
	}
	

	
	/**
	 * drawing the status of the button ON=true, OFF=false
	 * @param gl
	 * @param status
	 */
	void drawStatus(GL10 gl, boolean status) {
        //включаем режим текстурирования
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        //включаем массив вершин
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        //включаем массив нормалей
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        //указываем где взять координаты вершин
        
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBfr);
        //указываем где взять нормали
        gl.glNormalPointer(GL10.GL_FLOAT, 0, normalsBfr);
        //указываем где взять текстурные координаты
        if (status)
        	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texturecoordBfrUP);
        else
        	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texturecoordBfrDown);
        
        //указываем индекс текстуры которую будем использовать
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texturesBuffer[0]);
        //Render the vertexBuffer contents
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        //отключаем массив вершин
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        //отключаем массив нормалей
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        //отключаем массив текстурных координат
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	/**
	 * Draws the whole texture. Like drawStatus, it leaves the three client arrays disabled, so the
	 * next drawer must enable its own.
	 */
	void draw(GL10 gl) {
        //включаем режим текстурирования
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);            
        //включаем массив вершин
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        //включаем массив нормалей
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
       
        //указываем где взять координаты вершин
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBfr);
        //указываем где взять нормали
        gl.glNormalPointer(GL10.GL_FLOAT, 0, normalsBfr);
        //указываем где взять текстурные координаты
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texturecoordBfr);
        //указываем индекс текстуры которую будем использовать
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texturesBuffer[0]);
        //Render the vertexBuffer contents
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        //отключаем массив вершин
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        //отключаем массив нормалей
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        //отключаем массив текстурных координат
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
    /**
     * get(1) is the quad's bottom y and get(7) its top y. In y-up GL space that gives RectF top <
     * bottom, as contains expects. The left and bottom edges count as inside; the right and top
     * edges do not.
     */
    boolean pointInButton(PointF point) {
		RectF rect = new RectF(vertexBfr.get(0),vertexBfr.get(1),vertexBfr.get(3),vertexBfr.get(7));
		return rect.contains(point.x, point.y);
    }
}
