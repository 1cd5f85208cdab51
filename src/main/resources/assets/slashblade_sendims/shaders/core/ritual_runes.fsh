#version 150

// The band of runes around a ritual's wall: u runs around the wall (it wraps), v from its foot to its top.
uniform float Time;
uniform float Progress;
uniform float Phase;
uniform float PhaseTime;
uniform float Style;
uniform float Glow;
uniform float Intensity;
uniform float Detail;
uniform vec3 ColorA;
uniform vec3 ColorB;

in vec2 texCoord;

out vec4 fragColor;

float hash(vec2 cell) {
    return fract(sin(dot(cell, vec2(12.9898, 78.233)) + Style * 7.31) * 43758.5453);
}

void main() {
    // 32 rune cells around the wall, 4 high, drifting round with time.
    vec2 grid = vec2(texCoord.x * 32.0 + Time * 0.05, texCoord.y * 4.0);
    vec2 cell = floor(grid);
    vec2 inCell = fract(grid) - 0.5;
    // Each rune is a lit bar across its cell, turned by its own hash.
    float turn = hash(cell) * 3.14159;
    float bar = exp(-abs(dot(inCell, vec2(cos(turn), sin(turn)))) * 18.0) * step(max(abs(inCell.x), abs(inCell.y)), 0.4);
    // Runes light in order as the charge progresses; fine strokes show only near.
    float lit = step(hash(cell + 17.0), Progress);
    float strokes = Detail * 0.3 * exp(-abs(inCell.y) * 30.0);
    float fade = Phase > 1.5 && Phase < 2.5 ? clamp(1.0 - PhaseTime / 15.0, 0.0, 1.0) : 1.0;
    float k = (bar * lit + strokes) * (1.0 - texCoord.y) * fade * Glow * Intensity;
    fragColor = vec4(mix(ColorA, ColorB, texCoord.y) * k, clamp(k, 0.0, 1.0));
}
