// five taps along o, spread by how far the row lies beyond the range z around the focus y
precision mediump float;
uniform sampler2D s;
uniform vec2 o;
uniform float y;
uniform float z;
varying vec2 t;
varying float r;

void main()
{
	vec2 d = o * max(abs(r - y) - z, 0.0);
	gl_FragColor = (texture2D(s, t - d) + texture2D(s, t - 0.5 * d) + texture2D(s, t) + texture2D(s, t + 0.5 * d) + texture2D(s, t + d)) * 0.2;
}
