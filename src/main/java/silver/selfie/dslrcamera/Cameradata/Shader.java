/*
 * Builds one GL program from two raw-resource shader sources and wraps the calls that feed it. The
 * constructor reads each source as text, compiles it, attaches both, binds attribute p to slot 0
 * and links. Compile and link failures are only logged, so the object exists either way. It must
 * be built on a thread with a current GL context. Callers make the program current with useProgram
 * before setting uniforms or textures, because glUniform calls act on the current program.
 */
package silver.selfie.dslrcamera.Cameradata;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static android.opengl.GLES20.*;

/**
 * A GL program linked from a vertex and a fragment shader kept as raw resources. The vertex
 * attribute p is bound to 0, where QuadBuffer feeds the quad.
 */
public class Shader
{
	final String logTag = "Shader";
	int program;

	public Shader (Context context, int vertexRawId, int fragmentRawId)
	{
		program = glCreateProgram();
		glAttachShader(program, compile(GL_VERTEX_SHADER, readRaw(context, vertexRawId)));
		glAttachShader(program, compile(GL_FRAGMENT_SHADER, readRaw(context, fragmentRawId)));
		glBindAttribLocation(program, 0, "p"); //must precede linking

		glLinkProgram(program);
		int[] status = new int[1];
		glGetProgramiv(program, GL_LINK_STATUS, status, 0);
		if (status[0] == 0) Log.e(logTag, "link failed: " + glGetProgramInfoLog(program));
	}

	int compile (int type, String source)
	{
		int shader = glCreateShader(type);
		glShaderSource(shader, source);
		glCompileShader(shader);
		int[] status = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) Log.e(logTag, "compile failed: " + glGetShaderInfoLog(shader));
		return shader;
	} //compile

	static String readRaw (Context context, int rawId)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			InputStream in = context.getResources().openRawResource(rawId);
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			in.close();
		}
		catch (IOException e)
		{
			Log.e("Shader", "cannot read raw resource " + rawId, e);
		}
		// Decodes the bytes with the platform default charset; after a read error it returns what
		// was read so far, possibly nothing.
		return out.toString();
	} //readRaw

	public void useProgram ()
	{
		glUseProgram(program);
	}

	public void setUniform1f (String name, float x)
	{
		// A name the linked program lacks gives location -1, and GL ignores a uniform call at -1
		// without raising an error.
		glUniform1f(glGetUniformLocation(program, name), x);
	}

	public void setUniform2f (String name, float x, float y)
	{
		glUniform2f(glGetUniformLocation(program, name), x, y);
	}

	public void setUniform3f (String name, float x, float y, float z)
	{
		glUniform3f(glGetUniformLocation(program, name), x, y, z);
	}

	public void setUniform4f (String name, double x, double y, double z, double w)
	{
		glUniform4f(glGetUniformLocation(program, name), (float) x, (float) y, (float) z, (float) w);
	}

	public void setTexture (String name, int textureId) //a 2D texture on unit 0
	{
		bindTexture(name, textureId, 0, GL_TEXTURE_2D);
	}

	public void bindTexture (String name, int textureId, int unit, int target)
	{
		// The unit is an offset from GL_TEXTURE0, so unit 2 selects GL_TEXTURE2, and the bind
		// below goes to that unit.
		glActiveTexture(GL_TEXTURE0 + unit);
		glBindTexture(target, textureId);
		glUniform1i(glGetUniformLocation(program, name), unit); //the sampler reads that unit
	}
}
