#version 150

// Mode 0: a beam, u across it and v along it. Mode 1: a stream, u along its way and v across it.
uniform float Time;
uniform float Style;
uniform float Glow;
uniform float Intensity;
uniform vec3 ColorA;
uniform vec3 ColorB;
uniform float Mode;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    float stream = step(0.5, Mode);
    float across = mix(texCoord.x, texCoord.y, stream) - 0.5;
    float along = mix(texCoord.y, texCoord.x, stream);
    float core = exp(-abs(across) * 14.0);
    // Pulses run along the beam, or down the stream towards the core.
    float pulse = 0.75 + 0.25 * sin(along * (12.0 + Style) - Time * 0.4);
    float k = core * pulse * Glow * Intensity;
    fragColor = vec4(mix(ColorB, ColorA, core) * k, clamp(k, 0.0, 1.0));
}
