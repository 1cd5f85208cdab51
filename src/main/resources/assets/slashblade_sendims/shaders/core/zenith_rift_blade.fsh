#version 150

// The Zenith blade's glow: light runs up the length of the blade (v) and shimmers across it (u).
uniform float Time;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    float run = 0.5 + 0.5 * sin(texCoord.y * 40.0 - Time * 3.0);
    float edge = exp(-abs(texCoord.x - 0.5) * 6.0);
    float k = edge * (0.55 + 0.45 * run);
    fragColor = vec4(vec3(0.75, 0.85, 1.0) * k, k);
}
