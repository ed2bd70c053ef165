/*
 * Serves as an offscreen render target: a 2D RGBA texture attached as the colour buffer of its own
 * framebuffer, both generated in the constructor, which needs a current GL context. resize binds
 * the framebuffer and reallocates the texture only when the size changes. It then sets the
 * viewport and clears, so every draw after it lands in this texture until bindScreen returns to
 * the default framebuffer.
 */
package silver.selfie.dslrcamera.Cameradata;

import android.opengl.GLES20;

import static android.opengl.GLES20.*;

public class OESTexture
{
	int textureWidth = 0, textureHeight = 0;
	int[] textureIds = new int[1];
	int[] framebufferIds = new int[1];

	public OESTexture()
	{
		GLES20.glGenTextures(1, textureIds, 0);
		GLES20.glGenFramebuffers(1, framebufferIds, 0);
	}

	public void resize(int width, int height)
	{
		GLES20.glBindFramebuffer(GL_FRAMEBUFFER, framebufferIds[0]);

		if (textureWidth != width || textureHeight != height)
		{
			GLES20.glActiveTexture(GL_TEXTURE0);
			GLES20.glBindTexture(GL_TEXTURE_2D, textureIds[0]);
			GLES20.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
			GLES20.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
			// Null data allocates empty storage of the new size; linear filtering lets later
			// passes sample between texels.
			GLES20.glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
			GLES20.glBindTexture(GL_TEXTURE_2D, 0);

			GLES20.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, textureIds[0], 0);

			textureWidth = width;
			textureHeight = height;
		}

		GLES20.glViewport(0, 0, width, height);
		GLES20.glClear(GL_COLOR_BUFFER_BIT);
	}

	public static void bindScreen(int screenWidth, int screenHeight)
	{
		GLES20.glBindFramebuffer(GL_FRAMEBUFFER, 0); //bind frame buffer
		GLES20.glViewport(0, 0, screenWidth, screenHeight); //set viewport size
		GLES20.glClear(GL_COLOR_BUFFER_BIT);
	}

	public int getTextureId() {
		return textureIds[0];
	}
}
