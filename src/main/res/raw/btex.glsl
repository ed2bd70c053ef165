// r is the row's place as CameraView.shiftY counts it: -1 at the top, 1 at the bottom
attribute vec2 p;
varying vec2 t;
varying float r;

void main()
{
	t = p * 0.5 + 0.5;
	r = -p.y;
	gl_Position = vec4(p, 0.0, 1.0);
}
