// quad -> texture coordinates through m: t = 0.5 + (m.x * p.x + m.z * p.y, m.w * p.x + m.y * p.y)
attribute vec2 p;
uniform vec4 m;
varying vec2 t;

void main()
{
	t = vec2(m.x * p.x + m.z * p.y, m.w * p.x + m.y * p.y) + 0.5;
	gl_Position = vec4(p, 0.0, 1.0);
}
