/*
 * Holds the full-screen geometry for every pass: nine rows of two vertices at x = -1 and x = 1,
 * with y from -1 to 1 in steps of 0.25 (row 0 at -1, row 4 at 0, row 8 at 1). drawQuads draws them
 * as one 18-vertex triangle strip. uploadVertices must run once on the GL thread before drawQuads,
 * since it fills the buffer and points attribute 0 at it.
 */
package silver.selfie.dslrcamera.Cameradata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

public class QuadBuffer
{
    int vertexCount = 9;
    /**
     * 9 rows × 4 floats × 4 bytes = 144 bytes.
     */
    FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexCount * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    int bufferIds[] = new int[1];

    public QuadBuffer ()
    {

        for (int i = 0; i < vertexCount; i++) //full-width horizontal strips covering the screen from bottom to top
        {
            float y = (i - 4.0f) * 1.0f / 4.0f;
            vertexBuffer.put(-1.0f);
            vertexBuffer.put(y);
            vertexBuffer.put(1.0f);
            vertexBuffer.put(y);
        }
        vertexBuffer.position(0);
    }

    public void uploadVertices () //must be called with an active GL context
    {
        glGenBuffers(1, bufferIds, 0);
        glBindBuffer(GL_ARRAY_BUFFER, bufferIds[0]);
        glBufferData(GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer, GL_STATIC_DRAW);
        glVertexAttribPointer(0, 2, GL_FLOAT, false, 0, 0);
    } //uploadVertices

    public void drawQuads ()
    {
        glDrawArrays(GL_TRIANGLE_STRIP, 0, vertexCount * 2);
    }
}
