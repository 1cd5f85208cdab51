#version 150

// The whole screen during a ritual: the warp pulls the picture towards the centre (mode 1 also twists it),
// a ripple rings out from a point, and the flash washes it in the tint.
uniform sampler2D DiffuseSampler;
uniform float WarpStrength;
uniform float WarpMode;
uniform float Flash;
uniform vec3 Tint;
uniform vec2 RippleCenter;
uniform float RippleRadius;
uniform float RippleStrength;
uniform float Aspect;
uniform float Time;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 fromCenter = texCoord - 0.5;
    float twist = WarpMode * WarpStrength * 2.0 * (1.0 - length(fromCenter));
    mat2 turn = mat2(cos(twist), -sin(twist), sin(twist), cos(twist));
    vec2 uv = 0.5 + turn * fromCenter * (1.0 - 0.35 * WarpStrength);
    // The ripple is round on screen, so its distance is measured in aspect-corrected units.
    vec2 toRipple = (uv - RippleCenter) * vec2(Aspect, 1.0);
    float band = exp(-abs(length(toRipple) - RippleRadius) * 40.0);
    uv += normalize(toRipple + 1e-5) / vec2(Aspect, 1.0) * band * RippleStrength * 0.03 * (1.0 + 0.2 * sin(Time * 0.7));
    vec3 scene = texture(DiffuseSampler, uv).rgb;
    vec3 color = mix(scene, Tint, clamp(Flash + WarpStrength * 0.15, 0.0, 1.0));
    fragColor = vec4(color, 1.0);
}
