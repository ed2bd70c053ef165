/*
 * Renders a camera preview, a looping video or a still bitmap through a GPU blur and colour-mix
 * chain, using one shared set of render targets. Each onDrawFrame picks the source in order:
 * bitmap, then video, then camera. It draws that source into cameraTexture and runs six blur
 * passes that alternate between cameraTexture and bufferTexture. It then mixes colours into
 * bufferTexture, reads that back if a frame callback is waiting, and copies it letterboxed to the
 * screen. setBitmap, setVideo, openCamera and closeCamera switch sources and render modes from
 * other threads; the GL objects exist only after onSurfaceCreated.
 */
package silver.selfie.dslrcamera.Cameradata;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import silver.selfie.dslrcamera.R;

import static android.opengl.GLES20.*;

public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	final String logTag = "CameraView";

	int frameWidth, frameHeight;
	double lastFrameTime; //used for delta-time calculations

	// textures and buffer objects on the OpenGL side
	OESTexture cameraTexture, bufferTexture; //ping-pong textures for GPU-based shader processing
	int cameraTextureId; //external texture
	int bitmapTextureId = -1;
	SurfaceTexture cameraSurfaceTexture; //receives camera or video frames into the external texture

	/**
	 * sourceBitmap is what gets drawn and may be a downscaled copy, while rawBitmap keeps what
	 * setBitmap was given; while sourceBitmap is non-null, onDrawFrame never reaches the video or
	 * camera branch.
	 */
	public Bitmap sourceBitmap = null, rawBitmap = null;
	/**
	 * Set by setFrameCallback, then taken and cleared under the object lock by onDrawFrame, so
	 * each callback receives one frame.
	 */
	BitmapCallback pendingCallback;

	float lastZoom = -1.0f;

	Shader flipShader, blurShader, finalShader;
	Shader copyFlipShader, copyShader;
	Shader lineShader, prefilterShader;

	/**
	 * Longest side allowed for bitmaps given to setBitmap while scaleLargeBitmaps is on; being a
	 * long, it makes the scaling product in setBitmap 64-bit.
	 */
	public static long maxBitmapSize = 1280;
	boolean scaleLargeBitmaps = true;

	/**
	 * Static, so the camera, its id and its rotation in degrees are shared by every CameraView
	 * instance.
	 */
	public static Camera previewCamera; //camera object associated with this gl surface
	public static int cameraId = -1, cameraRotation; //camera id (-1 for default)

	/**
	 * OverlayView reads these to draw its lines over the same area as the image.
	 */
	int viewportX, viewportY, viewportWidth, viewportHeight; //viewport coordinates, recalculated in onDrawFrame

	/**
	 * Set once the GL objects exist; uploadBitmap does nothing before that.
	 */
	boolean glReady = false; //simple thread synchronization

	MediaPlayer mediaPlayer;
	Surface mediaSurface;

	/**
	 * Marks that sourceBitmap changed and must be re-uploaded on the GL thread at the next frame.
	 */
	boolean bitmapDirty = false;

	public boolean syncEnabled = false; //set to true to force glFinish between blur passes
	public boolean touching = false; //true while a finger is on the preview (CameraActivity.onOverlayTouch)

	QuadBuffer quadBuffer = new QuadBuffer();

	public CameraView (Context context, AttributeSet attrs)
	{
		super(context, attrs);

		lastFrameTime = System.currentTimeMillis() * 0.001;

		setEGLContextClientVersion(2); //OpenGL ES 2.0
		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY); //prevents live view from occurring unless done so manually

		requestRender(); //enable rendering
	}

	/**
	 * Runs on the GL thread whenever a new context is made and recreates every texture,
	 * framebuffer and shader; setting bitmapDirty pushes the current bitmap into the new texture.
	 */
	@Override
	public void onSurfaceCreated (GL10 gl, EGLConfig config)
	{
		cameraTexture = new OESTexture();
		bufferTexture = new OESTexture();

		flipShader = new Shader(getContext(), R.raw.flip, R.raw.conv); //fliped external texture to normal texture
		blurShader = new Shader(getContext(), R.raw.btex, R.raw.blur); //multi-pass blur and depth effect
		finalShader = new Shader(getContext(), R.raw.quad, R.raw.fina); //final color mixing shader

		copyFlipShader = new Shader(getContext(), R.raw.flip, R.raw.copy); //bitmaps are upside down, so we have to flip them here as well
		copyShader = new Shader(getContext(), R.raw.quad, R.raw.copy); //blit back onto screen

		lineShader = new Shader(getContext(), R.raw.line_vert, R.raw.line_frag);
		prefilterShader = new Shader(getContext(), R.raw.prefilter_vert, R.raw.prefilter_frag);

		cameraTextureId = createTexture();
		// Camera preview and video playback both feed frames into this one external texture.
		cameraSurfaceTexture = new SurfaceTexture(cameraTextureId);

		bitmapTextureId = createTexture();

		glReady = true; //thread synchronization
		bitmapDirty = true;

		quadBuffer.uploadVertices();
	}

	/**
	 * Left empty because onDrawFrame sets each viewport itself.
	 */
	@Override
	public void onSurfaceChanged (GL10 unused, int width, int height)
	{
	}

	/**
	 * Reads from the bound framebuffer into an ARGB bitmap. GL rows start at the bottom, so row i
	 * lands at bitmap row h-1-i; with h = 2 the first row read becomes bitmap row 1. Each pixel
	 * swaps its lowest and third bytes and keeps the alpha and green bytes.
	 */
	static Bitmap readPixelsToBitmap (int x, int y, int w, int h)
	{
		int glPixels[] = new int[(y + h) * w];
		int bitmapPixels[] = new int[w * h];
		IntBuffer buffer = IntBuffer.wrap(glPixels);
		buffer.position(0);
		GLES20.glReadPixels(x, 0, w, y + h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

		for (int i = 0, k = 0; i < h; i++, k++)
		{
			for (int j = 0; j < w; j++)
			{
				int p = glPixels[i * w + j];
				int pix = ((p >> 16) & 0xff) | ((p << 16) & 0xff0000) | (p & 0xff00ff00);
				bitmapPixels[(h - k - 1) * w + j] = pix;
			} //rgb -> bgr
		}

		return Bitmap.createBitmap(bitmapPixels, w, h, Bitmap.Config.ARGB_8888);
	} //readPixelsToBitmap

	/**
	 * Draws src onto a new bitmap of exactly the requested size through a scale matrix, so
	 * differing aspect ratios are stretched; filter turns on bilinear sampling.
	 */
	static Bitmap createScaledBitmap (Bitmap src, int dstWidth, int dstHeight, boolean filter)
	{
		Log.i("createScaledBitmap2", dstWidth + " " + dstHeight);
		Matrix m = new Matrix();
		m.setScale((float) dstWidth / src.getWidth(), (float) dstHeight / src.getHeight());
		Bitmap result = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setFilterBitmap(filter);
		canvas.drawBitmap(src, m, paint);
		return result;
	} //createScaledBitmap

	@Override
	public void onDrawFrame (GL10 gl)
	{
		double nowTime = 1e-3 * System.currentTimeMillis();
		double deltaTime = nowTime - lastFrameTime; //delta time
		lastFrameTime = nowTime;

		glClear(GLES20.GL_COLOR_BUFFER_BIT);
		glDisable(GL_DEPTH_TEST);
		glDisable(GL_CULL_FACE);
		glDisable(GL_BLEND);
		// Attribute 0 is the one QuadBuffer.uploadVertices points at its vertex buffer.
		glEnableVertexAttribArray(0); //attribute 0 will be used for vertices

		Bitmap bitmap;

		// Reading the field once into a local keeps the same bitmap for the whole branch even if
		// setBitmap replaces it from another thread.
		if ((bitmap = sourceBitmap) != null) //source is a bitmap
		{
			frameWidth = bitmap.getWidth();
			frameHeight = bitmap.getHeight();

			if (bitmapDirty)
			{
				uploadBitmap();
				bitmapDirty = false;
			}

			// resize also binds cameraTexture's framebuffer as the target, so the draw below
			// writes the source frame into it.
			cameraTexture.resize(frameWidth, frameHeight);

			copyFlipShader.useProgram();
			copyFlipShader.setUniform4f("m", 0.5, -0.5, 0.0, 0.0);
			copyFlipShader.setTexture("s", bitmapTextureId);
			quadBuffer.drawQuads();
		} //bitmap present
		else if (updateVideoFrame())
		{
			cameraTexture.resize(frameWidth, frameHeight);

			flipShader.useProgram();
			flipShader.bindTexture("s", cameraTextureId, 0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
			quadBuffer.drawQuads();
		} //video frame
		else //just a camera
		{
			if (previewCamera == null || cameraSurfaceTexture == null) return; //no camera grabber available...

			Camera.Size size = null;
			try
			{
				// Any exception here is swallowed and leaves size null, so the check below skips
				// the frame.
				previewCamera.setPreviewTexture(cameraSurfaceTexture);
				cameraSurfaceTexture.updateTexImage();
				size = previewCamera.getParameters().getPreviewSize(); //update frame width and height each frame
			}
			catch (Exception e)
			{
			}

			if (previewCamera == null || size == null || cameraSurfaceTexture == null) return; //camera may be released before the current frame finishes rendering

			// Example: 450 gives 5 % 4 = 1, so 90; 270 stays 270; values between multiples of 90
			// round down.
			int rotation = (cameraRotation / 90) % 4 * 90; //snap to a multiple of 90 degrees

			flipShader.useProgram();

			// mapping coordinates based on screen orientation
			if (rotation == 0)
			{
				frameWidth = size.width; //"buffer" width/height
				frameHeight = size.height; //when rotated, these will be swapped
				flipShader.setUniform4f("m", 0.5, -0.5, 0.0, 0.0);
			}

			// For 90 and 270 the preview buffer is sideways, so width and height are swapped
			// before the target is sized.
			if (rotation == 90)
			{
				frameHeight = size.width;
				frameWidth = size.height;
				flipShader.setUniform4f("m", 0.0, 0.0, -0.5, -0.5);
			}

			if (rotation == 180)
			{
				frameWidth = size.width;
				frameHeight = size.height;
				flipShader.setUniform4f("m", -0.5, 0.5, 0.0, 0.0);
			}

			if (rotation == 270)
			{
				frameHeight = size.width;
				frameWidth = size.height;
				flipShader.setUniform4f("m", 0.0, 0.0, 0.5, 0.5);
			}

			cameraTexture.resize(frameWidth, frameHeight);
			flipShader.bindTexture("s", cameraTextureId, 0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES); //flip camera
			quadBuffer.drawQuads();
		} //camera
		// An even number of passes leaves the blurred frame in cameraTexture.
		applyBlur();

		bufferTexture.resize(cameraTexture.textureWidth, cameraTexture.textureHeight); //the end result must be stored in this buffer

		finalShader.useProgram();
		finalShader.setTexture("s", cameraTexture.getTextureId());
		// Worked numbers: fadeAmount 0 gives every component of cx 0.3086, of cy 0.6094 and of cz
		// 0.0820; fadeAmount 0.8 gives fade 1.0 and the vectors (1,0,0), (0,1,0), (0,0,1).
		float fade = fadeAmount * 1.25f;
		finalShader.setUniform3f("cx", fade + (0.3086f * (1.0f - fade)), 0.3086f * (1.0f - fade), 0.3086f * (1.0f - fade));
		finalShader.setUniform3f("cy", 0.6094f * (1.0f - fade), fade + (0.6094f * (1.0f - fade)), 0.6094f * (1.0f - fade));
		finalShader.setUniform3f("cz", 0.0820f * (1.0f - fade), 0.0820f * (1.0f - fade), fade + (0.0820f * (1.0f - fade)));
		quadBuffer.drawQuads();

		BitmapCallback cb;
		synchronized (this) { cb = pendingCallback; pendingCallback = null; }
		if (cb != null) //readback needed?
		{
			// bufferTexture's framebuffer is still bound, so this reads the colour-mixed frame;
			// the bitmap is recycled as soon as the callback returns, so a callback must copy
			// whatever it keeps.
			Bitmap bitmap1 = readPixelsToBitmap(0, 0, frameWidth, frameHeight); //read result back to bitmap
			cb.onBitmapReceived(bitmap1);
			bitmap1.recycle();
			requestRender(); //make sure we draw back to screen
		} //grab frame

        OESTexture.bindScreen(getWidth(), getHeight());
        glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// Fits the frame inside the view keeping its aspect ratio. Example: a 1280×720 frame in a
		// 1080×1920 view is relatively wider, so sy = 1080*720/1280 = 607 and viewportY =
		// (1920-607)/2 = 656, leaving bars above and below.
		if (1.0 * frameWidth / frameHeight > 1.0 * getWidth() / getHeight())
		{
			int sy = getWidth() * frameHeight / frameWidth;
			viewportX = 0;
			viewportY = (getHeight() - sy) / 2;
			viewportWidth = getWidth();
			viewportHeight = sy;
		} //if
		else
		{
			int sx = getHeight() * frameWidth / frameHeight;
			viewportX = (getWidth() - sx) / 2;
			viewportY = 0;
			viewportWidth = sx;
			viewportHeight = getHeight();
		} //else

		glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
		copyShader.useProgram();
		copyShader.setTexture("s", bufferTexture.getTextureId());
		quadBuffer.drawQuads();
	} //onDrawFrame

	/**
	 * Read on every frame by applyBlur, the colour mix and OverlayView; in RENDERMODE_WHEN_DIRTY a
	 * change shows only on the next requested render.
	 */
	public float shiftY, shiftZ, blurAmount, fadeAmount = 0.0f;

	/**
	 * Must run on the GL thread; nearest filtering and edge clamping are set again on each upload.
	 */
	void uploadBitmap ()
	{
		Bitmap bitmap = sourceBitmap;

		if (bitmap != null && glReady)
		{
			glBindTexture(GL_TEXTURE_2D, bitmapTextureId);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
			bitmapDirty = false;
		}
	}

	/**
	 * Switches to a still image, or with null lets onDrawFrame fall back to video or camera.
	 * Example: a 4000×3000 bitmap with maxBitmapSize 1280 gives scale 4000 and a 1280×960 copy;
	 * smaller bitmaps are kept as they are.
	 */
	public void setBitmap (Bitmap bitmap)
	{
		releaseMedia();
		rawBitmap = bitmap;
		if (bitmap != null && scaleLargeBitmaps && (bitmap.getWidth() > maxBitmapSize || bitmap.getHeight() > maxBitmapSize))
		{
			long scale = Math.max(bitmap.getWidth(), bitmap.getHeight());
			bitmap = createScaledBitmap(bitmap, (int) (bitmap.getWidth() * maxBitmapSize / scale), (int) (bitmap.getHeight() * maxBitmapSize / scale), true);
		} //if
		sourceBitmap = bitmap;
		bitmapDirty = true;

		requestRender();
	} //setBitmap

	int createTexture ()
	{
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		return textures[0];
	}

	/**
	 * The camera, any player and the bitmap are cleared first so onDrawFrame reaches the video
	 * branch; the player gets its surface later, in updateVideoFrame.
	 */
	public synchronized void setVideo (Uri uri)
	{
		closeCamera();
		releaseMedia();
		setBitmap(null);

		mediaPlayer = MediaPlayer.create(getContext(), uri);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	/**
	 * Synchronized with updateVideoFrame, so a player is not released while a frame is being
	 * pulled from it.
	 */
	public synchronized void releaseMedia ()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (mediaSurface != null)
		{
			mediaSurface.release();
			mediaSurface = null;
		}
	} //releaseMedia

	/**
	 * Returns false when no player is set, letting onDrawFrame try the camera. On the first call
	 * after setVideo it wraps the camera SurfaceTexture in a Surface, hands it to the player and
	 * starts looping playback; the frame size is then fixed at 640×360 whatever the video's own
	 * size.
	 */
	private boolean updateVideoFrame ()
	{
		synchronized (this)
		{
			if (mediaPlayer == null) return false;

			if (mediaSurface == null)
			{
				mediaSurface = new Surface(cameraSurfaceTexture);
				mediaPlayer.setSurface(mediaSurface);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			} //alloc

			cameraSurfaceTexture.updateTexImage();

			frameWidth = 640;
			frameHeight = 360;

			setRenderMode(RENDERMODE_CONTINUOUSLY);

			return true;
		} //sync
	} //updateVideoFrame

	/**
	 * Front example: sensor orientation 270 with display rotation 90 gives 360 - 0 = 360, which
	 * the final modulo turns into 0. Back example: orientation 90 gives 450, then 90.
	 */
	public void updateCameraRotation ()
	{
		Camera.CameraInfo camInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, camInfo); //get camera info

		if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			// getRotation returns an index 0 to 3, hence the multiply by 90; the context must be
			// an Activity.
			int displayRotation = ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getRotation() * 90; //How much user rotated the phone CCW from neutral position
			cameraRotation = (360 - ((camInfo.orientation + displayRotation) % 360));
		} //front facing
		else
		{
			cameraRotation = camInfo.orientation + 360;
		}

		cameraRotation %= 360;
	} //updateCameraRotation

	/**
	 * Does nothing while a video is loaded and keeps an already open camera.
	 */
	public void openCamera ()
	{
		if (mediaPlayer != null) return;

		releaseMedia();

		requestRender(); // restart rendering

		if (previewCamera != null) return; //already running

		try
		{
			// -1 picks the first back-facing camera, or camera 0 if there is none.
			if (cameraId < 0)
			{
				cameraId = 0; //default to first camera
				for (int i = 0; i < Camera.getNumberOfCameras(); i++)
				{
					Camera.CameraInfo info = new Camera.CameraInfo(); //prefer the back camera
					Camera.getCameraInfo(i, info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
					{
						cameraId = i;
						break;
					}
				}
			}

			int numberOfCameras = Camera.getNumberOfCameras();
			// Wraps an out-of-range id, so with two cameras id 2 becomes 0.
			cameraId = numberOfCameras > 0 ? cameraId % numberOfCameras : 0;
			updateCameraRotation();
			previewCamera = Camera.open(cameraId); //open camera

			Camera.Parameters params = previewCamera.getParameters();
			params.setRecordingHint(true);

			if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			{
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE); //enable continuous focus mode
			}

			params.setAutoWhiteBalanceLock(false); //enable auto white balance
			if (params.getSupportedWhiteBalance().contains(Camera.Parameters.WHITE_BALANCE_AUTO))
				params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO); //enable auto white balance

			previewCamera.setParameters(params);
			previewCamera.startPreview(); //start preview

			setRenderMode(RENDERMODE_CONTINUOUSLY);
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
			((Activity) getContext()).runOnUiThread(new RetryDialog(this, e));
		}
	} //openCamera

	/**
	 * With no camera open it only resets the render mode; the single requestRender redraws
	 * whatever source is left, such as a bitmap.
	 */
	public void closeCamera ()
	{
		if (previewCamera != null) //release existing camera instance
		{
			previewCamera.stopPreview();
			previewCamera.release();
		} //if

		previewCamera = null;

		setRenderMode(RENDERMODE_WHEN_DIRTY);
		requestRender();
	} //closeCamera

	/**
	 * Consumed by the next onDrawFrame; a second call before that replaces the first callback.
	 */
	public synchronized void setFrameCallback (BitmapCallback cb)
	{
		pendingCallback = cb;
		requestRender();
	}

	/**
	 * Example with blurAmount 4 and a 1280×720 frame: quota 0.5, stX = 0.5/1280*720 = 0.28125 and
	 * stY = 0.5. The passes go horizontal, vertical, then horizontal again, each first at one
	 * eighth of the step and then at the full step.
	 */
	void applyBlur ()
	{
		blurShader.useProgram();
		blurShader.setUniform1f("y", shiftY);
		blurShader.setUniform1f("z", shiftZ);

		float quota = blurAmount / 8.0f;
		float stX = 1.0f, stY = 1.0f;
		stX = quota * stX / frameWidth * frameHeight;
		stY = quota * stY;

		blurPass(cameraTexture, bufferTexture, stX / 8.0f, 0.0f);
		blurPass(bufferTexture, cameraTexture, stX / 1.0f, 0.0f);
		blurPass(cameraTexture, bufferTexture, 0.0f, stY / 8.0f);
		blurPass(bufferTexture, cameraTexture, 0.0f, stY / 1.0f);
		blurPass(cameraTexture, bufferTexture, stX / 8.0f, 0.0f);
		blurPass(bufferTexture, cameraTexture, stX / 1.0f, 0.0f);
	} //applyBlur

	/**
	 * dst.resize binds and clears dst before src is drawn through the blur shader with offset
	 * (blurX, blurY); syncEnabled makes the GPU finish earlier work first.
	 */
	void blurPass (OESTexture src, OESTexture dst, float blurX, float blurY)
	{
		if (syncEnabled)
		{
			GLES20.glFlush();
			GLES20.glFinish();
		}

		dst.resize(frameWidth, frameHeight);
		blurShader.setTexture("s", src.getTextureId());
		blurShader.setUniform2f("o", blurX, blurY);

		quadBuffer.drawQuads();
	} //blurPass

}
